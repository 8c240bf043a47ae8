/*
 * Describes how a Swing JPanel lays out its children as immutable values: each variant holds the
 * parameters of one AWT or Swing layout manager plus the content scope its children are declared
 * in. A variant's installOn registers steps on the panel's updater, most often an init step that
 * installs a fresh layout manager followed by one setter per parameter that writes into that
 * manager. Variants compare by their parameters, so two instances built with the same values are
 * equal and hash alike.
 */
package org.jetbrains.compose.swing.components.layout

import androidx.compose.runtime.Immutable
import java.awt.BorderLayout
import java.awt.CardLayout
import java.awt.FlowLayout
import java.awt.GridBagLayout
import java.awt.GridLayout
import javax.swing.BoxLayout
import javax.swing.JPanel
import org.jetbrains.compose.swing.annotations.BoxAxis
import org.jetbrains.compose.swing.annotations.FlowAlignment
import org.jetbrains.compose.swing.node.SwingNodeUpdater
import org.jetbrains.compose.swing.node.reconcileWithChildren

@Immutable
sealed class PanelLayout<S : PanelScope> (
    internal val contentScope: S,
) {

    /**
     * Registers this variant's steps on the panel's updater; where a layout is created in init,
     * that step is registered before the setters that act on the installed layout.
     */
    internal abstract fun installOn(updater: SwingNodeUpdater<JPanel>)

    /** Border layout — see [BorderLayout]. */
    class Border(
        val hgap: Int = 0,
        val vgap: Int = 0,
    ) : PanelLayout<BorderPanelScope>(contentScope = BorderPanelScopeImpl) {

        override fun installOn(updater: SwingNodeUpdater<JPanel>) {
            updater.init { layout = BorderLayout() }
            updater.setOnLayout<BorderLayout, Int>(hgap) { this.hgap = it }
            updater.setOnLayout<BorderLayout, Int>(vgap) { this.vgap = it }
        }

        override fun equals(other: Any?): Boolean =
            other is Border && hgap == other.hgap && vgap == other.vgap

        // Example: hgap 4 and vgap 2 hash to 31 * 4 + 2 = 126.
        override fun hashCode(): Int = 31 * hgap + vgap
    }

    class Flow(
        @FlowAlignment val alignment: Int = FlowLayout.CENTER,
        val hgap: Int = 5,
        val vgap: Int = 5
    ) : PanelLayout<PanelScope>(contentScope = PanelScopeImpl) {

        override fun installOn(updater: SwingNodeUpdater<JPanel>) {
            // The layout is built with fixed defaults, and the alignment and gap setters below
            // then write this variant's actual values into it.
            updater.init { layout = FlowLayout(FlowLayout.CENTER, 5, 5) }
            updater.setOnPlacement<FlowLayout, Int>(alignment) { this.alignment = it }
            updater.setOnLayout<FlowLayout, Int>(hgap) { this.hgap = it }
            updater.setOnLayout<FlowLayout, Int>(vgap) { this.vgap = it }
        }

        override fun equals(other: Any?): Boolean =
            other is Flow && alignment == other.alignment && hgap == other.hgap && vgap == other.vgap

        /**
         * Example: the defaults (CENTER, 5, 5) give (1 * 31 + 5) * 31 + 5 = 1121.
         */
        override fun hashCode(): Int = (alignment * 31 + hgap) * 31 + vgap
    }

    class Grid(
        val rows: Int = 1,
        val cols: Int = 0,
        val hgap: Int = 0,
        val vgap: Int = 0
    ) : PanelLayout<PanelScope>(contentScope = PanelScopeImpl) {

        override fun installOn(updater: SwingNodeUpdater<JPanel>) {
            updater.init { layout = GridLayout(1, 0) }
            // Rows and cols are passed together to applyDimensions, each setter taking the other
            // value from this variant, so a change to either one writes both at once.
            updater.setOnLayout<GridLayout, Int>(rows) { applyDimensions(it, this@Grid.cols) }
            updater.setOnLayout<GridLayout, Int>(cols) { applyDimensions(this@Grid.rows, it) }
            updater.setOnLayout<GridLayout, Int>(hgap) { this.hgap = it }
            updater.setOnLayout<GridLayout, Int>(vgap) { this.vgap = it }
        }

        override fun equals(other: Any?): Boolean =
            other is Grid && rows == other.rows && cols == other.cols && hgap == other.hgap && vgap == other.vgap

        override fun hashCode(): Int = ((rows * 31 + cols) * 31 + hgap) * 31 + vgap
    }

    class Box(
        @BoxAxis val axis: Int = BoxLayout.Y_AXIS
    ) : PanelLayout<PanelScope>(contentScope = PanelScopeImpl) {

        override fun installOn(updater: SwingNodeUpdater<JPanel>) {
            // BoxLayout is bound to its panel and axis when constructed and has no axis setter, so
            // each change of axis builds a new one; revalidate then requests a layout pass with
            // it.
            updater.set(axis) {
                val panel = this
                panel.layout = BoxLayout(panel, it)
                panel.revalidate()
            }
        }

        override fun equals(other: Any?): Boolean =
            other is Box && axis == other.axis

        override fun hashCode(): Int = axis
    }

    /** Grid-bag layout — see [GridBagLayout]. */
    object GridBag : PanelLayout<GridBagPanelScope>(contentScope = GridBagPanelScopeImpl) {
        /**
         * Takes no parameters, so installing only sets a GridBagLayout; as an object it is equal
         * only to itself and needs no equals or hashCode.
         */
        override fun installOn(updater: SwingNodeUpdater<JPanel>) {
            updater.init { layout = GridBagLayout() }
        }
    }

    /** Card layout — see [CardLayout]. The shown card follows
     * [selectedCard]. */
    class Card(
        val selectedCard: String,
        val hgap: Int = 0,
        val vgap: Int = 0,
    ) : PanelLayout<CardPanelScope>(contentScope = CardPanelScopeImpl) {

        override fun installOn(updater: SwingNodeUpdater<JPanel>) {
            updater.init { layout = CardLayout() }
            // This runs once the cards are added, after init has installed a CardLayout, so the cast
            // holds; show() switches cards without a new layout pass, hence the revalidate and repaint.
            updater.reconcileWithChildren {
                val panel = this
                (panel.layout as CardLayout).show(panel, selectedCard)
                panel.revalidate()
                panel.repaint()
            }
            updater.setOnLayout<CardLayout, Int>(hgap) { this.hgap = it }
            updater.setOnLayout<CardLayout, Int>(vgap) { this.vgap = it }
        }

        override fun equals(other: Any?): Boolean = other is Card &&
            selectedCard == other.selectedCard && hgap == other.hgap && vgap == other.vgap

        /**
         * Example: selectedCard "a" (hash 97) with both gaps 0 gives 97 * 31 * 31 = 93217.
         */
        override fun hashCode(): Int = (selectedCard.hashCode() * 31 + hgap) * 31 + vgap
    }

}
