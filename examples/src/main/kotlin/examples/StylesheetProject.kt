/*
 * Registers the resolve side of SCSS, Sass and LESS support and uses it to report on a whole
 * directory. printProject opens the directory as a one-root project and keeps its indexed .scss,
 * .sass and .less files. For each file it prints every PSI reference with its targets, then the
 * problems found by a fixed set of inspections and annotators chosen by the file's language.
 * Afterwards it applies the if() fixes, optionally runs go to symbol, and lists the Sass built-in
 * module files, first directly and then through the workspace model. The helpers at the end turn
 * PSI elements into printable names, positions and targets.
 */
package examples

import com.intellij.codeInspection.LocalInspectionTool
import com.intellij.lang.LanguageASTFactory
import com.intellij.lang.annotation.AnnotationHolder
import com.intellij.lang.annotation.Annotator
import com.intellij.navigation.GotoClassContributor
import com.intellij.navigation.NavigationItem
import com.intellij.openapi.fileTypes.FileTypeManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.intellij.psi.PsiPolyVariantReference
import com.intellij.psi.PsiReference
import com.intellij.psi.css.CssFileType
import com.intellij.psi.css.impl.util.scheme.CssElementDescriptorProviderImpl
import com.intellij.psi.css.inspections.CssInspectionFilter
import com.intellij.psi.css.inspections.invalid.CssInvalidPropertyValueInspection
import com.intellij.psi.css.inspections.invalid.CssInvalidPseudoSelectorInspection
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.stubs.StubRegistryExtension
import com.intellij.util.indexing.FindSymbolParameters
import com.intellij.util.indexing.IndexableSetContributor
import org.jetbrains.plugins.less.LESSFileType
import org.jetbrains.plugins.less.LESSLanguage
import org.jetbrains.plugins.less.annotator.LessColorAnnotator
import org.jetbrains.plugins.less.annotator.LessErrorsAnnotator
import org.jetbrains.plugins.less.descriptors.LessElementDescriptorProvider
import org.jetbrains.plugins.less.inspections.LessCssInspectionFilter
import org.jetbrains.plugins.less.inspections.LessResolvedByNameOnlyInspection
import org.jetbrains.plugins.less.inspections.LessUnresolvedMixinInspection
import org.jetbrains.plugins.less.inspections.LessUnresolvedVariableInspection
import org.jetbrains.plugins.less.psi.stubs.LessStubRegistryExtension
import org.jetbrains.plugins.less.references.LESSReferenceContributor
import org.jetbrains.plugins.sass.SASSFileType
import org.jetbrains.plugins.sass.SASSLanguage
import org.jetbrains.plugins.sass.psi.SassStubRegistryExtension
import org.jetbrains.plugins.sass.psi.impl.SASSTreeElementFactory
import org.jetbrains.plugins.sass.stdlib.SassScssStdlibInclusionContext
import org.jetbrains.plugins.scss.SCSSFileType
import org.jetbrains.plugins.scss.index.SassEntityLifecycleSupporter
import org.jetbrains.plugins.scss.index.SassScssDependencyManager
import org.jetbrains.plugins.scss.index.SassScssIndexableSetContributor
import org.jetbrains.plugins.scss.index.entities.SassScssDependenciesEntity
import org.jetbrains.plugins.scss.inspections.SassScssDeprecatedIfFunctionInspection
import org.jetbrains.plugins.scss.inspections.SassScssElementDescriptorProvider
import org.jetbrains.plugins.scss.inspections.SassScssResolvedByNameOnlyInspection
import org.jetbrains.plugins.scss.inspections.SassScssUnresolvedMixinInspection
import org.jetbrains.plugins.scss.inspections.SassScssUnresolvedPlaceholderSelectorInspection
import org.jetbrains.plugins.scss.psi.stubs.ScssStubRegistryExtension
import org.jetbrains.plugins.scss.references.SassScssReferenceContributor
import java.io.File

/** The host's part for resolve and inspections: AST factories, reference contributors, stub factories, indexed roots, descriptors, filters. */
fun registerStylesheetResolve() {
    // All four file types are registered, CSS included, before any file is opened.
    listOf(SCSSFileType.SCSS, SASSFileType.SASS, LESSFileType.LESS, CssFileType.INSTANCE).forEach(FileTypeManager.getInstance()::registerFileType)
    // Only Sass gets its AST factory here; registerLess in the entry file registers LESS's.
    LanguageASTFactory.INSTANCE.addExplicitExtension(SASSLanguage.INSTANCE, SASSTreeElementFactory())
    ReferenceProvidersRegistry.register(SassScssReferenceContributor())
    ReferenceProvidersRegistry.register(LESSReferenceContributor())
    listOf(ScssStubRegistryExtension(), SassStubRegistryExtension(), LessStubRegistryExtension()).forEach(StubRegistryExtension.EP_NAME::registerExtension)
    IndexableSetContributor.EP_NAME.registerExtension(SassScssIndexableSetContributor())
    CssElementDescriptorProviderImpl.EP_NAME.registerExtension(SassScssElementDescriptorProvider())
    CssElementDescriptorProviderImpl.EP_NAME.registerExtension(LessElementDescriptorProvider())
    // LESS is the only language that gets a CSS inspection filter.
    CssInspectionFilter.register(LESSLanguage.INSTANCE, LessCssInspectionFilter())
}

