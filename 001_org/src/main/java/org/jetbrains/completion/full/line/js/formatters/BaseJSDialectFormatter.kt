/*
 * Formats code for JavaScript dialects with the default formatter's behaviour except for import
 * discovery: every ES6 import declaration found in the file's PSI tree is gathered and passed to
 * the inherited asImportElements conversion.
 */
package org.jetbrains.completion.full.line.js.formatters

import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration
import com.intellij.psi.PsiFile
import com.intellij.psi.util.PsiFilter
import org.jetbrains.completion.full.line.language.CodeFormatter
import org.jetbrains.completion.full.line.language.formatters.DefaultCodeFormatter
import org.jetbrains.completion.full.line.language.formatters.TextFormatter

open class BaseJSDialectFormatter(protected val textFormatter: TextFormatter) : DefaultCodeFormatter() {

    override fun importElements(file: PsiFile): List<CodeFormatter.ImportElement> {
        val refs = mutableListOf<ES6ImportDeclaration>()
        // Walks the file and appends each ES6ImportDeclaration node it meets to refs; a file
        // without imports leaves refs empty.
        PsiFilter<ES6ImportDeclaration>(ES6ImportDeclaration::class.java).createVisitor(refs).visitFile(file)
        return asImportElements(refs)
    }
}
