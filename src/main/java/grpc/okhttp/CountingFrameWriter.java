/*
 * Wraps another frame writer and forwards every call to it unchanged. Before forwarding Z, m0 and
 * acknowledging ping calls, it adds one to the transport's l field. The other calls pass straight
 * through, and close reaches the delegate through closeDelegate.
 */
package grpc.okhttp;

import grpc.okhttp.c_2;
import com.google.protobuf.q_2;
import e9.a_2;
import e9.b_2;
import e9.j_2;
import okio.Buffer;

import java.io.IOException;
import java.util.List;

public final class CountingFrameWriter implements b_2 {

    public final c_2 transport;
    public final b_2 delegate;

    /**
     * The delegate is accepted as j_2 but stored as b_2, so j_2 must implement b_2.
     */
    public CountingFrameWriter(c_2 transport, j_2 delegate) {
        this.transport = transport;
        this.delegate = delegate;
    }

    @Override
    public final void Z(int streamId, a_2 errorCode) throws IOException {
        // The increment happens before the call, so it still counts when the delegate throws
        // IOException.
        transport.l++;
        delegate.Z(streamId, errorCode);
    }

    @Override
    public final void m0(q_2 settings) throws IOException {
        transport.l++;
        delegate.m0(settings);
    }

    @Override
    public final void ping(boolean ack, int payload1, int payload2) throws IOException {
        // Only pings with ack true are counted; pings sent without ack are forwarded without
        // changing l.
        if (ack) {
            transport.l++;
        }
        delegate.ping(ack, payload1, payload2);
    }

    @Override
    public final void L(a_2 errorCode, byte[] debugData) throws IOException {
        delegate.L(errorCode, debugData);
    }

    @Override
    public final void O(q_2 settings) throws IOException {
        delegate.O(settings);
    }

    public final void closeDelegate() throws IOException {
        delegate.close();
    }

    @Override
    public final void close() throws IOException {
        closeDelegate();
    }

    @Override
    public final void connectionPreface() throws IOException {
        delegate.connectionPreface();
    }

    @Override
    public final void data(boolean outFinished, int streamId, Buffer buffer, int byteCount) throws IOException {
        delegate.data(outFinished, streamId, buffer, byteCount);
    }

    @Override
    public final void flush() throws IOException {
        delegate.flush();
    }

    @Override
    public final int maxDataLength() {
        return delegate.maxDataLength();
    }

    @Override
    public final void windowUpdate(int streamId, long windowSizeIncrement) throws IOException {
        delegate.windowUpdate(streamId, windowSizeIncrement);
    }

    @Override
    public final void y(boolean outFinished, int streamId, List headerBlock) throws IOException {
        delegate.y(outFinished, streamId, headerBlock);
    }
}
