/*
 * Executor state made of a fixed pool of four threads from ExecutorThreadFactory, a lock object
 * and a slot for a main-thread Handler. createAsync builds a Handler whose messages are
 * asynchronous, choosing the route by API level.
 */
package app.executor;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import common.TaskExecutorBase;

import compat.HandlerApi28;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DefaultTaskExecutor extends TaskExecutorBase {

    public final Object mLock = new Object();
    /**
     * At most four tasks run at once; further tasks wait in the pool's queue until a thread frees.
     */
    public final ExecutorService mDiskIOExecutor =
            Executors.newFixedThreadPool(4, new ExecutorThreadFactory());

    public DefaultTaskExecutor() {
        super(0);
    }

    // Creates an asynchronous Handler; before API 28 the hidden constructor is used via reflection.
    public static Handler createAsync(Looper looper) {
        if (Build.VERSION.SDK_INT >= 28) {
            return HandlerApi28.createAsync(looper);
        }
        try {
            // Looks up the three-argument constructor (looper, callback, async flag) and calls it
            // with no callback and async set to true.
            return Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class,
                    boolean.class).newInstance(looper, null, true);
        } catch (IllegalAccessException
                 | InstantiationException
                 | NoSuchMethodException e) {
            // If that constructor cannot be found or called, a plain Handler on the same looper is
            // returned, so callers still get a usable handler.
            return new Handler(looper);
        } catch (InvocationTargetException e) {
            return new Handler(looper);
        }
    }

    public volatile Handler mMainHandler;

}
