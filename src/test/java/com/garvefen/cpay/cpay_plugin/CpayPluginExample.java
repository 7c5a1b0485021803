package com.garvefen.cpay.cpay_plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.pos.sdk.DevicesFactory;

import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import terminal.TerminalService;

/**
 * The start: does the Flutter engine's part and no more. It binds the terminal's stand-in,
 * attaches the plugin, then runs the calls file named by -Dcalls line by line: "METHOD {json}"
 * is sent through the channel and its reply printed; "tap PAN" presents a contactless card.
 */
@RunWith(RobolectricTestRunner.class)
public class CpayPluginExample {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TerminalService terminal = new TerminalService();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TerminalService.class), terminal.binder());
        BinaryMessenger messenger = new BinaryMessenger();
        FlutterPluginBinding binding = new FlutterPluginBinding(app, messenger);
        CpayPlugin plugin = new CpayPlugin();
        plugin.onAttachedToEngine(binding);
        shadowOf(Looper.getMainLooper()).idle();

        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            String[] parts = line.trim().split(" ", 2);
            if (parts[0].isEmpty() || parts[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            if (parts[0].equals("tap")) {
                terminal.tap(parts[1]);
                continue;
            }
            Map<String, String> arguments = new HashMap<>();
            JSONObject json = new JSONObject(parts.length > 1 ? parts[1] : "{}");
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                arguments.put(key, json.getString(key));
            }
            messenger.send("cpay_plugin", new MethodCall(parts[0], arguments), new MethodChannel.Result() {
                @Override
                public void success(Object result) {
                    System.out.println("success: " + result);
                }

                @Override
                public void error(String errorCode, String errorMessage, Object errorDetails) {
                    System.out.println("error: " + errorCode + " " + errorMessage);
                }

                @Override
                public void notImplemented() {
                    System.out.println("notImplemented");
                }
            });
        }
        plugin.onDetachedFromEngine(binding);
        DevicesFactory.release();
    }
}
