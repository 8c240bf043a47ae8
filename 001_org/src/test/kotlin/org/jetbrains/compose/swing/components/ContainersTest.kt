/*
 * Checks the container components. Panels must place their children by each layout. Scroll, split
 * and tabbed panes must write user changes back to state and follow state changes. Internal frames
 * must keep their bounds, maximized and iconified flags in step with an `InternalFrameState` and
 * report a close. Geometry is read from the Swing components; colours are read from the screen to
 * prove painting.
 */
package org.jetbrains.compose.swing.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.awt.BorderLayout
import java.awt.Color
import java.awt.Container
import java.awt.Dimension
import java.awt.GridBagConstraints
import java.awt.Rectangle
import javax.swing.JDesktopPane
import javax.swing.JInternalFrame
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.JSplitPane
import javax.swing.JTabbedPane
import javax.swing.JToolBar
import javax.swing.event.ChangeListener
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import org.jetbrains.compose.swing.awaitApplied
import org.jetbrains.compose.swing.awaitUntil
import org.jetbrains.compose.swing.components.desktop.DesktopPane
import org.jetbrains.compose.swing.components.desktop.InternalFrame
import org.jetbrains.compose.swing.components.desktop.rememberInternalFrameState
import org.jetbrains.compose.swing.components.desktop.InternalFrameState
import org.jetbrains.compose.swing.components.layout.EmptySpace
import org.jetbrains.compose.swing.components.layout.Panel
import org.jetbrains.compose.swing.components.layout.PanelLayout
import org.jetbrains.compose.swing.components.layout.ScrollPane
import org.jetbrains.compose.swing.components.layout.ScrollState
import org.jetbrains.compose.swing.components.layout.SplitPane
import org.jetbrains.compose.swing.components.layout.TabbedPane
import org.jetbrains.compose.swing.components.layout.ToolBar
import org.jetbrains.compose.swing.inWindow
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.appearance.background
import org.jetbrains.compose.swing.modifier.appearance.emptyBorder
import org.jetbrains.compose.swing.modifier.appearance.opaque
import org.jetbrains.compose.swing.modifier.layout.layoutConstraint

/**
 * Opaque is set so that the background colour is actually painted and can be seen on screen.
 */
private fun colored(color: Color) = SwingModifier.opaque(true).background(color)

/** The components of the panel in [frame] at [path], by index from the content pane. */
private fun java.awt.Component.child(vararg path: Int): java.awt.Component =
    path.fold(this) { at, index -> (at as Container).getComponent(index) }

class ContainersTest {
    @Test
    fun `each panel layout places its children`() {
        // Selects which card the card layout shows; it starts on "two".
        var card by mutableStateOf("two")
        inWindow({
            Panel(PanelLayout.Border()) {
                Label("north", colored(Color.RED).region(BorderLayout.NORTH))
                // One row of three columns with a 4-pixel horizontal gap.
                Panel(PanelLayout.Grid(rows = 1, cols = 3, hgap = 4), SwingModifier.region(BorderLayout.CENTER)) {
                    Panel(PanelLayout.Flow()) { Label("a"); Label("b") }
                    Panel(PanelLayout.Box()) { Label("c"); EmptySpace(Dimension(0, 10)); Label("d") }
                    Panel(PanelLayout.Card(card)) {
                        Label("1", colored(Color.BLUE).card("one"))
                        Label("2", colored(Color.GREEN).card("two"))
                    }
                }
                Panel(PanelLayout.GridBag, SwingModifier.region(BorderLayout.SOUTH)) {
                    // "x" is declared first but placed in column 1, so the grid-bag order differs
                    // from declaration order.
                    Label("x", SwingModifier.constraints(GridBagConstraints().apply { gridx = 1 }))
                    Label("y", SwingModifier.constraints(GridBagConstraints().apply { gridx = 0 }))
                }
            }
        }) { frame ->
            val root = frame.contentPane.child(0) as JPanel
            // Waits for layout, with a non-zero width, and for the north label to be painted.
            awaitUntil { root.width > 0 && shownColor(root, 2, 2) == Color.RED }
            val north = root.child(0)
            assertEquals(0, north.y)
            // A north component spans the whole width of a `BorderLayout`.
            assertEquals(root.width, north.width)
            assertEquals(Color.RED, shownColor(north, 2, 2))
            val grid = root.child(1) as JPanel
            val (flow, box, cards) = grid.components.toList()
            // Neighbours in the grid are one cell width plus the 4-pixel gap apart. For example,
            // flow at x 0 and width 130 puts box at x 134.
            assertEquals(listOf(flow.width + 4, box.width + 4), listOf(box.x - flow.x, cards.x - box.x))
            assertTrue(flow.child(0).x < flow.child(1).x && flow.child(0).y == flow.child(1).y)
            // The child at index 1 is the 10-pixel `EmptySpace`, so "d" starts 10 pixels below the
            // bottom of "c".
            assertEquals(box.child(0).height + 10, box.child(2).y - box.child(0).y)
            // Card "two", green, shows first.
            assertEquals(Color.GREEN, shownColor(cards, 2, 2))
            card = "one"
            awaitUntil { shownColor(cards, 2, 2) == Color.BLUE }
            assertEquals(Color.BLUE, shownColor(cards, 2, 2))
            val bag = root.child(2) as JPanel
            assertTrue(bag.child(1).x < bag.child(0).x, "y stands in column 0, before x")
            // The `SOUTH` panel lies below the centre grid.
            assertTrue(bag.y > grid.y)
        }
    }

