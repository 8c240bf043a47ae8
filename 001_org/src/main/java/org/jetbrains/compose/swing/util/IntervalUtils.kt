/*
 * Splits integers, in iteration order, into runs of consecutive values and reports each run as an
 * inclusive interval; the IntArray and Iterable versions share the same logic and skip values
 * rejected by include.
 */
package org.jetbrains.compose.swing.util

internal inline fun IntArray.forEachInterval(
    include: (Int) -> Boolean = { true },
    action: (start: Int, endInclusive: Int) -> Unit,
) {
    var started = false
    var start = 0
    var end = 0
    for (i in this) {
        if (include(i)) {
            if (!started) {
                started = true
                start = i
                end = i
            } else {
                // A gap, a repeat or a descending value closes the current run; for example
                // 3,4,5,9 reports (3,5), then (9,9) at the end.
                if (i != end + 1) {
                    action(start, end)
                    start = i
                }
                end = i
            }
        }
    }
    // Reports the last open run; if no value was included, nothing is reported.
    if (started) {
        action(start, end)
    }
}

internal inline fun Iterable<Int>.forEachInterval(
    include: (Int) -> Boolean = { true },
    action: (start: Int, endInclusive: Int) -> Unit,
) {
    var started = false
    var start = 0
    var end = 0
    for (i in this) {
        if (include(i)) {
            if (!started) {
                started = true
                start = i
                end = i
            } else {
                if (i != end + 1) {
                    action(start, end)
                    start = i
                }
                end = i
            }
        }
    }
    if (started) {
        action(start, end)
    }
}
