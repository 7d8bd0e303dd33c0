/*
 * Cancellation exception carrying the integer reason that work was stopped, fixed at construction.
 */
package work.constraints;

import java.util.concurrent.CancellationException;

public final class WorkStoppedException extends CancellationException {
    public final int stopReason;

    public WorkStoppedException(int stopReason) {
        this.stopReason = stopReason;
    }
}