    @Test
    fun `scroll, split and tabbed panes report what the user does`() {
        // Starts scrolled 40 pixels down, as the wait on `viewPosition.y` confirms.
        val scroll = ScrollState(0, 40)
        var divider by mutableIntStateOf(100)
        var tab by mutableIntStateOf(1)
        inWindow({
            Panel(PanelLayout.Grid(rows = 1, cols = 2)) {
                ScrollPane(state = scroll) {
                    // The 300-pixel empty border makes the label larger than its viewport, so it
                    // can scroll. `viewport()` and `rowHeader()` pick the pane slot for each
                    // label.
                    Label("big", colored(Color.PINK).emptyBorder(300).viewport())
                    Label("rows", SwingModifier.rowHeader())
                }
                SplitPane(divider, { divider = it }) {
                    // The listener copies the user's tab choice back into `tab`.
                    TabbedPane(tab, ChangeListener { tab = (it.source as JTabbedPane).selectedIndex }) {
                        Label("first", SwingModifier.layoutConstraint("First"))
                        Label("second", SwingModifier.layoutConstraint("Second"))
                    }
                    ToolBar { Label("tool") }
                }
            }
        }) { frame ->
            val (pane, split) = frame.contentPane.child(0).let { (it as Container).components.toList() }
            pane as JScrollPane
            split as JSplitPane
            awaitUntil { pane.viewport.viewPosition.y == 40 }
            assertEquals("rows", (pane.rowHeader.view as JLabel).text)
            assertEquals(40, pane.viewport.viewPosition.y)
            // A y of 1000 is past the end of the view; the assertion below expects it held to view
            // height minus viewport height.
            scroll.scrollTo(30, 1000)
            awaitUntil { pane.viewport.viewPosition.x == 30 }
            assertEquals(pane.viewport.view.height - pane.viewport.height, pane.viewport.viewPosition.y, "kept within the view")
            // Moving the scroll bar, as a user would, must update the state's y.
            pane.verticalScrollBar.value = 70
            awaitApplied()
            assertEquals(70, scroll.y)
            assertEquals(Color.PINK, shownColor(pane.viewport, 3, 3))

            assertEquals(100, split.dividerLocation)
            // Setting the divider on the Swing side stands in for the user dragging it; the
            // callback must write 120 back.
            split.dividerLocation = 120
            awaitApplied()
            assertEquals(120, divider)
            // The state drives the divider too.
            divider = 80
            awaitApplied()
            assertEquals(80, split.dividerLocation)

            val tabs = split.leftComponent as JTabbedPane
            assertTrue(split.rightComponent is JToolBar)
            // Each child's layout constraint becomes its tab title.
            assertEquals(listOf("First", "Second"), (0 until tabs.tabCount).map(tabs::getTitleAt))
            assertEquals(1, tabs.selectedIndex)
            // Selecting a tab on the Swing side writes the index back through the
            // `ChangeListener`.
            tabs.selectedIndex = 0
            awaitApplied()
            assertEquals(0, tab)
            tab = 1
            awaitApplied()
            assertEquals(1, tabs.selectedIndex)
        }
    }

    @Test
    fun `internal frames follow their state both ways and report a close`() {
        var open by mutableStateOf(true)
        var closes = 0
        // The state is remembered inside the composition, so it is assigned there and read later
        // by the script.
        lateinit var state: InternalFrameState
        inWindow({
            DesktopPane {
                if (open) {
                    state = rememberInternalFrameState(Rectangle(20, 30, 150, 100))
                    InternalFrame("Notes", state, onClose = { closes++; open = false }) {
                        Label("inside", colored(Color.MAGENTA))
                    }
                }
            }
        }) { frame ->
            val desktop = frame.contentPane.child(0) as JDesktopPane
            val internal = desktop.allFrames.single()
            awaitUntil { internal.isShowing && shownColor(internal.contentPane, 10, 10) == Color.MAGENTA }
            assertEquals("Notes", internal.title)
            // The frame takes its initial bounds from the remembered state.
            assertEquals(Rectangle(20, 30, 150, 100), internal.bounds)
            assertEquals(Color.MAGENTA, shownColor(internal.contentPane, 10, 10))

            // The bounds are set before maximizing, so they are what un-maximizing must restore.
            state.bounds = Rectangle(40, 50, 160, 110)
            state.maximized = true
            awaitApplied()
            assertTrue(internal.isMaximum)
            // A maximized internal frame fills the desktop.
            assertEquals(desktop.size, internal.size)
            // Un-maximizing on the Swing side must clear the state's flag and bring back the
            // bounds set earlier.
            internal.isMaximum = false
            awaitApplied()
            assertFalse(state.maximized)
            assertEquals(Rectangle(40, 50, 160, 110), internal.bounds)

            // A move made on the Swing side updates the state's location and keeps its size, 160
            // by 110.
            internal.setLocation(5, 6)
            awaitUntil { state.bounds.location == internal.location }
            assertEquals(Rectangle(5, 6, 160, 110), state.bounds)
            internal.isIcon = true
            awaitApplied()
            assertTrue(state.iconified)
            state.iconified = false
            awaitApplied()
            assertFalse(internal.isIcon)

            // The default close action calls `onClose`, which sets `open` to false; the frame then
            // leaves the composition and the desktop.
            internal.doDefaultCloseAction()
            awaitApplied()
            assertEquals(1, closes)
            assertTrue(desktop.allFrames.isEmpty())
        }
    }
}
