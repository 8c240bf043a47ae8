// Stand-in for the host's VirtualFileUrl: a file's URL, whether or not the file exists.
package com.intellij.platform.workspace.storage.url

data class VirtualFileUrl(val url: String) {
    fun getParent(): VirtualFileUrl? {
        val slash = url.trimEnd('/').lastIndexOf('/')
        return if (slash < 0) null else VirtualFileUrl(url.substring(0, slash))
    }

    fun append(relativePath: String): VirtualFileUrl = VirtualFileUrl(url.trimEnd('/') + "/" + relativePath)

    override fun toString(): String = url
}

/** Keeps one URL object per URL. */
class VirtualFileUrlManager {
    private val urls = java.util.concurrent.ConcurrentHashMap<String, VirtualFileUrl>()

    fun storeAndGet(url: String): VirtualFileUrl = urls.getOrPut(url) { VirtualFileUrl(url) }
}
