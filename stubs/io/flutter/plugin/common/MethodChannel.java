// Stand-in for the Flutter engine's embedding, which the registries here do not serve.
package io.flutter.plugin.common;

/**
 * Stand-in for the Flutter engine's method channel (the engine is not served here): a named
 * channel whose handler is registered with the messenger.
 */
public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /**
     * Registers the handler with the messenger under the channel's name; null clears it.
     */
    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler);
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /**
     * The reply to one call: a value, an error, or not-implemented.
     */
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
