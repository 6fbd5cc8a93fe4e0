/*
 * Runs one of two reflective checks, chosen by kind. Kind 0 loads the androidx.window extensions
 * provider and WindowExtensions classes through the WindowLayoutBridge's class loader. It reports
 * whether getWindowExtensions is public and returns that type. Any other kind packs a Version into
 * one BigInteger.
 */
package jalvevio;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigInteger;

import extension.Version;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class WindowExtensionsCheck extends Lambda implements Function0 {
    public final int kind;
    public final Object argument;

    public WindowExtensionsCheck(int kind,Object argument){
        super(0);
        this.kind=kind;
        this.argument=argument;
    }

    @Override
    public Object invoke() {
        try {
            switch (this.kind){
                case 0:
                    WindowLayoutBridge bridge=(WindowLayoutBridge)this.argument;
                    Class<?> windowLayoutProvider = bridge.loader.loadClass(
                            "androidx.window.extensions.WindowExtensionsProvider");

                    Method getMethod = windowLayoutProvider.getDeclaredMethod(
                            "getWindowExtensions");
                    Class windowLayoutExtensions = bridge.loader.loadClass(
                            "androidx.window.extensions.WindowExtensions");

                    return (getMethod.getReturnType().equals(windowLayoutExtensions))
                            && Modifier.isPublic(getMethod.getModifiers());
                default:
                    Version version=(Version)this.argument;
                    // Major lands above bit 64, minor in bits 32 to 63 and patch in the low 32
                    // bits, so version 1.2.3 gives (1 << 64) | (2 << 32) | 3.
                    return BigInteger.valueOf(version.major).shiftLeft(Integer.SIZE)
                            .or(BigInteger.valueOf(version.minor))
                            .shiftLeft(Integer.SIZE)
                            .or(BigInteger.valueOf(version.patch));

            }
        } catch (Throwable throwable) {
            // rethrow always throws, so this throw never executes; it only shows the compiler that
            // the method cannot fall through without a return value.
            throw rethrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
