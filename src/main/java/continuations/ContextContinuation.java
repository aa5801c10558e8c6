package continuations;

import base.ContextualContinuationBase;
import coroutines.Completion;
import coroutines.Context;

public final class ContextContinuation extends ContextualContinuationBase {
    public ContextContinuation(Completion completion, Context context) {
        super(completion, context);
    }

    // Rethrows a failed result, otherwise passes it through unchanged.
    @Override
    public Object runStep(Object result) {
        // A failed result is thrown here, so only successful values are returned to the caller.
        util.CoroutineSupport.throwOnFailure(result);
        return result;
    }

}
