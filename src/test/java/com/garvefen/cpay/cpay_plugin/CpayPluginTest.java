package com.garvefen.cpay.cpay_plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pos.sdk.DevicesFactory;
import com.pos.sdk.TestTerminal;

import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

/**
 * Each channel method, sent through the messenger to the attached plugin, with the terminal's
 * stand-in bound as the example binds it.
 */
@RunWith(RobolectricTestRunner.class)
public class CpayPluginTest {
    private static final String PAN = "4761739001010119";
    private TestTerminal terminal;
    private BinaryMessenger messenger;
    private FlutterPluginBinding binding;
    private CpayPlugin plugin;
    private StringBuilder lastReply;

    @Before
    public void attach() {
        terminal = TestTerminal.bind();
        messenger = new BinaryMessenger();
        binding = new FlutterPluginBinding(RuntimeEnvironment.getApplication(), messenger);
        plugin = new CpayPlugin();
        plugin.onAttachedToEngine(binding);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void release() {
        DevicesFactory.release();
    }

    private String send(String method, Map<String, String> arguments) {
        StringBuilder reply = new StringBuilder();
        lastReply = reply;
        messenger.send("cpay_plugin", new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply.append("success: ").append(result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                reply.append("error: ").append(errorCode);
            }

            @Override
            public void notImplemented() {
                reply.append("notImplemented");
            }
        });
        return reply.toString();
    }

    private String send(String method) {
        return send(method, Collections.emptyMap());
    }

    @Test
    public void printPdfReceiptPrintsTheDecodedBitmap() {
        String printed = TestTerminal.printed(
                () -> assertEquals("success: 0", send("printPdfReceipt", Map.of("bitmap", "AQID"))));
        assertTrue(printed, printed.contains("PRINT BITMAP 3 bytes"));
        assertEquals("error: -9999", send("printPdfReceipt"));
    }

    @Test
    public void updateAidAddsToTheKernelsAids() {
        assertEquals("success: 0", send("updateAid", Map.of("aid", "9F0607A0000000031010")));
        assertEquals("success: false", send("isAidIsEmpty"));
    }

    @Test
    public void isAidIsEmptyAnswersTrueWithNoAids() {
        assertEquals("success: true", send("isAidIsEmpty"));
    }

    @Test
    public void updateCapkAddsToTheKernelsCaKeys() {
        assertEquals("success: 0", send("updateCapk", Map.of("capk", "9F0605A0000000039F220101")));
        assertEquals("success: false", send("isCapkIsEmpty"));
    }

    @Test
    public void isCapkIsEmptyAnswersTrueWithNoCaKeys() {
        assertEquals("success: true", send("isCapkIsEmpty"));
    }

    @Test
    public void checkCardErrsWithoutACardAndSucceedsOnATap() {
        assertEquals("error: -1", send("checkCard"));
        terminal.service.tap(PAN);
        assertEquals("success: 0", send("checkCard"));
    }

    @Test
    public void startEmvProcessAnswersTheTappedPan() {
        assertEquals("error: -1", send("startEmvProcess"));
        terminal.service.tap(PAN);
        assertEquals("success: " + PAN, send("startEmvProcess"));
        DevicesFactory.getDeviceManager().getEmvKernelDevice().importConfirmCardInfoRes(true);
        assertEquals("success: " + PAN, lastReply.toString());
    }

    @Test
    public void abortEmvProcessEndsTheTransaction() {
        terminal.service.tap(PAN);
        send("startEmvProcess");
        assertEquals("success: 0", send("abortEmvProcess"));
        assertEquals(false, DevicesFactory.getDeviceManager().getEmvKernelDevice().importConfirmCardInfoRes(true));
    }

    @Test
    public void stopCheckCardAnswersZero() {
        assertEquals("success: 0", send("stopCheckCard"));
    }

    @Test
    public void eachMethodAnswersAnErrorBeforeTheDevicesAreReady() {
        DevicesFactory.release();
        messenger = new BinaryMessenger();
        new CpayPlugin().onAttachedToEngine(new FlutterPluginBinding(RuntimeEnvironment.getApplication(), messenger));
        for (String method : new String[]{"printPdfReceipt", "updateAid", "isAidIsEmpty", "updateCapk", "isCapkIsEmpty",
                "checkCard", "startEmvProcess", "abortEmvProcess", "stopCheckCard"}) {
            assertEquals(method, "error: -9999", send(method, Map.of("bitmap", "AQID")));
        }
    }

    @Test
    public void anyOtherMethodIsNotImplemented() {
        assertEquals("notImplemented", send("refund"));
    }

    @Test
    public void detachingClearsTheHandler() {
        plugin.onDetachedFromEngine(binding);
        assertEquals("notImplemented", send("stopCheckCard"));
    }
}
