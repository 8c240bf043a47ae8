/*
 * Builds formatting and completion for SCSS, Sass and LESS on top of the resolve setup, then
 * drives three editing actions on one stylesheet: reformat, completion at an offset and introduce
 * variable. Each public entry point first registers everything, opens the file as a PsiFile in a
 * one-root project over its directory, and prints what the action produced. The introduce action
 * opens the file in a new project for each placing, so the two runs each get their own project,
 * PsiFile and editor. The Sass colours page is printed separately and needs no registration.
 */
package examples

import com.intellij.codeInsight.completion.CompletionService
import com.intellij.codeInsight.completion.CompletionType
import com.intellij.codeInsight.completion.PrioritizedLookupElement
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.lang.LanguageFormatting
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.impl.DocumentImpl
import com.intellij.openapi.options.colors.ColorSettingsPage
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.intellij.psi.codeStyle.CodeStyleManager
import com.intellij.refactoring.util.CommonRefactoringUtil
import org.jetbrains.plugins.less.LESSLanguage
import org.jetbrains.plugins.less.completion.LessCompletionContributor
import org.jetbrains.plugins.less.completion.LessDumbAwareCompletionContributor
import org.jetbrains.plugins.less.formatter.LessFormattingModelBuilder
import org.jetbrains.plugins.sass.SASSLanguage
import org.jetbrains.plugins.sass.completion.SassScssCompletionContributor
import org.jetbrains.plugins.sass.completion.SassScssDumbAwareCompletionContributor
import org.jetbrains.plugins.sass.formatter.SassFormattingModelBuilder
import org.jetbrains.plugins.scss.SCSSLanguage
import org.jetbrains.plugins.scss.formatter.SCSSFormattingModelBuilder
import org.jetbrains.plugins.scss.introduce.SCSSIntroduceVariableHandler
import org.jetbrains.plugins.scss.introduce.SassScssPlacingIntroduceVariableType
import java.io.File

/** The host's part for formatting and completion: the formatting model builders and completion contributors of the languages. */
fun registerStylesheetEditing() {
    // Resolve comes first, so the file types, AST factories and reference contributors exist
    // before formatting and completion are added.
    registerStylesheetResolve()
    LanguageFormatting.INSTANCE.addExplicitExtension(SCSSLanguage.INSTANCE, SCSSFormattingModelBuilder())
    LanguageFormatting.INSTANCE.addExplicitExtension(SASSLanguage.INSTANCE, SassFormattingModelBuilder())
    LanguageFormatting.INSTANCE.addExplicitExtension(LESSLanguage.INSTANCE, LessFormattingModelBuilder())
    // SCSS and Sass each get their own instances of the same two contributors; LESS has its own
    // pair.
    for (language in listOf(SCSSLanguage.INSTANCE, SASSLanguage.INSTANCE)) {
        CompletionService.registerContributor(language, SassScssCompletionContributor())
        CompletionService.registerContributor(language, SassScssDumbAwareCompletionContributor())
    }
    CompletionService.registerContributor(LESSLanguage.INSTANCE, LessCompletionContributor())
    CompletionService.registerContributor(LESSLanguage.INSTANCE, LessDumbAwareCompletionContributor())
}

/** The file as a file of a project over its directory. */
private fun openInProject(file: File): PsiFile {
    // absoluteFile gives even a bare file name a parent directory, whose name becomes the
    // project's name.
    val project = Project(file.absoluteFile.parentFile.name)
    val path = file.toPath().toAbsolutePath().normalize()
    // The parent directory becomes the content root, so the file lies inside the project.
    ProjectRootManager.getInstance(project).addContentRoot(VirtualFile(path.parent))
    // !! throws NullPointerException when no PsiFile is found for the path, for example when the
    // file does not exist.
    return PsiManager.getInstance(project).findFile(VirtualFile(path))!!
}

/** The file re-formatted by its language's formatting model. */
fun printFormatted(file: File) {
    registerStylesheetEditing()
    val psiFile = openInProject(file)
    // reformat edits psiFile in place; the shown code prints the result and writes nothing to
    // disk.
    CodeStyleManager.getInstance(psiFile.project).reformat(psiFile)
    println("== Formatted")
    print(psiFile.text)
}

/** The completion items at the offset, then those while the indexes are built. */
fun printCompletion(file: File, offset: Int) {
    registerStylesheetEditing()
    val psiFile = openInProject(file)
    // Two runs on the same file, first with indexes and then in dumb mode, so the two lists can be
    // compared; the project stays in dumb mode after the loop.
    for (dumb in listOf(false, true)) {
        DumbService.setDumb(psiFile.project, dumb)
        println("== Completion at $offset" + if (dumb) " (dumb mode: no indexes)" else "")
        for (item in CompletionService.performCompletion(psiFile, offset, CompletionType.BASIC)) {
            // Prioritized elements wrap the real item; unwrapping them reaches the
            // LookupElementBuilder with its tail and type texts. Other kinds of item print only
            // their lookup string.
            val builder = (if (item is PrioritizedLookupElement<*>) item.delegate else item) as? LookupElementBuilder
            // For example, lookup string red with no tail text and type text color prints as red
            // (color).
            println("  ${item.lookupString}${builder?.tailText ?: ""}${builder?.typeText?.let { "  ($it)" } ?: ""}")
        }
    }
}

/** Introduce variable on the range: placed locally for the selection, then globally for every occurrence. */
fun printIntroduce(file: File, start: Int, end: Int, name: String) {
    registerStylesheetEditing()
    // One pass per placing; the global flag given to the handler is true only for GLOBAL.
    for (placing in SassScssPlacingIntroduceVariableType.entries) {
        val psiFile = openInProject(file)
        // The editor works on a new document holding a copy of the file's text, so start and end
        // are offsets into that text.
        val editor = EditorFactory.getInstance().createEditor(DocumentImpl(psiFile.text), psiFile.project)
        editor.selectionModel.setSelection(start, end)
        // The host would ask for the name, the occurrences and the place; here they are given.
        editor.settings.isVariableInplaceRenameEnabled = false
        println("== Introduce variable '$name' (${placing.name})")
        try {
            // A refactoring that cannot run is reported as RefactoringErrorHintException, which is
            // caught below so that the next placing still runs.
            SCSSIntroduceVariableHandler().performAction(psiFile.project, editor, psiFile, name, placing == SassScssPlacingIntroduceVariableType.GLOBAL, placing)
            print(psiFile.text)
        }
        catch (e: CommonRefactoringUtil.RefactoringErrorHintException) {
            println("  ${e.message}")
        }
    }
}

/** The entries of Sass's colour settings page. */
fun printSassColorsPage() {
    // setAccessible lets the constructor be called even when it is not public. A missing class, or
    // a class that is not a ColorSettingsPage, throws here.
    val page = Class.forName("org.jetbrains.plugins.sass.highlighting.SASSColorsPage").getDeclaredConstructor()
        .apply { isAccessible = true }.newInstance() as ColorSettingsPage
    println("== Colour settings page '${page.displayName}'")
    page.attributeDescriptors.forEach { println("${it.displayName} -> ${it.key.externalName}") }
}
