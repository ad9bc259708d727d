/*
 * Builds Jobs tied to a Deferred and cancels the Job found in a CoroutineContext, both through
 * kotlinx JobKt. The mask variants pass null in place of one argument when a bit is set.
 */
package coroutine.start;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import java.util.concurrent.CancellationException;

public final class CancellationBridge {
    public static final Job toJob(Deferred deferred) {
        return JobKt.Job(deferred);
    }

    public static Job toJobWithMode(Deferred deferred, int mask, Object markerClass) {
        // Bit 1 of mask drops the deferred, so mask 1 builds a Job with no parent.
        return JobKt.Job((mask & 1) != 0 ? null : deferred);
    }

    public static final void cancel(CoroutineContext context, CancellationException cause) {
        JobKt.cancel(context, cause);
    }

    public static void cancelWithMode(
        CoroutineContext context,
        CancellationException cause,
        int mask,
        Object markerClass
    ) {
        // Bit 2 of mask replaces cause with null, so mask 2 cancels without a cause.
        JobKt.cancel(context, (mask & 2) != 0 ? null : cause);
    }
}