/** The inspections and annotators of a file's language (the host's inspection profile). */
private fun inspections(file: PsiFile): List<LocalInspectionTool> = when (file.fileType) {
    // LESS files get the LESS inspections, and every other file, which after printProject's filter
    // means .scss or .sass, gets the Sass/SCSS ones. Both lists end with the two CSS inspections,
    // so a LESS file runs 3 + 2 = 5 tools.
    LESSFileType.LESS -> listOf(LessResolvedByNameOnlyInspection(), LessUnresolvedMixinInspection(), LessUnresolvedVariableInspection())
    else -> listOf(SassScssDeprecatedIfFunctionInspection(), SassScssResolvedByNameOnlyInspection(), SassScssUnresolvedMixinInspection(),
                   SassScssUnresolvedPlaceholderSelectorInspection())
} + listOf(CssInvalidPropertyValueInspection(), CssInvalidPseudoSelectorInspection())

/**
 * Only LESS files have annotators; SCSS and Sass files get none.
 */
private fun annotators(file: PsiFile): List<Annotator> =
    if (file.fileType == LESSFileType.LESS) listOf(LessColorAnnotator(), LessErrorsAnnotator()) else emptyList()

/** Opens the directory as a project and prints references, problems, go-to-symbol results and the Sass built-in modules. */
fun printProject(dir: File, symbol: String?) {
    registerStylesheetResolve()
    val project = Project(dir.name)
    val root = VirtualFile(dir.toPath().toAbsolutePath().normalize())
    ProjectRootManager.getInstance(project).addContentRoot(root)
    val types = setOf(SCSSFileType.SCSS, SASSFileType.SASS, LESSFileType.LESS)
    // Keeps the indexed files whose path starts with the root's path, and of those only the
    // PsiFiles of the three stylesheet types, so .css files are never reported.
    val files = ProjectRootManager.getInstance(project).indexedFiles.filter { it.path.startsWith(root.path) }
        .mapNotNull { PsiManager.getInstance(project).findFile(it) }.filter { it.fileType in types }
    for (file in files) {
        println("== ${relative(root, file)}: references")
        // walk visits every element once, so each reference prints once, at its host element's
        // position.
        walk(file) { element -> element.references.forEach { println("  ${describe(element, it)}") } }
        println("== ${relative(root, file)}: problems")
        for (inspection in inspections(file)) {
            // runOn gives one inspection's problems for the whole file; the fix names are printed
            // only when there are any.
            for (problem in inspection.runOn(file)) {
                val fixes = problem.fixes.joinToString { it.name }
                println("  ${inspection.javaClass.simpleName} ${position(problem.psiElement)} '${problem.psiElement.text}': ${problem.descriptionTemplate}" +
                        if (fixes.isEmpty()) "" else " [fix: $fixes]")
            }
        }
        for (annotator in annotators(file)) {
            for (annotation in AnnotationHolder.annotate(annotator, file)) {
                // The gutter renderer is read as a CSS colour renderer to print the swatch colour;
                // annotations without a renderer print no swatch.
                val swatch = annotation.gutterIconRenderer?.let { " swatch " + (it as com.intellij.psi.css.browse.CssColorGutterRenderer).color }
                println("  ${annotator.javaClass.simpleName} ${annotation.severity} ${annotation.range} ${annotation.message ?: ""}${swatch ?: ""}")
            }
        }
    }
    // Fixes run only after every file has been reported, so the printed problems describe the
    // files before any change.
    applyFixes(files)
    if (symbol != null) printGotoSymbol(project, symbol)
    printBuiltInModules(project)
}

/** Applies the first fix of each problem of the deprecated if() inspection and prints the fixed lines. */
private fun applyFixes(files: List<PsiFile>) {
    for (file in files) {
        // A new inspection runs on each file, and problems without fixes are dropped; files left
        // with none are skipped.
        val problems = SassScssDeprecatedIfFunctionInspection().runOn(file).filter { it.fixes.isNotEmpty() }
        if (problems.isEmpty()) continue
        // Fixes run from the last problem in the list to the first, so when the list follows
        // document order an edit never shifts the ranges of problems still to be fixed.
        problems.reversed().forEach { it.fixes[0].applyFix(file.project, it) }
        println("== ${file.name} after the if() fixes")
        // Reads the document rather than the file on disk and prints each line that still contains
        // if(, trimmed.
        PsiDocumentManager.getInstance(file.project).getDocument(file).text.lines().filter { "if(" in it }.forEach { println("  ${it.trim()}") }
    }
}

