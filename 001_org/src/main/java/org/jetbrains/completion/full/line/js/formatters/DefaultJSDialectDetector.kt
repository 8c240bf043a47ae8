/*
 * Names the framework that a set of imports points to. Angular is checked before React, so imports
 * of both give "AngularJS". When neither matches, the answer comes from the inherited fromFile on
 * the first import's containing file.
 */
package org.jetbrains.completion.full.line.js.formatters

import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration
import com.intellij.lang.ecmascript6.psi.ES6ImportExportDeclaration
import com.intellij.psi.PsiElement
import org.jetbrains.completion.full.line.language.DialectDetector

class DefaultJSDialectDetector : DialectDetector {

    /**
     * Every element must be an ES6ImportDeclaration that is not an export form, or the cast or the
     * require check throws.
     */
    override fun fromListOfImports(imports: List<PsiElement>): String? {
        if (imports.isEmpty()) {
            return null
        }

        if (imports.any { isAngular(it as ES6ImportDeclaration) }) {
            return "AngularJS"
        }

        if (imports.any { isReact(it as ES6ImportDeclaration) }) {
            return "react"
        }

        return fromFile((imports.first() as ES6ImportDeclaration).containingFile)
    }

    private fun isAngular(declaration: ES6ImportDeclaration): Boolean {
        require(declaration.importExportPrefixKind != ES6ImportExportDeclaration.ImportExportPrefixKind.EXPORT)

        // Strips one leading double quote, then one single quote, so '@angular/core' becomes
        // @angular/core and matches; any source starting with @angular counts.
        return declaration.fromClause?.referenceText?.removePrefix("\"")?.removePrefix("'")?.startsWith("@angular") == true
    }

    private fun isReact(declaration: ES6ImportDeclaration): Boolean {
        require(declaration.importExportPrefixKind != ES6ImportExportDeclaration.ImportExportPrefixKind.EXPORT)

        // Only an exact match on the quoted text counts, so 'react-dom' or 'react/jsx-runtime' do
        // not.
        return listOf("'react'", "\"react\"").contains(declaration.fromClause?.referenceText)
    }
}
