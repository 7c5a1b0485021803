package com.pos.sdk.pinpad;

/**
 * pin秘钥类型
 */
public enum KeyType {
    /**
     * PIN加密秘钥
     */
    PIKEK,
    /**
     * MAC加密秘钥
     */
    MAKEK,
    /**
     * 磁道加密秘钥
     */
    TDKEK,
    /**
     * PIN秘钥
     */
    PIK,
    /**
     * MAC秘钥
     */
    MAK,
    /**
     * 磁道秘钥
     */
    TDK,
    /**
     * PIN加密秘钥
     */
    IS8_PIKEK,
    /**
     * MAC加密秘钥
     */
    IS8_MAKEK,
    /**
     * 磁道加密秘钥
     */
    IS8_TDKEK,
    /**
     * PIN秘钥
     */
    IS8_PIK,
    /**
     * MAC秘钥
     */
    IS8_MAK,
    /**
     * 磁道秘钥
     */
    IS8_TDK,
    /**
     * 控制秘钥
     */
    CTRL,
    /**
     * 终端加密秘钥
     */
    TEK,
    /**
     * 数据加密秘钥
     */
    DEK,
    /**
     * Callers may rely on ordinal or name, so reorder or rename values only with care.
     */
    ;
}
