package oracle.ideimpl.index;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the pool threads of index queries and builds: named after the pool
 * and numbered, daemon so that they never keep the IDE from exiting, and one
 * below normal priority so that indexing yields to foreground work.
 */
public class IndexThreadFactory implements ThreadFactory {
    private final String name;
    private final AtomicInteger count = new AtomicInteger();

    public IndexThreadFactory(String name) {
        this.name = name;
    }

    public Thread newThread(Runnable r) {
        Thread t = new Thread(r, name + " " + count.incrementAndGet());
        t.setDaemon(true);
        t.setPriority(Thread.NORM_PRIORITY - 1);
        return t;
    }
}
