// Stand-in for the host's ES6 import PSI (com.intellij.lang.ecmascript6.psi): an import
// declaration and its from clause, as the JavaScript parser stand-in builds them.
package com.intellij.lang.ecmascript6.psi

import com.intellij.extapi.psi.ASTWrapperPsiElement
import com.intellij.lang.ASTNode
import com.intellij.lang.javascript.JSTokenTypes

interface ES6ImportExportDeclaration {
  val importExportPrefixKind: ImportExportPrefixKind
  val fromClause: ES6FromClause?

  enum class ImportExportPrefixKind { IMPORT, EXPORT }
}

class ES6ImportDeclaration(node: ASTNode) : ASTWrapperPsiElement(node), ES6ImportExportDeclaration {
  override val importExportPrefixKind get() = ES6ImportExportDeclaration.ImportExportPrefixKind.IMPORT
  override val fromClause get() = children.filterIsInstance<ES6FromClause>().firstOrNull()
}

/** `from 'module'` (or the module alone); its reference text is the module's string, quotes included. */
class ES6FromClause(node: ASTNode) : ASTWrapperPsiElement(node) {
  val referenceText: String? get() = node.getChildren(null).lastOrNull { it.elementType == JSTokenTypes.STRING }?.text
}
