// Stand-in for the host's PsiFilter: collects the elements of one class in a tree.
package com.intellij.psi.util

import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementVisitor

open class PsiFilter<T : PsiElement>(private val filter: Class<T>) {
  /** A visitor that adds each element of the class, at any depth under the visited one, to [found]. */
  fun createVisitor(found: MutableList<T>): PsiElementVisitor = object : PsiElementVisitor() {
    override fun visitElement(element: PsiElement) {
      if (filter.isInstance(element)) found += filter.cast(element)
      element.children.forEach(::visitElement)
    }
  }
}
