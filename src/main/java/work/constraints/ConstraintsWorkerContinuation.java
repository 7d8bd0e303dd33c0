/*
 * Continuation for ConstraintsTracking.track that keeps the resumed result and a label. On resume
 * it calls track again with null arguments and itself as the continuation.
 */
package work.constraints;

import coroutine.ResumeTarget;

import coroutineimpl.ContinuationStep;

public final class ConstraintsWorkerContinuation extends ContinuationStep {

    public Object result;
    public int label;

    public ConstraintsWorkerContinuation(ResumeTarget completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flag the call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return ConstraintsTracking.track(null, null, this);
    }

}
