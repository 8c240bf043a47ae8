// Stand-in for the host IDE's common texts: the OK and Cancel button texts.
package com.intellij

object CommonBundle {
    @JvmStatic
    fun getOkButtonText(): String = "OK"

    @JvmStatic
    fun getCancelButtonText(): String = "Cancel"
}
