/*
 * Continuation for ConstraintTrackingWorker's static d method. It holds the worker, the resumed
 * result and a label, and on resume calls d again with the worker and itself, passing null for the
 * other three arguments.
 */
package work.constraints;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import coroutineimpl.ContinuationStep;

public final class TrackingWorkerDContinuation extends ContinuationStep {

    public Object result;
    public int label;
    public final ConstraintTrackingWorker worker;

    public TrackingWorkerDContinuation(ConstraintTrackingWorker worker, ContinuationStep completion) {
        super(completion);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flag the call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return ConstraintTrackingWorker.d(this.worker, null, null, null, this);
    }

}
