/*
 * Keeps a single process-wide ArchTaskExecutor, created lazily on the first getInstance call. That
 * instance owns a DefaultTaskExecutor, and all instances share one static IndexedAction built with
 * argument 1.
 */
package app.executor;

import common.TaskExecutorBase;

import helpers.IndexedAction;

public final class ArchTaskExecutor extends TaskExecutorBase {

    /**
     * The field is volatile so the unsynchronized first check in getInstance sees a fully
     * constructed object published by another thread.
     */
    public static volatile ArchTaskExecutor instance;

    // Lazily created singleton (double-checked locking).
    public static ArchTaskExecutor getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (ArchTaskExecutor.class) {
            if (instance == null) {
                instance = new ArchTaskExecutor();
            }
        }
        return instance;
    }

    public final DefaultTaskExecutor taskExecutor = new DefaultTaskExecutor();

    public static final IndexedAction helper = new IndexedAction(1);

    public ArchTaskExecutor() {
        super(0);
    }

}
