/*
 * Integer status codes for pin pad operations. 0 means success, 0x2008 to 0x200B are device or
 * input errors, and 0x000E to 0x0010 are PIN entry failures.
 */
package com.pos.sdk.pinpad;

public class PinpadErrorCode {

    public static final int DEVICE_OK = 0x0000;

    /**
     * 密码键忙
     */
    public static final int DEVICE_INPUT_PIN_ERROR = 0x2008;

    /**
     * 获取密码输入超时
     */
    public static final int DEVICE_INPUT_PIN_TIMEOUT_ERROR = 0x200A;

    /**
     * 入参错误
     */
    public static final int DEVICE_INPUT_PARAM_ERROR = 0x200B;

    /**
     * Pin码两次输入不一致
     */
    public static final int GET_PIN_ERROR_PASSWORD_NOT_SAME = 0x000E;

    /**
     * Other error
     */
    public static final int GET_PIN_OTHER_ERROR = 0x0010;

    /**
     * Pin码 加密失败
     */
    public static final int GET_PIN_ENCRYPT_FAILED = 0x000F;

}
