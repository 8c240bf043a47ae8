/*
 * Wraps each placeholder selector element in exactly one SassScssPlaceholderSelectorReference, so
 * the element can be resolved through that reference; other elements get no references.
 */
package org.jetbrains.plugins.scss.references

import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.PsiReferenceProvider
import com.intellij.util.ProcessingContext
import org.jetbrains.plugins.scss.psi.SassScssPlaceholderSelector

/**
 * Creates references from placeholder selectors.
 */
class SassScssPlaceholderSelectorReferenceProvider: PsiReferenceProvider() {
    override fun getReferencesByElement(element: PsiElement, context: ProcessingContext): Array<out PsiReference> {
        if (element is SassScssPlaceholderSelector) {
            return arrayOf(SassScssPlaceholderSelectorReference(element))
        }
        // Any other element type gets the shared empty array, meaning no references.
        return PsiReference.EMPTY_ARRAY
    }
}
