/*
 * Looks up texts by key in the messages.DataSpellLLMLatestBundle resource bundle and fills in the
 * given parameters.
 */
package com.intellij.ml.llm.ds.latest

import com.intellij.DynamicBundle
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.PropertyKey

object DataSpellLLMLatestBundle {
  private const val BUNDLE_NAME = "messages.DataSpellLLMLatestBundle"

  private val BUNDLE = DynamicBundle(DataSpellLLMLatestBundle::class.java, BUNDLE_NAME)

  @JvmStatic
  @Nls
  fun message(key: @PropertyKey(resourceBundle = BUNDLE_NAME) String, vararg params: Any): String =
    BUNDLE.getMessage(key, *params)
}
