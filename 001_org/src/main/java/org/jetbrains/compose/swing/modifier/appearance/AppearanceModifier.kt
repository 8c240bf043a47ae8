@file:JvmName("AppearanceModifierKt")
@file:JvmMultifileClass

package org.jetbrains.compose.swing.modifier.appearance

import java.awt.Component
import javax.swing.AbstractButton
import javax.swing.JComponent
import javax.swing.JMenuItem
import javax.swing.text.Highlighter
import org.jetbrains.compose.swing.annotations.InternalSwingUiApi
import org.jetbrains.compose.swing.modifier.ComponentPropertyDescriptor
import org.jetbrains.compose.swing.modifier.RestorePolicy
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.property
import org.jetbrains.compose.swing.text.TextRange
import org.jetbrains.compose.swing.util.Key
import org.jetbrains.compose.swing.util.get
import org.jetbrains.compose.swing.util.set

/** Sets the component's name. */
public fun SwingModifier.name(name: String?): SwingModifier =
    property(NameProperty, name)

/** Associates a stable tag with the component for automated UI testing. */
public fun SwingModifier.testTag(tag: String): SwingModifier =
    property(TestTagProperty, tag)

/**
 * Returns null for a plain AWT Component, since only JComponents carry the tag.
 */
@InternalSwingUiApi
public fun Component.testTagOrNull(): String? =
    (this as? JComponent)?.get(TEST_TAG_KEY)

/**
 * Attaches an arbitrary client property to this component.
 */
public fun SwingModifier.clientProperty(key: Any, value: Any?): SwingModifier =
    then(ClientPropertyElement(key, value))

/**
 * Sets whether this component is opaque.
 *
 * For an [AbstractButton] that is not a [JMenuItem], an opaque value equal to its
 * content-area-filled state is treated as the default.
 */
public fun SwingModifier.opaque(opaque: Boolean): SwingModifier =
    property(OpaqueProperty, opaque, RestorePolicy.None)

/**
 * Highlights the given text [ranges] within a text component using [painter].
 */
public fun SwingModifier.highlights(ranges: List<TextRange>, painter: Highlighter.HighlightPainter): SwingModifier =
    then(HighlightsElement(ranges.toList(), painter))

/**
 * Reads and writes Component.name directly, so it applies to any AWT component.
 */
private val NameProperty = ComponentPropertyDescriptor<Component, String?>(
    name = "name",
    read = { it.name },
    write = { component, value -> component.name = value },
)

/**
 * The test tag is stored as a client property under this key, so reading it needs a JComponent.
 */
private val TEST_TAG_KEY = Key<String>("org.jetbrains.compose.swing.testTag")

private val TestTagProperty = ComponentPropertyDescriptor<JComponent, String?>(
    name = "testTag",
    read = { it.get(TEST_TAG_KEY) },
    write = { component, value -> component.set(TEST_TAG_KEY, value) },
)

/**
 * Reads null when opaque matches the button's content-area-filled state, so that state counts as
 * the default and is not recorded. Only non-menu AbstractButtons have a default; other components
 * always read their actual opaque value. On write, a null value falls back to the
 * content-area-filled state, which assumes a null only reaches an AbstractButton.
 */
internal val OpaqueProperty = ComponentPropertyDescriptor<JComponent, Boolean?>(
    name = "opaque",
    read = { c ->
        val defaultOpaque = (c as? AbstractButton)?.takeIf { it !is JMenuItem }?.isContentAreaFilled
        if (c.isOpaque == defaultOpaque) null else c.isOpaque
    },
    write = { c, v -> c.isOpaque = v ?: (c as AbstractButton).isContentAreaFilled },
)
