/*
 * Reuses the CSS file stub serializer for a given language, giving it that language's id plus
 * ".file" as its external id.
 */
package org.jetbrains.plugins.scss.psi

import com.intellij.lang.Language
import com.intellij.psi.css.impl.stubs.CssFileStubSerializer

class SassScssFileStubSerializer(language: Language) : CssFileStubSerializer(language) {
    override fun getExternalId() = language.id + ".file"
}
