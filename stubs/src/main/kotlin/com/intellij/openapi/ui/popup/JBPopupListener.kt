// Stand-in for the host IDE's popup listener and its close event.
package com.intellij.openapi.ui.popup

interface JBPopupListener {
    fun onClosed(event: LightweightWindowEvent) {}
}

class LightweightWindowEvent
