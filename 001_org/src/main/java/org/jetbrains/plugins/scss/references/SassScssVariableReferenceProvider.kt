/*
 * Gives each SassScssVariable element exactly one SassScssVariableReference, with no further
 * condition, unlike the include provider's mixin-name check.
 */
package org.jetbrains.plugins.scss.references

import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.PsiReferenceProvider
import com.intellij.util.ProcessingContext
import org.jetbrains.plugins.scss.psi.SassScssVariable

class SassScssVariableReferenceProvider: PsiReferenceProvider() {
    override fun getReferencesByElement(element: PsiElement, context: ProcessingContext): Array<out PsiReference> {
        if (element is SassScssVariable) {
            return arrayOf(SassScssVariableReference(element))
        }
        // Any other element type gets the shared empty array.
        return PsiReference.EMPTY_ARRAY
    }
}
