package org.jetbrains.compose.swing.components.text

import java.net.URL
import javax.swing.text.EditorKit

/** What a rendered editor pane shows: [markup], read by [kit], with links resolved against [baseUrl]. */
internal data class RenderedSource(val kit: EditorKit, val baseUrl: URL?, val markup: String)
