/*
 * Continuation that takes its coroutine context from the caller and passes it to the
 * ContinuationImpl base, so resuming it only unwraps the result and runs no further suspendable
 * code.
 */
package continuations;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContextContinuation extends ContinuationImpl {
    public ContextContinuation(Continuation completion, CoroutineContext context) {
        super(completion, context);
    }

    // Rethrows a failed result, otherwise passes it through unchanged.
    @Override
    public Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        return result;
    }

}
