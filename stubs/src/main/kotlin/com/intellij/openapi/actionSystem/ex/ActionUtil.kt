// Stand-in for the host IDE's ActionUtil: the client property that hides a popup group's arrow.
package com.intellij.openapi.actionSystem.ex

import com.intellij.openapi.util.Key

object ActionUtil {
    @JvmField
    val HIDE_DROPDOWN_ICON: Key<Boolean> = Key("HIDE_DROPDOWN_ICON")
}
