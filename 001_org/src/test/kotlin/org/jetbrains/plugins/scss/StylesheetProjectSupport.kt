/*
 * Sets up the platform services the stylesheet tests rely on and offers helpers that build
 * projects and read their PSI back. The initializer of StylesheetHost registers file types, parser
 * definitions, AST factories, reference contributors, stub extensions, the indexable set
 * contributor, element descriptors, the LESS inspection filter, formatters and completion
 * contributors, so every test that reaches StylesheetHost sees the full set. project writes the
 * given files into a fresh temporary directory and adds it as a content root. Project.file
 * searches the first content root, and psiDescendants and resolved walk the resulting PSI.
 */
package org.jetbrains.plugins.scss

import com.intellij.codeInsight.completion.CompletionService
import com.intellij.lang.LanguageASTFactory
import com.intellij.lang.LanguageFormatting
import com.intellij.lang.LanguageParserDefinitions
import com.intellij.openapi.fileTypes.FileTypeManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.intellij.psi.PsiPolyVariantReference
import com.intellij.psi.css.CssFileType
import com.intellij.psi.css.impl.util.scheme.CssElementDescriptorProviderImpl
import com.intellij.psi.css.inspections.CssInspectionFilter
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry
import com.intellij.psi.stubs.StubRegistryExtension
import com.intellij.util.indexing.IndexableSetContributor
import org.jetbrains.plugins.less.LESSFileType
import org.jetbrains.plugins.less.LESSLanguage
import org.jetbrains.plugins.less.LESSParserDefinition
import org.jetbrains.plugins.less.completion.LessCompletionContributor
import org.jetbrains.plugins.less.completion.LessDumbAwareCompletionContributor
import org.jetbrains.plugins.less.descriptors.LessElementDescriptorProvider
import org.jetbrains.plugins.less.formatter.LessFormattingModelBuilder
import org.jetbrains.plugins.less.inspections.LessCssInspectionFilter
import org.jetbrains.plugins.less.psi.impl.LESSTreeElementFactory
import org.jetbrains.plugins.less.psi.stubs.LessStubRegistryExtension
import org.jetbrains.plugins.less.references.LESSReferenceContributor
import org.jetbrains.plugins.sass.SASSFileType
import org.jetbrains.plugins.sass.SASSLanguage
import org.jetbrains.plugins.sass.SASSParserDefinition
import org.jetbrains.plugins.sass.completion.SassScssCompletionContributor
import org.jetbrains.plugins.sass.completion.SassScssDumbAwareCompletionContributor
import org.jetbrains.plugins.sass.formatter.SassFormattingModelBuilder
import org.jetbrains.plugins.sass.psi.SassStubRegistryExtension
import org.jetbrains.plugins.sass.psi.impl.SASSTreeElementFactory
import org.jetbrains.plugins.scss.formatter.SCSSFormattingModelBuilder
import org.jetbrains.plugins.scss.index.SassScssIndexableSetContributor
import org.jetbrains.plugins.scss.inspections.SassScssElementDescriptorProvider
import org.jetbrains.plugins.scss.parser.SCSSParserDefinition
import org.jetbrains.plugins.scss.psi.stubs.ScssStubRegistryExtension
import org.jetbrains.plugins.scss.references.SassScssReferenceContributor
import java.nio.file.Files

