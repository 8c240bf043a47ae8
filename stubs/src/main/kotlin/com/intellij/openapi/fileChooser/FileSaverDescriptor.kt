// Stand-in for the host IDE's FileSaverDescriptor: the save dialog's title, description and extensions.
package com.intellij.openapi.fileChooser

class FileSaverDescriptor(val title: String, val description: String, vararg val extensions: String)
