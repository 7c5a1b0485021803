// Stand-in for the Flutter engine's embedding, which the registries here do not serve.
package io.flutter.plugin.common;

/**
 * Stand-in for the Flutter engine's method call (the engine is not served here): a method name
 * and its arguments.
 */
public class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    @SuppressWarnings("unchecked")
    public <T> T arguments() {
        return (T) arguments;
    }
}
