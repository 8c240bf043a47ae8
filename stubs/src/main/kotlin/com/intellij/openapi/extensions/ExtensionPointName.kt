// Stand-in for the host's extension points (com.intellij.openapi.extensions.ExtensionPointName):
// keeps the extensions registered under a name (the host registers them from plug-in descriptors).
package com.intellij.openapi.extensions

class ExtensionPointName<T : Any>(val name: String) {
  @Suppress("UNCHECKED_CAST")
  val extensionList: List<T> get() = registered[name].orEmpty().toList() as List<T>

  fun registerExtension(extension: T) {
    registered.getOrPut(name) { mutableListOf() }.add(extension)
  }

  private companion object {
    val registered = java.util.concurrent.ConcurrentHashMap<String, MutableList<Any>>()
  }
}
