/*
 * Tests support pieces below the components. These are component defaults provided through
 * composition, lifecycle owners tied to window visibility and minimizing, inspector node
 * publishing behind a system property, host OS detection and TextRange. Window tests compose into
 * a frame with inWindow, assert inside its block, and some also assert after it returns, once the
 * window is gone.
 */
package org.jetbrains.compose.swing.core

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import java.awt.BorderLayout
import java.awt.Color
import java.awt.Frame
import java.awt.event.WindowEvent
import javax.swing.JFrame
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.plaf.UIResource
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertIs
import kotlin.test.assertSame
import kotlin.test.assertTrue
import org.jetbrains.compose.swing.annotations.InternalSwingUiApi
import org.jetbrains.compose.swing.awaitApplied
import org.jetbrains.compose.swing.awaitUntil
import org.jetbrains.compose.swing.components.Label
import org.jetbrains.compose.swing.defaults.ProvideComponentDefaults
import org.jetbrains.compose.swing.defaults.componentDefaultKeyOf
import org.jetbrains.compose.swing.defaults.current
import org.jetbrains.compose.swing.defaults.provides
import org.jetbrains.compose.swing.foundation.label
import org.jetbrains.compose.swing.inWindow
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.appearance.background
import org.jetbrains.compose.swing.modifier.layout.layoutConstraint
import org.jetbrains.compose.swing.node.SwingNodeHolder
import org.jetbrains.compose.swing.platform.HostOs
import org.jetbrains.compose.swing.platform.hostOsOf
import org.jetbrains.compose.swing.text.TextRange
import org.jetbrains.compose.swing.tooling.InspectionGate
import org.jetbrains.compose.swing.tooling.NODE_KEY

class SupportTest {
    @Test
    fun `component defaults reach the components below them under their own modifier, and a null value takes one away`() {
        // A default key named "accent" whose value is applied to a component's modifier as a
        // background.
        val accent = componentDefaultKeyOf<Color>("accent") { modifier, color -> modifier.background(color) }
        val read = mutableListOf<Color?>()
        inWindow({
            // Label a takes the provided red. Label b keeps its own blue, so the caller's modifier
            // wins over the default. Label c sits under a null value, so it keeps the look and
            // feel's UIResource background.
            ProvideComponentDefaults(accent provides Color.RED) {
                read += accent.current
                Label("a", SwingModifier.layoutConstraint(BorderLayout.NORTH))
                Label("b", SwingModifier.layoutConstraint(BorderLayout.CENTER).background(Color.BLUE))
                ProvideComponentDefaults(accent provides null) {
                    read += accent.current
                    Label("c", SwingModifier.layoutConstraint(BorderLayout.SOUTH))
                }
            }
        }) { frame ->
            assertEquals(Color.RED, frame.contentPane.label("a").background)
            assertEquals(Color.BLUE, frame.contentPane.label("b").background)
            assertIs<UIResource>(frame.contentPane.label("c").background)
        }
        // The values read during composition: red under the outer provider, null under the inner
        // one.
        assertEquals(listOf(Color.RED, null), read)
    }

    @OptIn(InternalSwingUiApi::class)
    @Test
    fun `the lifecycle owner of window content follows the window, and its components find it`() {
        // Captured during composition so it can be checked inside and after the window's lifetime.
        lateinit var owner: LifecycleOwner
        inWindow({
            owner = LocalLifecycleOwner.current
            Label("x")
        }) { frame ->
            assertSame(owner, frame.contentPane.label("x").findLifecycleOwner())
            assertEquals(Lifecycle.State.RESUMED, owner.lifecycle.currentState)
            // Hiding the frame drops the owner to CREATED; once inWindow returns it is DESTROYED.
            frame.isVisible = false
            awaitUntil { owner.lifecycle.currentState == Lifecycle.State.CREATED }
            assertEquals(Lifecycle.State.CREATED, owner.lifecycle.currentState)
        }
        assertEquals(Lifecycle.State.DESTROYED, owner.lifecycle.currentState)
    }

    @Test
    fun `the lifecycle of a component in a frame of its own is STARTED while that frame is minimized`() {
        // Null at first, so rememberLifecycleOwner runs only once the panel exists inside its own
        // frame.
        var component by mutableStateOf<JPanel?>(null)
        lateinit var owner: LifecycleOwner
        inWindow({ component?.let { owner = rememberLifecycleOwner(it) } }) {
            val frame = JFrame().apply { setSize(100, 100); add(JPanel().also { component = it }); isVisible = true }
            // The state change is also reported by hand, as a window manager under test may not report it.
            fun setState(state: Int) {
                val old = frame.extendedState
                frame.extendedState = state
                frame.dispatchEvent(WindowEvent(frame, WindowEvent.WINDOW_STATE_CHANGED, old, state))
            }
            awaitApplied()
            assertEquals(Lifecycle.State.RESUMED, owner.lifecycle.currentState)
            // Minimizing lowers the owner to STARTED and restoring raises it to RESUMED, checked
            // right after each dispatched event.
            setState(Frame.ICONIFIED)
            assertEquals(Lifecycle.State.STARTED, owner.lifecycle.currentState)
            setState(Frame.NORMAL)
            assertEquals(Lifecycle.State.RESUMED, owner.lifecycle.currentState)
            frame.dispose()
        }
    }

    @Test
    fun `with inspector info on, each component publishes its node and gates record`() {
        // Set before composing so components publish their nodes, and cleared in finally so other
        // tests never see it.
        System.setProperty("org.jetbrains.compose.swing.inspectorInfo", "true")
        try {
            inWindow({ Label("x") }) { frame ->
                assertIs<SwingNodeHolder<*>>((frame.contentPane.getComponent(0) as JLabel).getClientProperty(NODE_KEY))
            }
            val gate = InspectionGate()
            assertTrue(gate.isRecording)
            // followAll(false) turns recording off even for a gate created before the call.
            InspectionGate.followAll(false)
            assertFalse(gate.isRecording)
        } finally {
            System.clearProperty("org.jetbrains.compose.swing.inspectorInfo")
        }
    }

    @Test
    fun `host os and text ranges`() {
        // Matching ignores case ("windows 11") and maps names it does not know to Unknown.
        assertEquals(
            listOf(HostOs.MacOs, HostOs.Windows, HostOs.Linux, HostOs.Unknown),
            listOf("Mac OS X", "windows 11", "Linux", "SunOS").map(::hostOsOf),
        )
        // TextRange keeps start and end as given, a negative end included, with no reordering or
        // clamping.
        val range = TextRange(3, -1)
        assertEquals(3, range.start)
        assertEquals(-1, range.end)
    }
}
