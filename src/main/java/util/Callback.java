/*
 * Takes one value; AdLauncher.readyCallback receives each queued word through it.
 */
package util;

public interface Callback {
    void invoke(Object value);
}
