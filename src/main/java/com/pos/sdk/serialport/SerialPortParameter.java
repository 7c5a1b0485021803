/*
 * Keys and byte values for the optional Bundle passed to open, selecting the serial port's data
 * bits and check bits.
 */
package com.pos.sdk.serialport;

/**
 * com.pos.sdk.serialport
 * <p>
 * 串口参数<br/>
 */
public interface SerialPortParameter {

    String TAG_DATA_BITS = "TAG_DATA_BITS";
    byte DATA_BITS_5 = 5;
    byte DATA_BITS_6 = 6;
    byte DATA_BITS_7 = 7;
    byte DATA_BITS_8 = 8;

    String TAG_CHECK_BITS = "TAG_CHECK_BITS";
    byte CHECK_BITS_NONE = 0;
    byte CHECK_BITS_ODD = 1;
    byte CHECK_BITS_EVEN = 2;
    byte CHECK_BITS_MARK = 3;
    byte CHECK_BITS_SPACE = 4;

}
