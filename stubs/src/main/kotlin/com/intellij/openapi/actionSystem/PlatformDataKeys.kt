// Stand-in for the host IDE's PlatformDataKeys: the copy and paste providers of the context.
package com.intellij.openapi.actionSystem

import com.intellij.ide.CopyProvider
import com.intellij.ide.PasteProvider

object PlatformDataKeys {
    @JvmField
    val COPY_PROVIDER: DataKey<CopyProvider> = DataKey.create("copyProvider")

    @JvmField
    val PASTE_PROVIDER: DataKey<PasteProvider> = DataKey.create("pasteProvider")
}
