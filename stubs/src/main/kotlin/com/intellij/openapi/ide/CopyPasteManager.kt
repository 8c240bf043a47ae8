// Stand-in for the host IDE's CopyPasteManager: the system clipboard.
package com.intellij.openapi.ide

import java.awt.Toolkit
import java.awt.datatransfer.Transferable

class CopyPasteManager private constructor() {
    /**
     * Sets only the system clipboard; the host also keeps a copy history.
     */
    fun setContents(content: Transferable) = Toolkit.getDefaultToolkit().systemClipboard.setContents(content, null)

    val contents: Transferable? get() = Toolkit.getDefaultToolkit().systemClipboard.getContents(null)

    companion object {
        private val instance = CopyPasteManager()

        @JvmStatic
        fun getInstance(): CopyPasteManager = instance
    }
}
