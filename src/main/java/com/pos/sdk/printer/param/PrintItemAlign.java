/*
 * Parcelled by ordinal, so reordering these constants changes how stored values decode.
 */
package com.pos.sdk.printer.param;

/**
 * 对齐方式
 */
public enum PrintItemAlign {
    LEFT,
    CENTER,
    RIGHT,
}
