/*
 * Holds a value that arrives later through complete or cancel, and exposes it through the Future
 * interface. A one-slot queue keeps whichever call lands first. complete then runs a FutureTask
 * that reads that slot, which releases threads blocked in get.
 */
package com.fenmeria.googlePlayBilling

import java.io.IOException
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.FutureTask
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class CompletableFutureCompat<V> : Future<V> {
    @JvmField
    val completion: LinkedBlockingQueue<Result<V>> = LinkedBlockingQueue(1)
    @JvmField
    val result: FutureTask<V> = FutureTask(
        Callable { completion.peek().value }
    )

    /**
     * The task is cancelled only if this call took the slot, so a completed future stays
     * completed.
     */
    override fun cancel(mayInterruptIfRunning: Boolean): Boolean = completion.offer(
        Result.Cancel
    ).also { if (it) result.cancel(mayInterruptIfRunning) }

    fun complete(value: V): Boolean = completion.offer(
        Result.Ok(value)
    ).also { if (it) result.run() }

    /**
     * Blocks until complete runs the task. After cancel, the task throws CancellationException,
     * which this catch does not handle.
     */
    override fun get(): V {
        try {
            return result.get()
        } catch (ee: ExecutionException) {
            when (ee.cause) {
                is IOException -> println("Caught IOException within get(): ${ee.cause!!.message}")
                else -> println("Caught other exception within get(): ${ee.cause!!.message}")
            }
        }
        // A failed computation yields null instead of rethrowing
        @Suppress("UNCHECKED_CAST")
        return null as V
    }

    override fun isCancelled(): Boolean = completion.peek() is Result.Cancel


    override fun isDone() = !completion.isEmpty()

    override fun get(timeout: Long, unit: TimeUnit): V = result.get(timeout, unit)

    sealed class Result<out V> {
        abstract val value: V

        class Ok<V>(override val value: V) : Result<V>()

        object Cancel : Result<Nothing>() {
            override val value: Nothing
                get() = throw CancellationException()
        }
    }
}
