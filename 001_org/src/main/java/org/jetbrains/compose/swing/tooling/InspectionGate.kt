/*
 * Keeps every live gate in a weak set so that one followAll call can set each gate's observable
 * recording flag, and unreachable gates drop out.
 */
package org.jetbrains.compose.swing.tooling

import androidx.compose.runtime.mutableStateOf
import java.util.Collections
import java.util.WeakHashMap

internal class InspectionGate {
    init {
        gates += this
    }

    private val recording = mutableStateOf(isDebugInspectorInfoEnabled())

    val isRecording: Boolean get() = recording.value

    private fun follow(value: Boolean) {
        recording.value = value
    }

    companion object {
        private val gates: MutableSet<InspectionGate> = Collections.newSetFromMap(WeakHashMap())

        fun followAll(value: Boolean) {
            // Iterates over a copy so the weak set can change during the walk.
            gates.toList().forEach { it.follow(value) }
        }
    }

}
