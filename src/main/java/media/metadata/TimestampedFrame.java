/*
 * Extends InputBuffer with a mutable long timestampUs; the mode goes straight to the parent
 * constructor.
 */
package media.metadata;

import decoder.InputBuffer;

public final class TimestampedFrame extends InputBuffer {
    public long timestampUs;

    public TimestampedFrame(int mode) {
        super(mode);
    }
}
