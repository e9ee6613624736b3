/*
 * Tests the two-argument setOf, closeResource and shutdownAndAwait. The set must hold distinct
 * non-null elements. closeResource must close AutoCloseables, wait until executors finish queued
 * work, reject other values including null, and let a close failure through as the same exception
 * object. shutdownAndAwait must leave the common pool running and still terminate an executor
 * while the caller is interrupted.
 */
package kotlin

import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.ForkJoinPool
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class ExternalSyntheticBackport0Test {
    @Test
    fun setOfHoldsTwoDistinctNonNullElements() {
        assertEquals(hashSetOf("a", "b"), setOf("a", "b"))
        assertThrows(NullPointerException::class.java) { setOf("a", null) }
        assertThrows(IllegalArgumentException::class.java) { setOf("a", "a") }
    }

    @Test
    fun closeResourceClosesShutsDownOrRejects() {
        var closed = false
        closeResource(AutoCloseable { closed = true })
        assertTrue(closed)

        var done = false
        val executor = Executors.newSingleThreadExecutor()
        // The 200 ms sleep keeps the task running when closeResource is called, so done is true
        // only if closing waited.
        executor.execute { Thread.sleep(200); done = true }
        closeResource(executor)
        assertTrue(executor.isTerminated && done)

        assertThrows(IllegalArgumentException::class.java) { closeResource("text") }
        assertThrows(IllegalArgumentException::class.java) { closeResource(null) }

        val failure = IOException()
        // assertSame requires the thrown exception itself, not a wrapper around it.
        assertSame(failure, assertThrows(IOException::class.java) { closeResource(AutoCloseable { throw failure }) })
    }

    @Test(timeout = 10000)
    fun shutdownAndAwaitSkipsCommonPoolAndSurvivesInterrupt() {
        shutdownAndAwait(ForkJoinPool.commonPool())
        assertFalse(ForkJoinPool.commonPool().isShutdown)

        val started = CountDownLatch(1)
        val executor = Executors.newSingleThreadExecutor()
        // The task never ends by itself, so the executor can terminate only if its worker is
        // interrupted; the 10-second timeout fails the test if shutdownAndAwait hangs.
        executor.submit { started.countDown(); Thread.sleep(Long.MAX_VALUE) }
        started.await()
        Thread.currentThread().interrupt()
        shutdownAndAwait(executor)
        assertTrue(executor.isTerminated)
        // Thread.interrupted reads and clears the flag, so the interrupt set before the call must
        // still be pending afterwards.
        assertTrue(Thread.interrupted())
    }
}
