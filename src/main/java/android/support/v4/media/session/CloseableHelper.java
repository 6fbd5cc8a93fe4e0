/*
 * Closes a resource at the end of a block: with no earlier throwable a failing close throws, and
 * with one the close failure is added to it as suppressed.
 */
package android.support.v4.media.session;

import java.io.Closeable;
import java.io.IOException;

public final class CloseableHelper {
    public static void closeFinally(Closeable closeable, Throwable thrown) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            if (thrown == null) {
                throw new IllegalStateException(e);
            }
            thrown.addSuppressed(e);
        }
    }
}
