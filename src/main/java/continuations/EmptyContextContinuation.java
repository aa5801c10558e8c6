/*
 * Continuation with no context of its own, for callers that resume without any context elements;
 * resuming it only unwraps the result.
 */
package continuations;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;

public final class EmptyContextContinuation extends BaseContinuationImpl {
    public EmptyContextContinuation(Continuation completion) {
        super(completion);
    }

    /**
     * BaseContinuationImpl takes no context in its constructor, so this override is what supplies
     * the empty context.
     */
    @Override
    public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    // Rethrows a failed result, otherwise passes it through unchanged.
    @Override
    public Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        return result;
    }

}
