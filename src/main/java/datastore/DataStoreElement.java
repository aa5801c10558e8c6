/*
 * Coroutine context element recording which DataStoreInstance an update is working on, linked
 * through parent to the element of any enclosing update. propagateUpdate walks that chain to
 * detect a nested update of the same instance; the other methods give single-element context
 * behaviour keyed by DataStoreElementKey.
 */
package datastore;

import checks.Failures;
import coroutines.Context;
import coroutines.ContextCombiner;
import coroutines.ContextElement;
import coroutines.ContextKey;
import coroutines.EmptyContext;
import functions.BinaryFunction;
import util.CoroutineSupport;

public final class DataStoreElement implements ContextElement {
    /**
     * Element of the enclosing update, or null at the outermost level, where the recursion in
     * propagateUpdate stops.
     */
    public final DataStoreElement parent;
    public final DataStoreInstance data;

    public DataStoreElement(DataStoreElement parent, DataStoreInstance data) {
        this.parent = parent;
        this.data = data;
    }

    @Override public Object fold(Object initial, BinaryFunction operation) {
        return operation.invoke(initial, this);
    }

    @Override public Context plus(Context context) {
        // Adding the empty context returns this element unchanged; otherwise the other context's
        // elements are folded onto this one by the combiner.
        return context == EmptyContext.INSTANCE ? this : (Context)context.fold(this, new ContextCombiner(1));
    }

    // Walks up the chain of enclosing elements and fails if the given instance is already being updated.
    public void propagateUpdate(DataStoreInstance update) {
        // Identity comparison, so only the very same instance counts as nested.
        if (data == update) {
            String message = "Calling updateData inside updateData on the same DataStore " +
                    "instance is not supported\nsince updates made in the parent updateData " +
                    "call will not be visible to the nested\nupdateData call. " +
                    "See https://issuetracker.google.com/issues/241760537 for details.";
            Failures.fail(message);
        } else if (parent != null) {
            parent.propagateUpdate(update);
        }
    }

    @Override public Context minusKey(ContextKey key) {
        return CoroutineSupport.minusKey(this, key);
    }

    @Override public ContextElement get(ContextKey key) {
        return CoroutineSupport.getElement(this, key);
    }

    @Override public ContextKey getKey() {
        return DataStoreElementKey.INSTANCE;
    }
}
