/*
 * Resolves localized chart strings by key from messages.ChartBundle through a DynamicBundle,
 * substituting the given parameters into the message.
 */
package com.intellij.charts.utils

import com.intellij.DynamicBundle
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.PropertyKey
import kotlin.jvm.JvmStatic

object ChartMessagesBundle {
    private const val BUNDLE_NAME = "messages.ChartBundle"

    @JvmStatic
    @Nls
    fun message(key: @PropertyKey(resourceBundle = BUNDLE_NAME) String, vararg params: Any): String {
        return BUNDLE.getMessage(key, *params)
    }

    private val BUNDLE = DynamicBundle(ChartMessagesBundle::class.java, BUNDLE_NAME)
}
