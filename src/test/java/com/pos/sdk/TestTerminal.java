package com.pos.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.pos.sdk.callback.ResultCallback;
import com.pos.sdk.pinpad.IPinPadPinCallback;
import com.pos.util.HexUtils;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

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

    /**
     * A device's binder after its service died: every call throws DeadObjectException.
     */
    public static IBinder dead() {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                throw new DeadObjectException();
            }
        };
    }

    /**
     * What the block writes to standard output.
     */
    public static String printed(Runnable block) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            block.run();
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    /**
     * The JDK's DESede on a 24-byte key, ECB without a vector and CBC with one.
     */
    public static byte[] des(byte[] key, byte[] iv, byte[] data, boolean encrypt) throws Exception {
        Cipher cipher = Cipher.getInstance(iv == null ? "DESede/ECB/NoPadding" : "DESede/CBC/NoPadding");
        int mode = encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
        if (iv == null) {
            cipher.init(mode, new SecretKeySpec(key, "DESede"));
        } else {
            cipher.init(mode, new SecretKeySpec(key, "DESede"), new IvParameterSpec(iv));
        }
        return cipher.doFinal(data);
    }

    /**
     * A key's check value: the first bytes of its encryption of a zero block.
     */
    public static byte[] checkValue(byte[] key, int length) throws Exception {
        return java.util.Arrays.copyOf(des(key, null, new byte[8], true), length);
    }

    /**
     * The ISO 9564 format 0 block in clear: the PIN field XOR the PAN field.
     */
    public static String clearPinBlock(String pin, String panField) {
        byte[] block = HexUtils.hexStringToByte(String.format("%-16s", "0" + pin.length() + pin).replace(' ', 'F'));
        byte[] pan = HexUtils.hexStringToByte(panField);
        for (int i = 0; i < 8; i++) {
            block[i] ^= pan[i];
        }
        return HexUtils.bytesToHexString(block);
    }

    /**
     * Records what a PIN entry answers, one line a callback.
     */
    public static class PinEvents extends IPinPadPinCallback.Stub {
        public final List<String> events = new ArrayList<>();

        @Override
        public void onReadingPin(int digitLen, String message) {
            events.add("reading " + digitLen);
        }

        @Override
        public void onReadPinCancel() {
            events.add("cancel");
        }

        @Override
        public void onReadPinSuccess(byte[] data) {
            events.add("success " + HexUtils.bytesToHexString(data));
        }

        @Override
        public void onError(int errorCode, String message) {
            events.add("error " + errorCode);
        }
    }
}
