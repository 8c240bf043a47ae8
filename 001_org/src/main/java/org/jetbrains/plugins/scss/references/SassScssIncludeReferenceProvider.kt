package org.jetbrains.plugins.scss.references

import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.PsiReferenceProvider
import com.intellij.util.ProcessingContext
import org.jetbrains.plugins.scss.psi.SassScssInclude

/**
 * Creates references to mixin declarations (from includes).
 */
class SassScssIncludeReferenceProvider: PsiReferenceProvider() {
    override fun getReferencesByElement(element: PsiElement, context: ProcessingContext): Array<out PsiReference> {
        // Only includes that name a mixin get a reference.
        if (element is SassScssInclude && element.mixinNameElement != null) {
            return arrayOf(SassScssMixinReference(element))
        }
        // Any other element, or an include with no mixin name, gets the shared empty array, so
        // callers never receive null and no new array is allocated.
        return PsiReference.EMPTY_ARRAY
    }
}
