/*
 * Wraps an IDock so callers get plain return values instead of RemoteException. Each method
 * forwards to the interface. When the remote call fails, it logs the stack trace and returns a
 * fallback: false, 0, or nothing for clearCache.
 */
package com.pos.sdk.dock;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.Objects;

public class DockDevice {

    private final IDock mAidlDock;

    public DockDevice(IDock idock) {
        // A null IDock fails here with NullPointerException, not on the first call.
        mAidlDock = Objects.requireNonNull(idock);
    }

    public boolean connect(DockConnectType type, int port, Bundle params) {
        try {
            return mAidlDock.connect(type, port, params);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean write(byte[] buf) {
        try {
            return mAidlDock.write(buf);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public int read(byte[] buf, int timeoutMs) {
        try {
            return mAidlDock.read(buf, timeoutMs);
        } catch (RemoteException e) {
            e.printStackTrace();
            // A failed remote call yields 0 here, not a distinct error code.
            return 0;
        }
    }

    public void clearCache() {
        try {
            mAidlDock.clearCache();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public boolean disconnect() {
        try {
            return mAidlDock.disconnect();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

}
