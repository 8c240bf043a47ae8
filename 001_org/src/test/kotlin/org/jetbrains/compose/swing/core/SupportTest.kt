package org.jetbrains.compose.swing.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import java.awt.Color
import javax.swing.JLabel
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertIs
import kotlin.test.assertTrue
import org.jetbrains.compose.swing.awaitUntil
import org.jetbrains.compose.swing.components.Label
import org.jetbrains.compose.swing.defaults.ProvideComponentDefaults
import org.jetbrains.compose.swing.defaults.componentDefaultKeyOf
import org.jetbrains.compose.swing.defaults.current
import org.jetbrains.compose.swing.defaults.provides
import org.jetbrains.compose.swing.inWindow
import org.jetbrains.compose.swing.modifier.appearance.background
import org.jetbrains.compose.swing.node.SwingNodeHolder
import org.jetbrains.compose.swing.platform.HostOs
import org.jetbrains.compose.swing.platform.hostOsOf
import org.jetbrains.compose.swing.text.TextRange
import org.jetbrains.compose.swing.tooling.InspectionGate
import org.jetbrains.compose.swing.tooling.NODE_KEY

class SupportTest {
    @Test
    fun `component defaults reach the content below them, and a null value takes one away`() {
        val accent = componentDefaultKeyOf<Color>("accent") { modifier, color -> modifier.background(color) }
        val read = mutableListOf<Color?>()
        inWindow({
            ProvideComponentDefaults(accent provides Color.RED) {
                read += accent.current
                ProvideComponentDefaults(accent provides null) { read += accent.current }
            }
        }) {}
        assertEquals(listOf(Color.RED, null), read)
    }

    @Test
    fun `the lifecycle owner of window content follows the window`() {
        lateinit var owner: LifecycleOwner
        inWindow({ owner = LocalLifecycleOwner.current }) { frame ->
            assertEquals(Lifecycle.State.RESUMED, owner.lifecycle.currentState)
            frame.isVisible = false
            awaitUntil { owner.lifecycle.currentState == Lifecycle.State.CREATED }
            assertEquals(Lifecycle.State.CREATED, owner.lifecycle.currentState)
        }
        assertEquals(Lifecycle.State.DESTROYED, owner.lifecycle.currentState)
    }

    @Test
    fun `with inspector info on, each component publishes its node and gates record`() {
        System.setProperty("org.jetbrains.compose.swing.inspectorInfo", "true")
        try {
            inWindow({ Label("x") }) { frame ->
                assertIs<SwingNodeHolder<*>>((frame.contentPane.getComponent(0) as JLabel).getClientProperty(NODE_KEY))
            }
            val gate = InspectionGate()
            assertTrue(gate.isRecording)
            InspectionGate.followAll(false)
            assertFalse(gate.isRecording)
        } finally {
            System.clearProperty("org.jetbrains.compose.swing.inspectorInfo")
        }
    }

    @Test
    fun `host os and text ranges`() {
        assertEquals(
            listOf(HostOs.MacOs, HostOs.Windows, HostOs.Linux, HostOs.Unknown),
            listOf("Mac OS X", "windows 11", "Linux", "SunOS").map(::hostOsOf),
        )
        val range = TextRange(3, -1)
        assertEquals(3, range.start)
        assertEquals(-1, range.end)
    }
}
