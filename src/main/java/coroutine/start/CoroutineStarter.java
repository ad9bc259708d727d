/*
 * Starts coroutines through kotlinx BuildersKt: two methods launch an async child of the given
 * scope and hand back its Deferred, and the third runs a block in another context via withContext
 * and resumes the caller's completion.
 */
package coroutine.start;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;

public final class CoroutineStarter {
    public static final Deferred startCoroutine(
        CoroutineScope scope,
        CoroutineContext context,
        CoroutineStart startMode,
        kotlin.jvm.functions.Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> block
    ) {
        return BuildersKt.async(scope, context, startMode, block);
    }

    public static Deferred startCoroutineIndexed(
        CoroutineScope scope,
        CoroutineContext context,
        CoroutineStart startMode,
        kotlin.jvm.functions.Function2 block,
        int mask,
        Object markerClass
    ) {
        // Bit 2 of mask swaps context for EmptyCoroutineContext and bit 4 swaps startMode for
        // DEFAULT; mask 6 does both, and bit 1 has no effect.
        return BuildersKt.async(scope, (mask & 2) != 0 ? EmptyCoroutineContext.INSTANCE : context, (mask & 4) != 0 ? CoroutineStart.DEFAULT : startMode, block);
    }

    public static final <T> Object startCoroutineGeneric(
        CoroutineContext context,
        kotlin.jvm.functions.Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block,
        Continuation<? super T> completion
    ) {
        // Returns either the block's result or the suspension marker, as for any suspend call made
        // from Java.
        return BuildersKt.withContext(context, block, completion);
    }
}
