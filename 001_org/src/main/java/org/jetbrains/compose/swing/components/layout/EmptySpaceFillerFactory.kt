/*
 * Produces a new Box.Filler whose minimum, preferred and maximum sizes all start at zero.
 */
package org.jetbrains.compose.swing.components.layout

import java.awt.Dimension
import javax.swing.Box

object EmptySpaceFillerFactory : () -> Box.Filler {
    override fun invoke(): Box.Filler {
         return Box.Filler(Dimension(), Dimension(), Dimension())
    }
}
