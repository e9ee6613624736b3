/*
 * Helpers that release resources of several kinds. closeResource picks the release call by runtime
 * type, hands executors to shutdownAndAwait and sends any other type to rejectResource. Anything
 * thrown is passed on unchanged through rethrowUnchecked.
 */
package kotlin

import android.content.res.TypedArray
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit

fun setOf(first: Any?, second: Any?): Set<Any?> {
    // Set.of throws IllegalArgumentException when first equals second, and NullPointerException
    // when either is null.
    return java.util.Set.of(first, second)
}

fun closeResource(o: Any?) {
    try {
        // An object matching several branches gets only the first, so AutoCloseable wins over the
        // later checks.
        if (o is AutoCloseable) {
            val autoCloseable: AutoCloseable = o
            autoCloseable.close()
        } else if (o is ExecutorService) {
            val executorService: ExecutorService = o
            shutdownAndAwait(executorService)
        } else if (o is TypedArray) {
            val typedArray: TypedArray = o
            typedArray.recycle()
        } else if (o is MediaMetadataRetriever) {
            val mediaMetadataRetriever: MediaMetadataRetriever = o
            mediaMetadataRetriever.release()
        } else if (o is MediaDrm) {
            val mediaDrm: MediaDrm = o
            mediaDrm.release()
        } else {
            rejectResource(o)
        }
    } catch (undeclared: Throwable) {
        // The cast inside rethrowUnchecked is erased, so the original throwable, checked or not,
        // propagates as is. This includes the IllegalArgumentException from rejectResource.
        throw rethrowUnchecked<RuntimeException>(undeclared)
    }
}

// Shuts the executor down and waits until it terminates; the first interrupt forces
// shutdownNow, and the interrupt flag is restored once waiting is over.
fun shutdownAndAwait(executorService: ExecutorService) {
    // The common pool is left alone, since shutting it down has no effect and waiting for it would
    // never finish.
    if (executorService !== ForkJoinPool.commonPool()) {
        var terminated = executorService.isTerminated
        if (!terminated) {
            executorService.shutdown()
            var interrupted = false
            // A timeout just repeats the wait, and interrupts after the first are swallowed until
            // termination.
            while (!terminated) {
                try {
                    terminated = executorService.awaitTermination(1, TimeUnit.DAYS)
                } catch (e: InterruptedException) {
                    if (!interrupted) {
                        executorService.shutdownNow()
                        interrupted = true
                    }
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt()
            }
        }
    }
}

fun rejectResource(o: Any?) {
    throw IllegalArgumentException()
}

private fun <T: Throwable> rethrowUnchecked(thrown: Throwable): Nothing {
    @Suppress("UNCHECKED_CAST")
    throw thrown as T
}
