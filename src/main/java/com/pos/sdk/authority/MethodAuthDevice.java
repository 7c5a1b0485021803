package com.pos.sdk.authority;

import java.util.Objects;

/**
 * Wrapper of the method authority. No SDK call uses it yet: it only holds the device's binder interface.
 */
public class MethodAuthDevice {
    private final IMethodAuth mMethodAuth;

    public MethodAuthDevice(IMethodAuth methodAuth) {
        // A null interface throws NullPointerException here instead of at first use.
        mMethodAuth = Objects.requireNonNull(methodAuth);
    }
}
