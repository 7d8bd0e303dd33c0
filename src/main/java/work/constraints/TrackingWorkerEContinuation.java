/*
 * Continuation for ConstraintTrackingWorker's static e method, resumed by calling e again with the
 * worker and itself. Besides result and label, it has fields for a tracking worker and a delegate.
 * This class itself never reads or writes those two fields.
 */
package work.constraints;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import coroutineimpl.ContinuationStep;

import runtime.DelegateWorker;

public final class TrackingWorkerEContinuation extends ContinuationStep {

    public ConstraintTrackingWorker trackingWorker;
    public DelegateWorker delegate;
    public Object result;
    public int label;
    public final ConstraintTrackingWorker worker;

    public TrackingWorkerEContinuation(ConstraintTrackingWorker worker, ContinuationStep completion) {
        super(completion);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flag the call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return ConstraintTrackingWorker.e(this.worker, this);
    }


}
