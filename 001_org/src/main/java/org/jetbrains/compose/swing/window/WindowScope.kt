package org.jetbrains.compose.swing.window

import javax.swing.JMenuBar
import javax.swing.JRootPane

/** The receiver of a window's content: the window's root pane and what is declared on it. */
public class WindowScope internal constructor(public val rootPane: JRootPane) {
    /** The [GlassPane] declared in this window, while one is composed. */
    internal var declaredGlassPane: WindowDecoration<PaneVisibility>? = null

    /** The [MenuBar] declared in this window, while one is composed. */
    internal var declaredMenuBar: WindowDecoration<JMenuBar?>? = null
}
