package com.pos.sdk;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;

import com.pos.sdk.callback.ResultCallback;

import java.util.Objects;

/**
 * Process-wide holder for a single bound DeviceManager. All state is static and guarded by LOCK
 * inside create and the connection callbacks. getDeviceManager and release read and write it
 * without the lock.
 */
public class DevicesFactory {
    private static boolean hasBindStart;
    private static final Object LOCK = new Object();
    private static final String TAG = "DevicesFactory";
    private static Context mContext;
    private static volatile ResultCallback<DeviceManager> mCallback;
    private static volatile DeviceManager mDeviceManager;
    private static PackageChangeReceiver receiver;
    /**
     * Target service package, decoded once at class load.
     */
    private static final String pkgName = new String(Base64.decode("Y29tLmNlbnRlcm0uc21hcnRwb3NzZXJ2aWNl", Base64.NO_WRAP));
    private static final ServiceConnection CONN = new ServiceConnection() {
        public void onServiceDisconnected(ComponentName name) {
            synchronized (LOCK) {
                // Clearing the manager first makes getDeviceManager wait or fail instead of
                // returning a dead binder during the rebind.
                mDeviceManager = null;
                Log.w(TAG, "Service disconnected, re-connecting...");
                // This reuses whatever callback is still pending. After a successful connect that
                // callback is null, so the reconnect notifies no one.
                create(mContext, mCallback);
            }
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            synchronized (LOCK) {
                mDeviceManager = new DeviceManager(IDeviceManager.Stub.asInterface(service));
                // The pending callback fires once and is then cleared, so later reconnects do not
                // re-notify earlier callers.
                if (mCallback != null) {
                    mCallback.onFinish(mDeviceManager);
                    mCallback = null;
                }
            }
        }
    };

    private DevicesFactory() {
    }

    public static void create(Context context, ResultCallback<DeviceManager> callback) {
        Objects.requireNonNull(context, "Context can't be null");
        synchronized (LOCK) {
            // With a live manager the callback is invoked synchronously on the caller's thread and
            // no new bind is attempted.
            if (mDeviceManager != null && mDeviceManager.getManager() != null) {
                if (callback != null) {
                    callback.onFinish(mDeviceManager);
                }
                return;
            }

            // Stores the application context so the static field does not hold an Activity alive.
            mContext = context.getApplicationContext();
            Intent intent = new Intent();
            intent.setPackage(pkgName);
            intent.setAction("com.pos.sdk.device");
            final ResultCallback<DeviceManager> oldCallback = mCallback;
            if (oldCallback != null) {
                // Chain the pending callback with the new one so both are notified
                // Calls made before the first connect completes are chained. On error, every
                // chained callback gets code -1 regardless of the original code.
                mCallback = new ResultCallback<DeviceManager>() {
                    public void onFinish(DeviceManager result) {
                        oldCallback.onFinish(result);
                        if (callback != null) {
                            callback.onFinish(result);
                        }
                    }

                    public void onError(int errcode, String msg) {
                        oldCallback.onError(-1, msg);
                        if (callback != null) {
                            callback.onError(-1, msg);
                        }
                    }
                };
            } else {
                mCallback = callback;
            }

            // The receiver is registered only when the bind starts, so a later install of the
            // service package can retrigger create.
            if (context.bindService(intent, CONN, Context.BIND_AUTO_CREATE)) {
                hasBindStart = true;
                registerBroadcast(mContext);
            } else {
                hasBindStart = false;
                // Only the current caller is told about the failure, synchronously, and it leaves
                // the pending callbacks; any earlier chained callback stays pending in mCallback.
                mCallback = oldCallback;
                if (callback != null) {
                    callback.onError(-2, "SDK NOT FOUND");
                }
            }
        }
    }

    public static void release() {
        // Does nothing if create never ran. The receiver is unregistered only while registered,
        // which it is not when binding had failed.
        if (mContext != null) {
            mContext.unbindService(CONN);
            hasBindStart = false;
            mDeviceManager = null;
            if (receiver != null) {
                mContext.unregisterReceiver(receiver);
                receiver = null;
            }
            mContext = null;
        }

    }

    private static void registerBroadcast(Context context) {
        Log.d(TAG, "注册应用安装广播");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addDataScheme("package");
        // The receiver instance is reused across registrations until release unregisters it.
        if (receiver == null) {
            receiver = new PackageChangeReceiver();
        }

        context.registerReceiver(receiver, intentFilter);
    }

    public static DeviceManager getDeviceManager() {
        if (mDeviceManager != null) {
            return mDeviceManager;
        } else {
            // Blocking wait that polls every 10 ms for up to 1099 iterations, about 11 s. It must
            // not run on the main thread, since onServiceConnected is delivered there and would
            // never arrive while this loop sleeps.
            if (hasBindStart) {
                int retry = 0;

                // Wait up to roughly 11 seconds for the service connection
                while(true) {
                    ++retry;
                    if (retry >= 1100) {
                        break;
                    }

                    SystemClock.sleep(10L);
                    if (mDeviceManager != null) {
                        return mDeviceManager;
                    }
                }
            }

            // Reached both when create was never called and when binding started but did not
            // connect in time.
            throw new RuntimeException("Please call DevicesFactory.create() first.");
        }
    }

    private static class PackageChangeReceiver extends BroadcastReceiver {
        private PackageChangeReceiver() {
        }

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A missing data URI yields an empty name.
            String packageName = intent.getData() == null ? "" : intent.getData().getSchemeSpecificPart();
            Log.d(TAG, "Action:" + action + ">>>PackageName:" + packageName);
            if (pkgName.equals(packageName)) {
                Log.d(TAG, ">>" + packageName + ">>服务安装完成，正在绑定服务...");
                create(mContext, mCallback);
            } else if (pkgName.startsWith(packageName)) {
                Log.d(TAG, ">>" + packageName + ">>服务安装完成，正在绑定服务...");
                create(mContext, mCallback);
            }

        }
    }
}
