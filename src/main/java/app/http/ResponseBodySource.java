/*
 * Base for HTTP response-body readers that pull bytes from a StreamCodec's socket source and close
 * out the exchange when the body ends. Subclasses decide when the body has ended and then call
 * finishBody. finishBody moves the codec from state 5 to state 6, detaches this body's timeout and
 * passes any trailers to the client's cookie store. The shared read turns an I/O error into a
 * failed carrier and a truncated finish.
 */
package app.http;

import cookies.CookieHeaders;

import errors.Failures;

import java.io.IOException;

import net.CookieStore;
import net.HeaderSet;
import net.HttpClient;
import net.RequestUrl;

import stream.BufferedDataSource;
import stream.DataBuffer;
import stream.DataSource;
import stream.Deadline;
import stream.DelegatingTimeout;

public abstract class ResponseBodySource implements DataSource {
    public final RequestUrl sink;
    public final StreamCodec connection;
    public final DelegatingTimeout timeout;
    public boolean closed;
    public ResponseBodySource(StreamCodec connection, RequestUrl sink) {
        this.connection = connection;
        this.sink = sink;
        // The timeout wraps the socket source's deadline, so once finishBody swaps in
        // Deadline.NONE, timeouts set through this source no longer reach the socket.
        Deadline wBase = ((BufferedDataSource) connection.socket.source).source.timeout();
        DelegatingTimeout incremental = new DelegatingTimeout();
        incremental.delegate = wBase;
        this.timeout = incremental;
    }
    public final void finishBody(HeaderSet trailers) {
        int i = connection.state;
        // State 6 returns without action, so a second finish, for example from close after read's
        // error path, is harmless.
        if (i != 6) {
            // Only a body still being read (state 5) can be finished.
            boolean wasClosed = i == 5;
            if (!wasClosed) {
                // Any other state is reported as illegal, with the state number appended to
                // "state: ".
                Failures.illegalState(connection.state, "state: ");
                return;
            } else {
                DelegatingTimeout delegating = timeout;
                Deadline delegate = delegating.delegate;
                // The old deadline and timeout are cleared after the swap so they stop applying to
                // later reads on the socket.
                delegating.delegate = Deadline.NONE;
                delegate.clearDeadline();
                delegate.clearTimeout();
                connection.state = 6;
                // Trailers reach the cookie store only when they are non-empty and both a client
                // and its cookieStore exist.
                if (trailers.size() > 0) {
                    HttpClient client = connection.client;
                    if (client != null) {
                        CookieStore cookieStore = client.cookieStore;
                        if (cookieStore != null) {
                            CookieHeaders.receive(cookieStore, sink, trailers);
                        }
                    }
                }
            }
        }
    }
    @Override
    public long read(long byteCount, DataBuffer sink) {
        StreamCodec connection = this.connection;
        try {
            return ((BufferedDataSource) connection.socket.source).read(byteCount, sink);
        } catch (Throwable t) {
            // An I/O failure leaves the connection unusable and truncates the body.
            if (t instanceof IOException) {
                connection.carrier.markFailed();
                finishBody(StreamCodec.TRUNCATED);
            }
            // Every throwable, I/O or not, is rethrown unchanged after this handling.
            throw sneakyThrow(t);
        }
    }
    @Override
    public final Deadline timeout() {
        return timeout;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
