package org.jetbrains.compose.swing.components.layout

import java.awt.Dimension
import javax.swing.Box
import org.jetbrains.compose.swing.node.SwingNodeHolder

// The value is a (minimum, preferred, maximum) triple of sizes for the filler.
val EmptySpaceShapeUpdate: SwingNodeHolder<*>.(Any?) -> Unit = { value ->
    val (min, pref, max) = value as Triple<*, *, *>
    (component as Box.Filler).changeShape(min as Dimension, pref as Dimension, max as Dimension)
}
