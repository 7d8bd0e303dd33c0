/*
 * Continuation state for a suspending SuspendingAction.perform call. It stores the resumed result
 * and a label, and on resume calls perform again with itself so the call can carry on from the
 * stored label.
 */
package work.constraints;

import coroutine.ResumeTarget;

import coroutineimpl.ContinuationStep;

import flow.SuspendingAction;

public final class ConstraintsActionContinuation extends ContinuationStep {

    public Object result;
    public int label;
    public final SuspendingAction action;

    public ConstraintsActionContinuation(SuspendingAction action, ResumeTarget completion) {
        super(completion);
        this.action = action;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flag the call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.action.perform(null, this);
    }

}
