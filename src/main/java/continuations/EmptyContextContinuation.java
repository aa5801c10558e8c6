package continuations;

import base.ContinuationBase;
import coroutines.Completion;
import coroutines.Context;
import coroutines.EmptyContext;

public final class EmptyContextContinuation extends ContinuationBase {
    public EmptyContextContinuation(Completion completion) {
        super(completion);
    }

    @Override
    public Context getContext() {
        // Always reports the empty context, whatever the completion carries.
        return EmptyContext.INSTANCE;
    }

    // Rethrows a failed result, otherwise passes it through unchanged.
    @Override
    public Object runStep(Object result) {
        // Must run before returning, so a failure surfaces as an exception instead of being passed
        // on as a value.
        util.CoroutineSupport.throwOnFailure(result);
        return result;
    }

}
