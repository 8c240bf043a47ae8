/*
 * Switches a layout owner between phases and enforces that each child is measured at most once per
 * phase. Calling enter clears per-child records and returns the previous state, so the caller can
 * restore it. trackMeasurementByParent then stamps a child with the owner's current phase, and it
 * fails if the child is measured again before a reset.
 */
@file:JvmName("LayoutStateKt")

package org.jetbrains.compose.swing.foundation.layout

internal fun ChildMeasurables.enter(state: LayoutState): LayoutState {
    for (index in 0 until layoutPass.size) {
        val child: ChildMeasurable = layoutPass[index]

        // Entering Measuring clears every record. Entering LayingOut clears only the records made
        // during layout, so a measurement made during the measure phase still blocks a second one.
        if (
            state == LayoutState.Measuring ||
            child.lineReadDuring == LayoutState.LayingOut
        ) {
            child.lineReadDuring = LayoutState.Idle
        }
        if (
            state == LayoutState.Measuring ||
            child.measuredByParent == LayoutState.LayingOut
        ) {
            child.measuredByParent = LayoutState.Idle
        }
    }

    // Counts each entry into the layout phase.
    if (state == LayoutState.LayingOut) {
        placementRun++
    }

    val oldState = layoutState
    layoutState = state
    return oldState
}

internal fun ChildMeasurable.trackMeasurementByParent() {
    check(measuredByParent === LayoutState.Idle) {
        "measure() may not be called multiple times on the same Measurable. " +
            "If you want to get the content size of the Measurable before calculating the " +
            "final constraints, please use methods like minIntrinsicWidth()/maxIntrinsicWidth() " +
            "and minIntrinsicHeight()/maxIntrinsicHeight()"
    }

    // Measuring is allowed only while the owner is in Measuring or LayingOut. The phase found here
    // is stored so that enter can later reset it.
    val parentState = owner.layoutState
    check(parentState !== LayoutState.Idle) {
        "Measurable could be only measured from the parent's measure or layout block. " +
            "Parents state is $parentState"
    }

    measuredByParent = parentState
}
