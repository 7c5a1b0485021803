/*
 * Names the two check value lengths; their declared order matters because getCheckValue sends the
 * ordinal.
 */
package com.pos.sdk.pinpad;

public enum CheckValueType {
	BYTE4,
	BYTE8,
}