/** The host's registrations for the stylesheet languages (from their plug-in descriptors), made once. */
object StylesheetHost {
    /**
     * An object's init block runs once, on the first access to StylesheetHost, so all
     * registrations are in place before the first project is built and are never repeated.
     */
    init {
        listOf(SCSSFileType.SCSS, SASSFileType.SASS, LESSFileType.LESS, CssFileType.INSTANCE).forEach(FileTypeManager.getInstance()::registerFileType)
        LanguageParserDefinitions.INSTANCE.addExplicitExtension(SCSSLanguage.INSTANCE, SCSSParserDefinition())
        LanguageParserDefinitions.INSTANCE.addExplicitExtension(SASSLanguage.INSTANCE, SASSParserDefinition())
        LanguageParserDefinitions.INSTANCE.addExplicitExtension(LESSLanguage.INSTANCE, LESSParserDefinition())
        // Only Sass and LESS get an explicit AST factory here; SCSS gets a parser definition but
        // no factory.
        LanguageASTFactory.INSTANCE.addExplicitExtension(SASSLanguage.INSTANCE, SASSTreeElementFactory())
        LanguageASTFactory.INSTANCE.addExplicitExtension(LESSLanguage.INSTANCE, LESSTreeElementFactory())
        ReferenceProvidersRegistry.register(SassScssReferenceContributor())
        ReferenceProvidersRegistry.register(LESSReferenceContributor())
        listOf(ScssStubRegistryExtension(), SassStubRegistryExtension(), LessStubRegistryExtension()).forEach(StubRegistryExtension.EP_NAME::registerExtension)
        IndexableSetContributor.EP_NAME.registerExtension(SassScssIndexableSetContributor())
        CssElementDescriptorProviderImpl.EP_NAME.registerExtension(SassScssElementDescriptorProvider())
        CssElementDescriptorProviderImpl.EP_NAME.registerExtension(LessElementDescriptorProvider())
        // The filter is registered for the LESS language only; the inspections test also calls it
        // directly.
        CssInspectionFilter.register(LESSLanguage.INSTANCE, LessCssInspectionFilter())
        LanguageFormatting.INSTANCE.addExplicitExtension(SCSSLanguage.INSTANCE, SCSSFormattingModelBuilder())
        LanguageFormatting.INSTANCE.addExplicitExtension(SASSLanguage.INSTANCE, SassFormattingModelBuilder())
        LanguageFormatting.INSTANCE.addExplicitExtension(LESSLanguage.INSTANCE, LessFormattingModelBuilder())
        // SCSS and Sass each get new instances of the same two contributors, and LESS has its own
        // pair; each pair is a full contributor and a dumb-aware one, which is why keywords still
        // complete in dumb mode while variables do not.
        for (language in listOf(SCSSLanguage.INSTANCE, SASSLanguage.INSTANCE)) {
            CompletionService.registerContributor(language, SassScssCompletionContributor())
            CompletionService.registerContributor(language, SassScssDumbAwareCompletionContributor())
        }
        CompletionService.registerContributor(LESSLanguage.INSTANCE, LessCompletionContributor())
        CompletionService.registerContributor(LESSLanguage.INSTANCE, LessDumbAwareCompletionContributor())
    }

    /** A project over a new directory holding the files (relative path to text). */
    fun project(files: Map<String, String>): Project {
        // Each call makes a new temporary directory, so projects never see one another's files.
        val dir = Files.createTempDirectory("stylesheets")
        // Parent directories are created for nested paths, and trimIndent strips the common
        // indentation and the blank first and last lines of raw strings such as the bad.scss
        // literal; an empty map gives an empty directory.
        for ((path, text) in files) dir.resolve(path).also { Files.createDirectories(it.parent) }.toFile().writeText(text.trimIndent())
        // The directory becomes a content root of the new project, and Project.file resolves
        // relative paths against the first content root.
        return Project(dir.toString()).also { ProjectRootManager.getInstance(it).addContentRoot(VirtualFile(dir)) }
    }
}

/**
 * The !! turns a path with no PSI file into a NullPointerException instead of a null result.
 */
fun Project.file(path: String): PsiFile =
    PsiManager.getInstance(this).findFile(ProjectRootManager.getInstance(this).contentRoots[0].findFileByRelativePath(path))!!

/**
 * Lazy pre-order walk: each child comes before its own descendants, then its next sibling follows;
 * the receiver itself is not included.
 */
fun PsiElement.psiDescendants(): Sequence<PsiElement> = generateSequence(firstChild) { it.nextSibling }.flatMap { sequenceOf(it) + it.psiDescendants() }

/** Each reference of the file as "text -> target file:offset text", "(by name only)" for invalid results, "unresolved" for none. */
fun PsiFile.resolved(): List<String> = psiDescendants().flatMap { element ->
    element.references.asSequence().map { reference ->
        val results = if (reference is PsiPolyVariantReference) reference.multiResolve(false).map { it.element to it.isValidResult }
        else listOfNotNull(reference.resolve()?.let { it to true })
        // A poly-variant reference reports each result with its validity, while an ordinary
        // reference counts as valid when it resolves and contributes nothing otherwise. The left
        // side of each line is the part of the element's text that the reference covers, so a
        // reference spanning a whole call prints the call, such as m.div(...). Targets are joined
        // with ", ", and an empty join becomes "unresolved".
        val targets = results.joinToString { (target, valid) ->
            val where = if (target is PsiFile) target.name else "${target!!.containingFile.name} ${target.text.lineSequence().first()}"
            // A file target is named by its file name alone, any other target by its file name and
            // the first line of its text; invalid results get "(by name only)".
            if (valid) where else "$where (by name only)"
        }
        "${reference.rangeInElement.substring(element.text)} -> ${targets.ifEmpty { "unresolved" }}"
    }
}.toList()
