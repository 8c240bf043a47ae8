/*
 * Gives the code formatter used when a language has none of its own; it keeps the base class's
 * empty import list.
 */
package org.jetbrains.completion.full.line.language.formatters

import com.intellij.psi.PsiElement
import org.jetbrains.completion.full.line.language.CodeFormatter

open class DefaultCodeFormatter : CodeFormatter() {
  /**
   * Pairs each element with its text, in the given order, for subclasses that collect imports.
   */
  protected fun asImportElements(elements: List<PsiElement>): List<ImportElement> = elements.map { ImportElement(it, it.text) }
}
