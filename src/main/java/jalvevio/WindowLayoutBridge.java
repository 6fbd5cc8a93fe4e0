/*
 * Registers a window layout listener on a component object entirely through reflection, using the
 * stored class loader. A dynamic proxy implementing Consumer is passed to the component's
 * addWindowLayoutInfoListener(Activity, Consumer), and calls on that proxy go to a ConsumerHandler
 * built from consumerType and adapter. The returned ListenerSubscription bundles the
 * removeWindowLayoutInfoListener method with the component and the same proxy object that was
 * added.
 */
package jalvevio;

import android.app.Activity;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import adapter.ConsumerAdapter;

import extension.ConsumerHandler;
import extension.ListenerSubscription;

import internal.ClassRef;

public final class WindowLayoutBridge {
    public final ClassLoader loader;

    public WindowLayoutBridge(ClassLoader classLoader) {
        this.loader = classLoader;
    }

    public ListenerSubscription registerLayoutListener(Object windowLayoutComponent, ClassRef consumerType, Activity activity, ConsumerAdapter adapter) {
        try {
            Object[] arguments = new Object[2];
            arguments[0] = activity;
            ConsumerHandler handler = new ConsumerHandler(consumerType, adapter);
            Class[] parameterTypes = new Class[2];
            parameterTypes[0] = Activity.class;
            Class[] proxyInterfaces = new Class[1];
            ClassLoader classLoader = this.loader;
            // Consumer is loaded through the stored loader so the proxy and the parameter types
            // are the Consumer class that loader sees. getMethod matches parameter types by Class
            // identity, so a Consumer from another loader would not find the method.
            proxyInterfaces[0] = classLoader.loadClass("java.util.function.Consumer");
            Object consumer = Proxy.newProxyInstance(classLoader, proxyInterfaces, handler);
            Class<?> componentClass = windowLayoutComponent.getClass();
            parameterTypes[1] = classLoader.loadClass("java.util.function.Consumer");
            arguments[1] = consumer;
            componentClass.getMethod("addWindowLayoutInfoListener", parameterTypes)
                    .invoke(windowLayoutComponent, arguments);

            Class<?> consumerClass2 = this.loader.loadClass(
                    "java.util.function.Consumer");

            Method removeWindowLayoutInfoListener = windowLayoutComponent.getClass().getMethod(
                    "removeWindowLayoutInfoListener", consumerClass2);

            return new ListenerSubscription(removeWindowLayoutInfoListener, windowLayoutComponent, consumer);
        } catch (Throwable throwable) {
            // Reflective failures such as NoSuchMethodException propagate through rethrow even
            // though this method declares no throws clause.
            throw rethrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
