/*
 * Runs one write pass for the transport in one of two forms, chosen by kind. Kind 0 moves the
 * bytes counted by d() out of the shared buffer b, clears f, writes them without flushing, then
 * lowers m by the amount it read. Any other kind moves b's full count, clears g, writes and
 * flushes.
 */
package grpc.okhttp;

import c2.d_2;
import grpc.okhttp.c_2;
import j9.b_2;
import okio.Buffer;

public final class WriteTask extends d_2 {

    public final int kind;
    public final c_2 transport;

    public WriteTask(c_2 transport, int kind) {
        super(transport);
        this.kind = kind;
        this.transport = transport;
        if (kind != 1) {
            b_2.b();
        } else {
            b_2.b();
        }
    }

    // Moves everything pending into a local buffer under the lock, then writes and flushes outside it.
    private void writeAndFlush() {
        b_2.d();
        b_2.a();
        Buffer buffer = new Buffer();
        try {
            synchronized (transport.a) {
                Buffer source = transport.b;
                buffer.write(source, source.b);
                transport.g = false;
            }
            // The write to i and the flush run after the lock is released, so other threads can
            // keep adding to b while this call blocks.
            transport.i.write(buffer, buffer.b);
            transport.i.flush();
        } finally {
            b_2.f();
        }
    }

    @Override
    public final void b() {
        switch (kind) {
            case 0: {
                b_2.d();
                b_2.a();
                Buffer buffer = new Buffer();
                try {
                    int bytes;
                    synchronized (transport.a) {
                        Buffer source = transport.b;
                        buffer.write(source, source.d());
                        transport.f = false;
                        // m is copied under the lock and later reduced by only that copy, so
                        // amounts added by other threads during the unlocked write are kept.
                        bytes = transport.m;
                    }
                    transport.i.write(buffer, buffer.b);
                    synchronized (transport.a) {
                        transport.m -= bytes;
                    }
                } finally {
                    b_2.f();
                }
                break;
            }
            default:
                writeAndFlush();
                break;
        }
    }
}
