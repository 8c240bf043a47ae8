/*
 * Declares a JPanel composable driven by a PanelLayout, the child scopes that attach layout
 * constraints, and two helpers for grid and card layouts. Each scope modifier adds a
 * PanelParentDataElement that carries the constraint together with a parent protocol. That
 * protocol accepts only a JPanel whose layout manager is of the matching class.
 */
package org.jetbrains.compose.swing.components.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import java.awt.BorderLayout
import java.awt.CardLayout
import java.awt.Container
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import java.awt.GridLayout
import javax.swing.JPanel
import org.jetbrains.compose.swing.layout.ParentProtocol
import org.jetbrains.compose.swing.layout.parentProtocolOf
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.node.SwingNode

/**
 * A [JPanel] that lays its children out with [layout]; [content] gets the layout's scope, which
 * declares where each child goes (a region, grid-bag constraints or a card name).
 */
@Composable
fun <S : PanelScope> Panel(
    layout: PanelLayout<S>,
    modifier: SwingModifier = SwingModifier,
    content: @Composable S.() -> Unit,
) {
    // Another kind of layout installs its manager anew, so it gets a node of its own.
    key(layout.javaClass) {
        // The update runs installOn each time, so the current layout's settings reach the panel.
        // content runs with the layout's own scope as its receiver; for example, a Border layout's
        // children get region().
        SwingNode(
            factory = { JPanel() },
            modifier = modifier,
            update = { layout.installOn(this) },
        ) { layout.contentScope.content() }
    }
}

/** Children of a [PanelLayout.Border] panel. */
interface BorderPanelScope : PanelScope {
    /** Places the child in [region], one of the [BorderLayout] regions such as [BorderLayout.NORTH]. */
    fun SwingModifier.region(region: String): SwingModifier
}

/** Children of a [PanelLayout.GridBag] panel. */
interface GridBagPanelScope : PanelScope {
    /** Places the child by [constraints]; a copy is taken. */
    fun SwingModifier.constraints(constraints: GridBagConstraints): SwingModifier
}

/** Children of a [PanelLayout.Card] panel. */
interface CardPanelScope : PanelScope {
    /** Names the card the child is; [PanelLayout.Card.selectedCard] names the one shown. */
    fun SwingModifier.card(name: String): SwingModifier
}

/**
 * Accepts a parent only when it is a JPanel whose current layout manager is an instance of layout;
 * description labels the expected parent.
 */
private fun panelProtocol(description: String, layout: Class<*>): ParentProtocol =
    parentProtocolOf(description) { it is JPanel && layout.isInstance(it.layout) }

/**
 * Built once at file level and shared by every modifier of the same kind.
 */
private val BorderProtocol = panelProtocol("a Panel with PanelLayout.Border", BorderLayout::class.java)
private val GridBagProtocol = panelProtocol("a Panel with PanelLayout.GridBag", GridBagLayout::class.java)
private val CardProtocol = panelProtocol("a Panel with PanelLayout.Card", CardLayout::class.java)

internal object BorderPanelScopeImpl : BorderPanelScope {
    // The region string is passed on unchecked; BorderLayout places children only under its own
    // constants, such as NORTH.
    override fun SwingModifier.region(region: String): SwingModifier =
        then(PanelParentDataElement(region, BorderProtocol, "SwingModifier.region()"))
}

internal object GridBagPanelScopeImpl : GridBagPanelScope {
    /**
     * The clone means a caller that later mutates and reuses its GridBagConstraints object cannot
     * move this child.
     */
    override fun SwingModifier.constraints(constraints: GridBagConstraints): SwingModifier =
        then(PanelParentDataElement(constraints.clone(), GridBagProtocol, "SwingModifier.constraints()"))
}

internal object CardPanelScopeImpl : CardPanelScope {
    override fun SwingModifier.card(name: String): SwingModifier =
        then(PanelParentDataElement(name, CardProtocol, "SwingModifier.card()"))
}

/** Sets rows and columns together, never passing through a grid with neither. */
internal fun GridLayout.applyDimensions(rows: Int, cols: Int) {
    // GridLayout throws IllegalArgumentException when rows and columns would both be zero, so the
    // order of the two setters keeps one of them nonzero at every step. For example, going from
    // 3x0 to 0x4 sets columns to 4 first (giving 3x4) and then rows to 0. Going from 0x4 to 2x0
    // sets rows to 2 first, then columns to 0.
    if (rows == 0) {
        columns = cols
        this.rows = rows
    } else {
        this.rows = rows
        columns = cols
    }
}

/** A card layout that shows a card by name, or the first card for no name. */
class CardDeckLayout : CardLayout() {
    fun showCard(parent: Container, name: String?) {
        // A null name shows the first card through CardLayout.first. CardLayout.show ignores a
        // name that no card has, so the current card stays shown.
        if (name == null) first(parent) else show(parent, name)
    }
}
