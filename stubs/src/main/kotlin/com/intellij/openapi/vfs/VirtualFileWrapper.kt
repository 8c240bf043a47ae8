// Stand-in for the host IDE's VirtualFileWrapper: a file chosen in a save dialog.
package com.intellij.openapi.vfs

import java.io.File

class VirtualFileWrapper(val file: File)
