/*
 * Gives tests a parsed LESS file without a running host. The parser definition and the AST factory
 * are registered explicitly before the file is created, and parseLess reduces the result to its
 * AST root.
 */
package org.jetbrains.plugins.less

import com.intellij.lang.ASTNode
import com.intellij.lang.LanguageASTFactory
import com.intellij.lang.LanguageParserDefinitions
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiFileFactory
import org.jetbrains.plugins.less.psi.impl.LESSTreeElementFactory

/** A LESS file of the text, with the parser definition and AST factory registered as the host does. */
fun lessFile(text: String, name: String = "test.less", project: Project = Project("test")): PsiFile {
    // Both registrations must come before createFileFromText, which needs the language's parser
    // definition; every call registers them again.
    LanguageParserDefinitions.INSTANCE.addExplicitExtension(LESSLanguage.INSTANCE, LESSParserDefinition())
    LanguageASTFactory.INSTANCE.addExplicitExtension(LESSLanguage.INSTANCE, LESSTreeElementFactory())
    return PsiFileFactory.getInstance(project).createFileFromText(name, LESSFileType.LESS, text)
}

/**
 * Uses the default name "test.less" and a fresh project.
 */
fun parseLess(text: String): ASTNode = lessFile(text).node
