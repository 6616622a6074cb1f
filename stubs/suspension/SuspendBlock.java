// Stands in for Kotlin's SuspendLambda, the base of compiled suspend blocks.
package suspension;

import continuations.Resumable;

public abstract class SuspendBlock implements Resumable {
    public final int arity;
    public final Resumable completion;

    public SuspendBlock(int arity, Resumable completion) {
        this.arity = arity;
        this.completion = completion;
    }

    public abstract Resumable create(Resumable completion, Object value);

    public abstract Object invokeSuspend(Object result);
}
