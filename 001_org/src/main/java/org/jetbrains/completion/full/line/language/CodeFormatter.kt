package org.jetbrains.completion.full.line.language

import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile

/** Prepares a file's code for the model. */
abstract class CodeFormatter {
  /** The file's imports, given to the model apart; none where the language has no formatter of its own. */
  open fun importElements(file: PsiFile): List<ImportElement> = emptyList()

  /** An import of the file: its element and text. */
  data class ImportElement(val element: PsiElement, val text: String)
}
