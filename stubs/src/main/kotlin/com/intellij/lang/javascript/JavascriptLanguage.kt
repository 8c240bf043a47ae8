// Stand-in for the host's JavaScript support (com.intellij.lang.javascript): the JavaScript,
// TypeScript and TypeScript JSX languages, their file types and the dialect options of a file.
package com.intellij.lang.javascript

import com.intellij.lang.Language
import com.intellij.openapi.fileTypes.LanguageFileType
import javax.swing.Icon

object JavascriptLanguage : Language("JavaScript")
object TypeScriptLanguage : Language("TypeScript")
object TypeScriptJSXLanguage : Language("TypeScript JSX")

/** .js and .jsx files. */
object JavaScriptFileType : LanguageFileType(JavascriptLanguage) {
  override fun getName() = "JavaScript"
  override fun getDefaultExtension() = "js"
  /**
   * No icon here; the platform's JavaScript file type shows one.
   */
  override fun getIcon(): Icon? = null
}

object TypeScriptFileType : LanguageFileType(TypeScriptLanguage) {
  override fun getName() = "TypeScript"
  override fun getDefaultExtension() = "ts"
  override fun getIcon(): Icon? = null
}

object TypeScriptJSXFileType : LanguageFileType(TypeScriptJSXLanguage) {
  override fun getName() = "TypeScript JSX"
  override fun getDefaultExtension() = "tsx"
  override fun getIcon(): Icon? = null
}

/** What a dialect allows: TypeScript types, JSX tags. */
data class DialectOptionHolder(val isTypeScript: Boolean, val hasJSX: Boolean) {
  companion object {
    val JS_WITH_JSX = DialectOptionHolder(isTypeScript = false, hasJSX = true)
    val TSX = DialectOptionHolder(isTypeScript = true, hasJSX = true)
  }
}
