/*
 * Appearance modifier elements for Swing components. Client properties and borders become
 * PropertyElements with their own descriptors, and they restore everything written when they
 * leave. A border is declared as a BorderSpec data value, so equal specs compare equal as
 * elements. Highlights are a node element that adds one highlight per text range and removes its
 * own tags on update and on detach.
 */
@file:JvmName("AppearanceModifierKt")
@file:JvmMultifileClass

package org.jetbrains.compose.swing.modifier.appearance

import java.awt.Color
import javax.swing.BorderFactory
import javax.swing.JComponent
import javax.swing.border.Border
import javax.swing.text.Highlighter
import javax.swing.text.JTextComponent
import org.jetbrains.compose.swing.modifier.ComponentPropertyDescriptor
import org.jetbrains.compose.swing.modifier.PropertyElement
import org.jetbrains.compose.swing.modifier.RestorePolicy
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.text.TextRange

/** The client property [key] of a component; keys that compare equal name one property. */
internal fun ClientPropertyElement(key: Any, value: Any?): SwingModifier.Element = PropertyElement(
    ComponentPropertyDescriptor<JComponent, Any?>("clientProperty($key)", { it.getClientProperty(key) }, { c, v -> c.putClientProperty(key, v) }),
    value, RestorePolicy.EverythingWritten, false, null, emptyList(),
)

/** A border by what it is made of, so that equal declarations make one border. */
internal sealed interface BorderSpec {
    // Called on each write; Line and Empty build a new border every time, while Instance hands
    // back the stored one.
    fun toBorder(): Border?

    data class Instance(val border: Border?) : BorderSpec {
        override fun toBorder(): Border? = border
    }

    data class Line(val color: Color, val thickness: Int) : BorderSpec {
        override fun toBorder(): Border = BorderFactory.createLineBorder(color, thickness)
    }

    data class Empty(val top: Int, val left: Int, val bottom: Int, val right: Int) : BorderSpec {
        override fun toBorder(): Border = BorderFactory.createEmptyBorder(top, left, bottom, right)
    }
}

/**
 * Reads wrap the current border in Instance, so a captured value writes back the very same border
 * object.
 */
private val BorderProperty = ComponentPropertyDescriptor<JComponent, BorderSpec>(
    "border",
    { BorderSpec.Instance(it.border) },
    { component, spec -> component.border = spec.toBorder() },
)

internal fun BorderElement(spec: BorderSpec): SwingModifier.Element =
    PropertyElement(BorderProperty, spec, RestorePolicy.EverythingWritten, false, null, emptyList())

/** Highlights [ranges] of a text component with [painter] while declared. */
internal data class HighlightsElement(val ranges: List<TextRange>, val painter: Highlighter.HighlightPainter) :
    SwingModifier.NodeElement<JTextComponent, HighlightsElement.Node>() {
    override val name: String get() = "highlights"
    override val targetType: Class<JTextComponent> get() = JTextComponent::class.java
    override val declaredValues: Map<String, Any?> get() = mapOf("ranges" to ranges)

    override fun create() = Node()

    override fun update(node: Node) = node.show(ranges, painter)

    // Any next highlights element is adopted, so new ranges reuse the node.
    override fun adopt(node: Node, next: SwingModifier.NodeElement<*, *>): Boolean = next is HighlightsElement

    class Node : SwingModifier.ComponentNode<JTextComponent>() {
        private var tags: List<Any> = emptyList()

        fun show(ranges: List<TextRange>, painter: Highlighter.HighlightPainter) {
            // Old tags are removed first, so each show leaves only the new ranges highlighted.
            clear()
            // With no highlighter nothing is added, and tags stays empty.
            val highlighter = component.highlighter ?: return
            tags = ranges.map { highlighter.addHighlight(it.start, it.end, painter) }
        }

        private fun clear() {
            // Removes only the tags this node added, leaving any other highlights in place.
            tags.forEach { component.highlighter?.removeHighlight(it) }
            tags = emptyList()
        }

        override fun onDetach() = clear()
    }
}
