// Stand-in for the host IDE's message bundle: reads <name>.properties through the given class's loader.
package com.intellij

import java.text.MessageFormat
import java.util.ResourceBundle

open class DynamicBundle(private val bundleClass: Class<*>, private val pathToBundle: String) {
    /**
     * Always the root locale, whatever language the IDE is set to.
     */
    private val bundle: ResourceBundle by lazy { ResourceBundle.getBundle(pathToBundle, java.util.Locale.ROOT, bundleClass.classLoader) }

    fun getMessage(key: String, vararg params: Any): String {
        val text = bundle.getString(key)
        return if (params.isEmpty()) text else MessageFormat.format(text, *params)
    }
}
