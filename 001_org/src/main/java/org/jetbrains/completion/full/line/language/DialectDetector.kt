package org.jetbrains.completion.full.line.language

import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile

/** Tells a file's dialect (a framework, or the file's language) to the model. */
interface DialectDetector {
  /** The dialect that the file's imports show, or null where they show none. */
  fun fromListOfImports(imports: List<PsiElement>): String? = null

  /** The dialect of the file itself: its language. */
  fun fromFile(file: PsiFile): String? = file.language.id
}
