package coroutine.start;

import base.coroutines.CoroutineContext;

import java.util.concurrent.CancellationException;

public final class CancellationBridge {
    public static final Job toJob(Deferred deferred) {
        return CancelSupport.toJob(deferred);
    }

    public static Job toJobWithMode(Deferred deferred, int mask, Object markerClass) {
        return CancelSupport.toJobWithMode(deferred, mask, markerClass);
    }

    public static final void cancel(CoroutineContext context, CancellationException cause) {
        CancelSupport.cancel(context, cause);
    }

    public static void cancelWithMode(
        CoroutineContext context,
        CancellationException cause,
        int mask,
        Object markerClass
    ) {
        CancelSupport.cancelWithMode(context, cause, mask, markerClass);
    }
}
