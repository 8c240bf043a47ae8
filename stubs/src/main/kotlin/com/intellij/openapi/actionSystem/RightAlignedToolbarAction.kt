// Stand-in for the host IDE's RightAlignedToolbarAction: a toolbar places such actions at its end.
package com.intellij.openapi.actionSystem

interface RightAlignedToolbarAction
