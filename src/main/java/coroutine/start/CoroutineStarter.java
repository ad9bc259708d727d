package coroutine.start;

import base.Unit;
import base.coroutines.Continuation;
import base.coroutines.CoroutineContext;

public final class CoroutineStarter {
    public static final Deferred startCoroutine(
        CoroutineScope scope,
        CoroutineContext context,
        CoroutineStart startMode,
        base.jvm.functions.Body<? super CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> block
    ) {
        return CoroutineCore.startCoroutine(scope, context, startMode, block);
    }

    public static Deferred startCoroutineIndexed(
        CoroutineScope scope,
        CoroutineContext context,
        CoroutineStart startMode,
        base.jvm.functions.Body block,
        int mask,
        Object markerClass
    ) {
        return CoroutineCore.startCoroutineIndexed(scope, context, startMode, block, mask, markerClass);
    }

    public static final <T> Object startCoroutineGeneric(
        CoroutineContext context,
        base.jvm.functions.Body<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block,
        Continuation<? super T> completion
    ) {
        return CoroutineCore.startCoroutineGeneric(context, block, completion);
    }
}
