/*
 * Picks a Monoid implementation by the receiver's runtime type, passing the receiver in and
 * binding the matching times or plus function. Only Int, Long and Double are handled; other types
 * throw, and the result is cast unchecked to Monoid<T>.
 */
package com.intellij.charts.dataframe.aggregation

/**
 * Returns a [Monoid] for the given [NumberOp] operation.
 */
fun <T : Number> T.monoid(op: NumberOp): Monoid<T> =
    when (this) {
        is Int -> IntMonoid(
            this,
            op = when (op) {
                // Int multiplication and addition wrap silently on overflow.
                NumberOp.TIMES -> Int::times
                NumberOp.PLUS -> Int::plus
            }
        )

        is Long -> LongMonoid(
            this,
            op = when (op) {
                NumberOp.TIMES -> Long::times
                NumberOp.PLUS -> Long::plus
            }
        )

        is Double -> DoubleMonoid(
            this,
            op = when (op) {
                // Double overflow yields infinity or NaN rather than an exception.
                NumberOp.TIMES -> Double::times
                NumberOp.PLUS -> Double::plus
            }
        )

        else -> throw UnsupportedOperationException("Unsupported monoid")
    } as Monoid<T>
