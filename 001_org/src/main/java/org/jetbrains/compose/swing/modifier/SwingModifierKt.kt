/*
 * Builds SwingModifier chains and applies them to node holders. The builder functions each append
 * one element with then. applyModifier hands a pair of locals and modifier to updater.set, whose
 * block calls applyDeclaredModifier; that puts component defaults and inherited elements before
 * the declared modifier and diffs the result onto the holder. InheritModifier collects inheritable
 * NodeElements and extends LocalInheritedModifier for its content.
 */
@file:JvmName("SwingModifierKt")

package org.jetbrains.compose.swing.modifier

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import java.awt.Component
import kotlin.PublishedApi
import org.jetbrains.annotations.VisibleForTesting
import org.jetbrains.compose.swing.defaults.LocalComponentDefaults
import org.jetbrains.compose.swing.node.SwingNodeHolder
import org.jetbrains.compose.swing.node.SwingNodeUpdater

/**
 * The factory is not called here; it is wrapped in a ComposedModifier element at the end of the
 * chain.
 */
fun SwingModifier.composed(factory: @Composable SwingModifier.() -> SwingModifier): SwingModifier =
    then(ComposedModifier(factory))

@PublishedApi
internal fun Composer.materialize(modifier: SwingModifier): SwingModifier =
    materializeModifier(modifier)

fun SwingModifier.key(vararg keys: Any?): SwingModifier = then(KeyElement(keys.asList()))

fun <T : Component, V> SwingModifier.property(
    descriptor: ComponentPropertyDescriptor<in T, V>,
    value: V,
    restores: RestorePolicy = RestorePolicy.EverythingWritten,
    inheritable: Boolean = false,
    rewriteOn: String? = null,
    alsoOverwrites: List<ComponentPropertyDescriptor<in T, *>> = emptyList()
): SwingModifier = then(PropertyElement(descriptor, value, restores, inheritable, rewriteOn, alsoOverwrites))

/**
 * Fails with "The modifier node is not attached" when the node has no holder or the holder has no
 * owner.
 */
fun <T : SwingModifier.Node> T.requestAfterValidation(action: T.() -> Unit) =
    requireOwner().requestAfterValidation(this) { it.action() }

@PublishedApi
internal fun SwingNodeUpdater<*>.applyCompositionLocalMap(map: CompositionLocalMap) =
    updater.set(map) { compositionLocalMap = it }

/**
 * Only the modifier half is read in the block; the locals reach applyDeclaredModifier through the
 * holder's compositionLocalMap, which applyCompositionLocalMap sets.
 */
@PublishedApi
internal fun SwingNodeUpdater<*>.applyModifier(localMap: CompositionLocalMap, modifier: SwingModifier) =
    updater.set(localMap to modifier) { applyDeclaredModifier(it.second) }

/** Applies [modifier] over the component defaults and the inherited elements of the holder's composition locals. */
internal fun SwingNodeHolder<out Component>.applyDeclaredModifier(modifier: SwingModifier) {
    // With no locals map, base stays the empty SwingModifier, and then returns modifier unchanged.
    val locals = compositionLocalMap
    val base = if (locals == null) SwingModifier else locals[LocalComponentDefaults].applyTo(SwingModifier) then locals[LocalInheritedModifier]
    diffModifier(base then modifier, handsOver = false)
}

/** The inheritable elements declared on a node's ancestors, which it takes before its own. */
@PublishedApi
internal val LocalInheritedModifier = staticCompositionLocalOf<SwingModifier> { SwingModifier }

/** Passes the inheritable elements of [modifier], after those inherited, on to [content]. */
@PublishedApi
@Composable
internal fun InheritModifier(modifier: SwingModifier, content: @Composable () -> Unit) {
    // foldIn visits elements in chain order, so kept elements keep their order; plain Elements and
    // non-inheritable NodeElements are dropped.
    val inheritable = modifier.foldIn<SwingModifier>(SwingModifier) { acc, element ->
        if (element is SwingModifier.NodeElement<*, *> && element.inheritable) acc then element else acc
    }
    // If nothing is inheritable, the fold result is the empty companion, and then returns the
    // current chain unchanged.
    CompositionLocalProvider(LocalInheritedModifier provides (LocalInheritedModifier.current then inheritable), content = content)
}

/**
 * Applies the diff of [modifier] onto the holder.
 */
@VisibleForTesting
fun SwingNodeHolder<out Component>.applyModifierDiff(modifier: SwingModifier, handsOver: Boolean = false) =
    diffModifier(modifier, handsOver)

internal fun SwingNodeHolder<*>.resetModifierState(reset: Boolean = true) =
    resetNodes(reset)
