/*
 * Reads a response body with no declared length, so the body ends only when the socket source
 * reports end of stream.
 */
package app.http;

import checks.Preconditions;

import net.HeaderSet;
import net.RequestUrl;

import stream.DataBuffer;

public final class UnknownLengthSource extends ResponseBodySource {
    public boolean finished;
    public UnknownLengthSource(StreamCodec connection, RequestUrl sink) {
        super(connection, sink);
    }
    @Override
    public final void close() {
        if (closed) return;
        // Closing before end of stream finishes with TRUNCATED trailers, since the rest of the
        // body was never read.
        if (!finished) finishBody(StreamCodec.TRUNCATED);
        closed = true;
    }
    @Override
    public final long read(long byteCount, DataBuffer sink) {
        if (!closed) {
            // Once end of stream has been seen, later reads return -1 without touching the socket.
            if (finished) return -1L;
            long interruptLoop = super.read(byteCount, sink);
            if (interruptLoop == -1L) {
                finished = true;
                finishBody(HeaderSet.EMPTY);
                return -1L;
            }
            return interruptLoop;
        }
        Preconditions.illegalState("closed");
        return 0L;
    }
}
