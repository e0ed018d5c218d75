/*
 * Creates threads named from a per-factory AtomicInteger, using one of two naming schemes chosen
 * by the constructor: FrameExecutor #1, #2 and so on, or arch_disk_io_0, arch_disk_io_1 and so on.
 * getAndIncrement keeps the numbers unique under concurrent calls.
 */
package app.core;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {

    public final AtomicInteger count;

    /**
     * The counter starts at 1, so the first thread is FrameExecutor #1.
     */
    public NamedThreadFactory(int defaultCount) {
        kind = 1;
        count = new AtomicInteger(1);
    }

    // kind 0 names disk I/O threads, kind 1 names frame executor threads.
    public final int kind;

    @Override
    public final Thread newThread(Runnable runnable) {
        AtomicInteger count = this.count;
        switch (kind) {
        case 1:
                return new Thread(runnable, "FrameExecutor #" + count.getAndIncrement());
            // Any kind other than 1 gets the disk I/O name.
            default:
                Thread thread = new Thread(runnable);
                thread.setName(String.format("arch_disk_io_%d", count.getAndIncrement()));
                return thread;
        }
    }

    /**
     * The counter starts at 0, so the first thread is arch_disk_io_0.
     */
    public NamedThreadFactory() {
        kind = 0;
        count = new AtomicInteger(0);
    }
}
