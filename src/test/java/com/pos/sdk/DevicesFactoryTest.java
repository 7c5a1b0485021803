package com.pos.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;

import com.pos.sdk.callback.ResultCallback;
import com.pos.sdk.printer.PrinterState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DevicesFactoryTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void release() {
        DevicesFactory.release();
    }

    private static class Answer implements ResultCallback<DeviceManager> {
        DeviceManager manager;
        int errorCode;

        @Override
        public void onFinish(DeviceManager result) {
            manager = result;
        }

        @Override
        public void onError(int errorCode, String msg) {
            this.errorCode = errorCode;
        }
    }

    @Test
    public void createAnswersOnceConnectedAndASecondCreateAnswersAtOnce() {
        TestTerminal.bind();
        Answer first = new Answer();
        DevicesFactory.create(app, first);
        assertEquals(null, first.manager);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PrinterState.PRINTER_STATE_NORMAL, first.manager.getPrintDevice().getPrinterState().getStateCode());

        Answer second = new Answer();
        DevicesFactory.create(app, second);
        assertSame(first.manager, second.manager);
        assertSame(first.manager, DevicesFactory.getDeviceManager());
    }

    @Test
    public void aBindThatFailsAnswersMinusTwoAndNothingMore() {
        Context refusing = new ContextWrapper(app) {
            @Override
            public boolean bindService(Intent service, ServiceConnection conn, int flags) {
                return false;
            }
        };
        Answer answer = new Answer();
        DevicesFactory.create(refusing, answer);
        assertEquals(-2, answer.errorCode);
        DevicesFactory.release();

        TestTerminal.connect();
        assertEquals(null, answer.manager);
    }

    @Test
    public void getDeviceManagerBeforeAnyCreateThrows() {
        assertThrows(RuntimeException.class, DevicesFactory::getDeviceManager);
    }

    @Test
    public void releaseUnbindsTheService() {
        TestTerminal.connect();
        DevicesFactory.release();
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        assertThrows(RuntimeException.class, DevicesFactory::getDeviceManager);
    }

    @Test
    public void rebindsAfterTheServiceDisconnects() {
        DeviceManager before = TestTerminal.connect().manager;
        ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);
        connection.onServiceDisconnected(new ComponentName(app, "terminal.TerminalService"));
        shadowOf(Looper.getMainLooper()).idle();

        DeviceManager after = DevicesFactory.getDeviceManager();
        assertNotSame(before, after);
        assertNotNull(after.getPrintDevice().getPrinterState());
    }
}
