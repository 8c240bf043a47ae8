// Stand-in for the host's virtual file system: files of the local disk.
package com.intellij.openapi.vfs

import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths

class VirtualFile(private val path: Path) {
    val name: String get() = path.fileName.toString()

    fun toNioPath(): Path = path

    override fun toString() = path.toString()
}

class LocalFileSystem private constructor() {
    fun findFileByPath(path: String): VirtualFile? = Paths.get(path).takeIf { Files.exists(it) }?.let { VirtualFile(it.toAbsolutePath()) }

    fun refreshAndFindFileByIoFile(file: File): VirtualFile? = findFileByPath(file.path)

    companion object {
        private val instance = LocalFileSystem()

        @JvmStatic
        fun getInstance(): LocalFileSystem = instance
    }
}
