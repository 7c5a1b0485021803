package com.pos.sdk.sys;

import java.util.Objects;

/**
 * Wrapper of the system settings. No SDK call uses it yet: it only holds the device's binder interface.
 */
public class SystemDevice {
    private final ISystemSettingService mSystemSettingService;

    public SystemDevice(ISystemSettingService systemSettingService) {
        mSystemSettingService = Objects.requireNonNull(systemSettingService);
    }
}