private fun printGotoSymbol(project: Project, symbol: String) {
    // The contributor is created reflectively, with setAccessible allowing a non-public
    // constructor.
    val contributor = Class.forName("org.jetbrains.plugins.less.LessGotoSymbolContributor").getDeclaredConstructor()
        .apply { isAccessible = true }.newInstance() as GotoClassContributor
    val scope = GlobalSearchScope.allScope(project)
    val names = mutableListOf<String>()
    // Collects every name the contributor offers within the whole project scope; they are printed
    // sorted.
    contributor.processNames({ names.add(it) }, scope, null)
    println("== Go to symbol: names ${names.sorted()}")
    val items = mutableListOf<NavigationItem>()
    // Then collects the elements for the given name only, each printed by its qualified name when
    // it has one and by its plain name otherwise.
    contributor.processElementsWithName(symbol, { items.add(it) }, FindSymbolParameters.wrap(project, scope))
    println("== Go to symbol '$symbol'")
    // The cast assumes every item from this contributor is a PsiElement.
    items.forEach { println("  ${contributor.getQualifiedName(it) ?: it.name} at ${position(it as PsiElement)}") }
}

private fun printBuiltInModules(project: Project) {
    val manager = SassScssDependencyManager.getInstance()
    println("== Sass built-in modules")
    println("  global functions: ${manager.globalFunctionsFile?.name}")
    // A module with no file prints null.
    SassScssStdlibInclusionContext.SASS_BUILTIN_MODULES.forEach { println("  $it: ${manager.getBuiltInModuleFile(it)?.name}") }
    // The flag is switched on only for the workspace sync and entity read below, and set back to
    // false afterwards.
    Registry.setValue("sass.scss.use.workspace.model.for.dependencies", true)
    val model = WorkspaceModel.getInstance(project)
    // Syncing through the lifecycle supporter fills the project's workspace model with the
    // dependency entities read next.
    model.syncEntities(project, SassEntityLifecycleSupporter())
    for (entity in model.currentSnapshot.entities(SassScssDependenciesEntity::class.java)) {
        // Only file names are printed, taken after the last slash of each URL.
        println("  workspace entity: ${entity.globalFunctionsFile.url.substringAfterLast('/')}, ${entity.builtInModuleFiles.map { it.url.substringAfterLast('/') }}")
    }
    Registry.setValue("sass.scss.use.workspace.model.for.dependencies", false)
}

/**
 * Pre-order traversal: the element first, then its children in sibling order; recursion depth
 * follows tree depth.
 */
private fun walk(element: PsiElement, action: (PsiElement) -> Unit) {
    action(element)
    var child = element.firstChild
    while (child != null) {
        walk(child, action)
        child = child.nextSibling
    }
}

private fun describe(element: PsiElement, reference: PsiReference): String {
    // The reference range is relative to its element, so it is cut from the element's own text;
    // for $base-color: red with range 0..11 the text is $base-color.
    val text = reference.rangeInElement.substring(element.text)
    val targets = if (reference is PsiPolyVariantReference) {
        // Poly-variant references list every candidate; a candidate valid by name only is marked,
        // and one without an element prints ?.
        reference.multiResolve(false).map { (it.element?.let(::target) ?: "?") + if (it.isValidResult) "" else " (by name only)" }
    } else listOfNotNull(reference.resolve()?.let(::target))
    // With no targets the result is unresolved, plus (soft) for soft references; several targets
    // are joined with commas.
    val result = if (targets.isEmpty()) "unresolved" + if (reference.isSoft) " (soft)" else "" else targets.joinToString(", ")
    return "${reference.javaClass.simpleName} ${position(element)} '$text' -> $result"
}

/**
 * A file prints by its path after the last /data/, or its whole path when there is none, and by
 * its name only when it has no virtual file. Other elements print their first line, cut to 40
 * characters, and their position.
 */
private fun target(element: PsiElement): String = when (element) {
    is PsiFile -> element.virtualFile?.path?.substringAfterLast("/data/") ?: element.name
    else -> "${element.text.lineSequence().first().take(40)} (${position(element)})"
}

private fun position(element: PsiElement): String {
    // An element outside any file prints its toString().
    val file = element.containingFile ?: return element.toString()
    val line = file.text.substring(0, element.textRange.startOffset).count { it == '\n' } + 1
    return "${file.name}:$line"
}

/**
 * A file outside the root keeps its full path, because removePrefix leaves the string unchanged
 * when the prefix does not match.
 */
private fun relative(root: VirtualFile, file: PsiFile) = file.virtualFile.path.removePrefix(root.path + "/")
