package org.jetbrains.compose.swing.components.selection

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCompositionContext
import androidx.compose.runtime.rememberUpdatedState

import androidx.compose.runtime.mutableStateOf
import java.awt.Component
import javax.swing.DefaultListCellRenderer

import javax.swing.JComboBox
import javax.swing.JList
import javax.swing.ListCellRenderer

import kotlin.jvm.javaObjectType
import kotlin.reflect.KClass

import org.jetbrains.compose.swing.modifier.ComponentPropertyDescriptor
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.property

/**
 * One descriptor covers both JList and JComboBox, each reached through its own renderer getter and
 * setter.
 */
private val ListCellRendererProperty: ComponentPropertyDescriptor<Component, ListCellRenderer<in Any>> =
    ComponentPropertyDescriptor(
        "listItemRenderer",
        ComponentPropertyDescriptor.accessor<JList<Any>, ListCellRenderer<in Any>>(
            { it.cellRenderer },
            { list, renderer -> list.cellRenderer = renderer }
        ),
        ComponentPropertyDescriptor.accessor<JComboBox<Any>, ListCellRenderer<in Any>>(
            { it.renderer },
            { combo, renderer -> combo.renderer = renderer }
        )
    )

/**
 * A cell component for rendering the item held by [itemState]. The item can come
 * from e.g. a list or a combobox. The rendering is being done by the provided
 * [itemContent].
 */
@Composable
private fun <T> Cell(
    itemState: State<Any?>,
    scope: ListItemScope,
    itemContent: State<@Composable ListItemScope.(T) -> Unit>,
) {
    // The cast is unchecked because the item arrives erased from the Swing model; a value of the
    // wrong type fails only where the content uses it as T.
    @Suppress("UNCHECKED_CAST")
    itemContent.value(scope, itemState.value as T)
}

/**
 * Creates a new [ListCellRenderer] which displays cells using the provided
 * [content].
 *
 * @param T the type of items being rendered
 * @param content the [Composable] rendering needed for items
 * @return A [ListCellRenderer] which is suitable for e.g. `JList` or even `JComboBox`
 */
@Suppress("FunctionNaming", "UPPER_BOUND_VIOLATED_WARNING")
@Composable
inline fun <reified T : Any> rememberListItemRenderer(
    @Suppress("UPPER_BOUND_VIOLATED_BASED_ON_JAVA_ANNOTATIONS")
    noinline content: @Composable ListItemScope.(T) -> Unit,
): ListCellRenderer<*> = rememberListItemRenderer(T::class, content)

/**
 * Creates a new [ListCellRenderer] which displays cells using the provided
 * [content].
 *
 * @param T the type of items being rendered
 * @param itemType the class of the type of items being rendered
 * @param content the [Composable] rendering needed for items
 * @return A [ListCellRenderer] which is suitable for e.g. `JList` or even `JComboBox`
 */
@Suppress("FunctionNaming", "UPPER_BOUND_VIOLATED_WARNING")
@Composable
fun <T : Any> rememberListItemRenderer(
    @Suppress("UPPER_BOUND_VIOLATED_BASED_ON_JAVA_ANNOTATIONS")
    itemType: KClass<T>,
    content: @Composable ListItemScope.(T) -> Unit,
): ListCellRenderer<*> = rememberListItemRenderer(itemType.javaObjectType, content)

/**
 * Creates a new [ListCellRenderer] which displays cells using the provided
 * [content].
 *
 * @param T the type of items being rendered
 * @param itemType the class of the type of items being rendered
 * @param content the [Composable] rendering needed for items
 * @return A [ListCellRenderer] which is suitable for e.g. `JList` or even `JComboBox`
 */
@Suppress("FunctionNaming", "UPPER_BOUND_VIOLATED_WARNING")
@Composable
fun <T> rememberListItemRenderer(
    @Suppress("UPPER_BOUND_VIOLATED_BASED_ON_JAVA_ANNOTATIONS") itemType: Class<*>?,
    content: @Composable ListItemScope.(T) -> Unit,
): ListCellRenderer<*> {
    // The parent context links each cell's composition to this one, so cells see the same
    // composition locals.
    val parentComposition = rememberCompositionContext()
    // Wrapping content in updated state lets the remembered renderer always draw with the latest
    // lambda without being recreated on each recomposition.
    val currentContent = rememberUpdatedState(content)

    // the renderer is only recreated when the parent composition or the item type changes
    val renderer = remember(parentComposition, itemType) {
        // A null item type is passed through as is; the KClass overload always gives the boxed
        // class, so primitive item types match their boxed values.
        ComposingListCellRenderer(parentComposition, itemType, currentContent)
    }

    // The renderer holds composition state, so it is disposed when it leaves the composition or is
    // replaced after a change of parent composition or item type.
    DisposableEffect(renderer) {
        onDispose {
            renderer.dispose()
        }
    }

    // The same instance is returned across recompositions unless a remember key changes, so a
    // modifier using it is not reapplied needlessly.
    return renderer
}

/**
 * A [SwingModifier] sets the `cellRendererProperty` to the provided [renderer]
 *
 * This modifier understands the following components:
 * - `JList`
 * - `JComboBox`
 *
 */
fun SwingModifier.listItemRenderer(
    renderer: ListCellRenderer<*>,
): SwingModifier {
    // Swing stores renderers as ListCellRenderer<in E>; the erasure lets one renderer be set on
    // any JList or JComboBox whatever its element type.
    @Suppress("UNCHECKED_CAST")
    val erased = renderer as ListCellRenderer<in Any>
    return property(ListCellRendererProperty, erased)
}

/**
 * A [SwingModifier] sets the `cellRendererProperty` to the provided [renderer]
 * if the [renderer] is not `null`.
 *
 * This modifier understands the following components:
 * - `JList`
 * - `JComboBox`
 *
 */
fun SwingModifier.declaredListItemRenderer(
    renderer: ListCellRenderer<*>?,
): SwingModifier = if (renderer == null) this else listItemRenderer(renderer)

/**
 * A [ListCellRenderer] that composes each cell with [content] below [parent] when the cell is
 * asked for. No item (null), or one that is no [itemType], is drawn by the default renderer.
 */
internal class ComposingListCellRenderer<T>(
    parent: CompositionContext,
    private val itemType: Class<*>?,
    private val content: State<@Composable ListItemScope.(T) -> Unit>,
) : ListCellRenderer<Any?> {
    // Each cell is composed at once when asked for, so it paints what it shows.
    private val host = CellHost(parent)
    private val fallback = DefaultListCellRenderer()

    override fun getListCellRendererComponent(
        list: JList<out Any?>,
        value: Any?,
        index: Int,
        isSelected: Boolean,
        cellHasFocus: Boolean,
    ): Component {
        if (value == null || (itemType != null && !itemType.isInstance(value))) {
            return fallback.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus)
        }
        val scope = MutableListItemScope()
        scope.index = index
        scope.isSelected = isSelected
        scope.cellHasFocus = cellHasFocus
        val item = mutableStateOf(value)
        return host.show { Cell(item, scope, content) }.apply {
            background = if (isSelected) list.selectionBackground else list.background
        }
    }

    fun dispose() = host.dispose()
}
