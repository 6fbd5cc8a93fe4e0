/*
 * Stand-in for the Flutter embedding's method call: a method name and its decoded arguments.
 */
package channel;

public final class MethodCallInfo {
    public final String method;
    public final Object arguments;

    public MethodCallInfo(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }
}
