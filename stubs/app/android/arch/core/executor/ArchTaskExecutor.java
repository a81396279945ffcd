// Stand-in for android.arch.core:runtime's android.arch.core.executor.ArchTaskExecutor (not served),
// with the members Room 1.0.0's runtime calls: getInstance(), isMainThread() (RoomDatabase's
// main-thread check) and executeOnDiskIO(Runnable) (InvalidationTracker's refreshes).
// As in the real default executor, disk work runs on a pool of two threads (daemon threads here,
// so a host JVM can exit).
package android.arch.core.executor;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ArchTaskExecutor {
    private static final ArchTaskExecutor INSTANCE = new ArchTaskExecutor();

    private final ExecutorService diskIO = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "arch_disk_io");
            thread.setDaemon(true);
            return thread;
        }
    });

    private ArchTaskExecutor() {
    }

    public static ArchTaskExecutor getInstance() {
        return INSTANCE;
    }

    public void executeOnDiskIO(Runnable runnable) {
        diskIO.execute(runnable);
    }

    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
