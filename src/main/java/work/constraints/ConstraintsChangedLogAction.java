/*
 * Suspend block that logs a debug message under ConstraintsTracking's tag naming the constraints
 * state it was created with. invoke makes a fresh copy bound to the given completion, runs its
 * body at once and returns the unit value. The body never suspends.
 */
package work.constraints;

import common.ConstraintsState;

import core.NoValue;

import coroutine.ResumeTarget;

import coroutineimpl.SuspendBlock;

import functions.TwoArgFunction;

import runtime.ResultChecks;
import runtime.WorkLog;

public final class ConstraintsChangedLogAction extends SuspendBlock implements TwoArgFunction {

    public final ConstraintsState constraints;

    public ConstraintsChangedLogAction(ConstraintsState constraints, ResumeTarget completion) {
        super(2, completion);
        this.constraints = constraints;
    }

    @Override
    public final ResumeTarget create(ResumeTarget completion, Object value) {
        return new ConstraintsChangedLogAction(this.constraints, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // The scope argument is not kept; only the constraints and the completion carry over to
        // the copy.
        ConstraintsChangedLogAction action = (ConstraintsChangedLogAction) this.create((ResumeTarget) completion, scope);
        NoValue unit = NoValue.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failure result is rethrown before logging, so nothing is logged on failure.
        ResultChecks.throwOnFailure(result);
        String tag = ConstraintsTracking.TAG;
        WorkLog.get().debug(tag, "Constraints changed for " + this.constraints);
        return NoValue.INSTANCE;
    }

}
