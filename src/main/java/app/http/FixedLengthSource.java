/*
 * Reads a response body of declared length, counting bytesRemaining down and finishing the
 * exchange when it reaches zero. Running out of input early is a protocol error. Closing with
 * bytes still unread tries to discard them; if that fails, the connection is marked failed and the
 * body truncated.
 */
package app.http;

import checks.Preconditions;

import internal.HttpUtil;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.TimeZone;

import net.HeaderSet;
import net.RequestUrl;

import stream.DataBuffer;

public final class FixedLengthSource extends ResponseBodySource {
    public long bytesRemaining;
    public final StreamCodec connection2;
    public FixedLengthSource(StreamCodec connection, RequestUrl cacheResponse, long cachedHeaders) {
        super(connection, cacheResponse);
        this.connection2 = connection;
        this.bytesRemaining = cachedHeaders;
        // A zero-length body finishes at once, so the first read returns -1.
        if (cachedHeaders == 0L) finishBody(HeaderSet.EMPTY);
    }
    @Override
    public final void close() {
        if (closed) return;
        if (bytesRemaining != 0L) {
            TimeZone utc = HttpUtil.UTC;
            boolean discarded = false;
            try {
                discarded = HttpUtil.discard(this, 100);
            } catch (Exception e) {
                // Only I/O failures are swallowed; they count as not discarded.
                if (!(e instanceof IOException)) {
                    throw sneakyThrow(e);
                }
            }
            // A false result from discard, or a swallowed I/O failure, leaves the connection
            // unusable.
            if (!discarded) {
                connection2.carrier.markFailed();
                finishBody(StreamCodec.TRUNCATED);
            }
        }
        closed = true;
    }
    @Override
    public final long read(long byteCount, DataBuffer sink) {
        if (!closed) {
            long bytesRemaining = this.bytesRemaining;
            if (bytesRemaining == 0L) return -1L;
            // Each read asks for at most byteCount and never past the declared length: with 10000
            // left and 8192 asked it asks for 8192, and after a full read for the remaining 1808.
            long read = super.read(Math.min(bytesRemaining, byteCount), sink);
            // End of stream before the declared length is reached marks the carrier failed,
            // truncates the body and throws ProtocolException.
            if (read == -1L) {
                connection2.carrier.markFailed();
                ProtocolException error = new ProtocolException("unexpected end of stream");
                finishBody(StreamCodec.TRUNCATED);
                throw sneakyThrow(error);
            }
            if ((this.bytesRemaining -= read) == 0L) {
                finishBody(HeaderSet.EMPTY);
            }
            return read;
        }
        // Reads after close fail through Preconditions.illegalState.
        Preconditions.illegalState("closed");
        return 0L;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
