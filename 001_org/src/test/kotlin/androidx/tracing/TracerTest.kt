/*
 * Checks that traceCoroutine returns what its block computes: summing 1 through 4 under
 * runBlocking gives 10.
 */
package androidx.tracing

import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertEquals

class TracerTest {
    @Test
    fun traceCoroutineReturnsTheBlockResult() {
        val result = runBlocking { Tracer.traceCoroutine("sum") { (1..4).sum() } }
        assertEquals(10, result)
    }
}
