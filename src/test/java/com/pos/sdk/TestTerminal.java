package com.pos.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.pos.sdk.callback.ResultCallback;

import org.robolectric.RuntimeEnvironment;

import terminal.TerminalService;

/**
 * Binds the terminal's stand-in as the device service and connects to it through DevicesFactory,
 * as an app on the terminal does. Tests call DevicesFactory.release() when done.
 */
public class TestTerminal {
    public final TerminalService service = new TerminalService();
    public DeviceManager manager;

    /**
     * Makes the stand-in the service that bindService connects to.
     */
    public static TestTerminal bind() {
        TestTerminal terminal = new TestTerminal();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TerminalService.class), terminal.service.binder());
        return terminal;
    }

    public static TestTerminal connect() {
        TestTerminal terminal = bind();
        DevicesFactory.create(RuntimeEnvironment.getApplication(), new ResultCallback<DeviceManager>() {
            @Override
            public void onFinish(DeviceManager result) {
                terminal.manager = result;
            }

            @Override
            public void onError(int errorCode, String msg) {
                throw new AssertionError(errorCode + " " + msg);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return terminal;
    }
}
