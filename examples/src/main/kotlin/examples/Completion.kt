/*
 * Sets up what the supporters rely on: parsers for the JavaScript file types and for the notebook
 * dialect. Then it handles each file with a supporter loaded by class name and used only through
 * the FullLineLanguageSupporter interface. The experiment group is found once and applied to every
 * file's supporter in turn. Its effect is measured by flattening the supporter's settings with
 * reflection before and after, then comparing values by their field path. The filter is asked
 * twice with the same context and last line, so its answer before and after the group can be
 * compared.
 */
package examples

import com.fasterxml.jackson.databind.ObjectMapper
import com.intellij.jupyter.py.psi.JupyterPyDialect
import com.intellij.jupyter.py.psi.JupyterPyFileType
import com.intellij.jupyter.py.psi.JupyterPyParserDefinition
import com.intellij.lang.LanguageParserDefinitions
import com.intellij.lang.css.CSSLanguage
import com.intellij.lang.javascript.JavaScriptFileType
import com.intellij.lang.javascript.JavascriptLanguage
import com.intellij.lang.javascript.JavascriptParserDefinition
import com.intellij.lang.javascript.TypeScriptFileType
import com.intellij.lang.javascript.TypeScriptJSXFileType
import com.intellij.openapi.project.Project
import java.io.File
import java.lang.reflect.Modifier
import org.jetbrains.completion.full.line.experiments.CommonExperiments
import org.jetbrains.completion.full.line.js.JSExperimentConnector
import org.jetbrains.completion.full.line.js.JSExperiments
import org.jetbrains.completion.full.line.language.supporters.FullLineLanguageSupporter
import org.jetbrains.plugins.less.LESSLanguage
import org.jetbrains.plugins.sass.SASSLanguage
import org.jetbrains.plugins.scss.SCSSLanguage

/**
 * Full-line completion: for each file given after the experiment group (.js/.jsx, .ts/.tsx,
 * .ipynb), builds the supporter the host picks for its language and prints its settings, the file
 * path the model is told, the file's imports, its dialect and what the filter does with the file's
 * last line after the rest; then applies the group (a name or id of JSExperiments or
 * CommonExperiments) to each supporter and prints what it changes, and the JavaScript experiments.
 */
fun main(args: Array<String>) {
  val groupName = args.firstOrNull() ?: error("usage: Completion <experiment group> <file.js|.jsx|.ts|.tsx|.ipynb>...")
  // JavaScript groups are searched before common ones, and the first match wins. A group matches
  // by its name or by its id as text, so "3" selects a group whose id is 3.
  val group = (JSExperiments.entries + CommonExperiments.entries).find { it.name == groupName || "${it.id}" == groupName }
              ?: error("no experiment group $groupName")
  // The host's part: the languages of its plug-ins, the parser of each file type, and the supporter registered for each language.
  listOf(CSSLanguage.INSTANCE, LESSLanguage.INSTANCE, SASSLanguage.INSTANCE, SCSSLanguage.INSTANCE)
  val fileTypes = listOf(JavaScriptFileType, TypeScriptFileType, TypeScriptJSXFileType)
  // Each JavaScript-family file type gets its own JavascriptParserDefinition, registered for that
  // type's language.
  fileTypes.forEach { LanguageParserDefinitions.INSTANCE.addExplicitExtension(it.language, JavascriptParserDefinition(it)) }
  LanguageParserDefinitions.INSTANCE.addExplicitExtension(JupyterPyDialect, JupyterPyParserDefinition())
  val packageName = "org.jetbrains.completion.full.line"
  // TypeScript and TSX files share the same supporter class.
  val supporters = mapOf(JavaScriptFileType to "$packageName.js.supporters.JSFullLineSupporter",
                         TypeScriptFileType to "$packageName.js.supporters.TSFullLineSupporter",
                         TypeScriptJSXFileType to "$packageName.js.supporters.TSFullLineSupporter",
                         JupyterPyFileType to "$packageName.python.jupyter.supporters.JupyterFullLineSupporter")
  val project = Project("completion")

  for (file in args.drop(1).map(::File)) {
    // The file's extension is matched against the default extension of each known type. A .jsx
    // file that no type claims is read as JavaScript, and any other extension stops the run.
    val fileType = supporters.keys.find { it.defaultExtension == file.extension } ?: JavaScriptFileType.takeIf { file.extension == "jsx" }
                   ?: error("not a JavaScript, TypeScript or notebook file: $file")
    // For a notebook, only the code cells are used as the file's text.
    val text = if (fileType == JupyterPyFileType) notebookCode(file) else file.readText()
    // A new supporter is built for each file, through its no-argument constructor.
    val supporter = Class.forName(supporters.getValue(fileType)).getDeclaredConstructor().newInstance() as FullLineLanguageSupporter
    println("${file.path} (${fileType.name}): ${supporter.javaClass.simpleName}")
    println("  language settings: ${supporter.languageSettings}")
    println("  model settings: ${supporter.modelSettings}")
    println("  path for the model: ${supporter.customizeFilePath(file.path)}")
    val psiFile = supporter.createFileFromText(file.name, fileType, text, project)
    val imports = supporter.formatter.importElements(psiFile)
    println("  imports: ${imports.map { it.text }}")
    // The dialect is taken from the imports first. The whole file is asked only when the imports
    // give null.
    println("  dialect: ${supporter.dialectDetector.fromListOfImports(imports.map { it.element }) ?: supporter.dialectDetector.fromFile(psiFile)}")
    // Example: the text "import a\nfoo(\n\n" trims to "import a\nfoo(". That gives the last line
    // "foo(" and the context "import a\n". A file of one line has an empty context.
    val lastLine = text.trimEnd().substringAfterLast('\n')
    val context = text.trimEnd().removeSuffix(lastLine)
    // A local function, so the same filter question can be asked again after the group's setup.
    fun printFilter() = println("  filter: ${supporter.filterModelService}; the last line after the rest is shown: " +
                                supporter.filterModelService.accepts(fileType.language, context, lastLine.trim()))
    printFilter()

    // The model settings' language is preferred. The file type's language is used only when there
    // are no model settings or they give no language.
    val languageId = supporter.modelSettings?.language?.id ?: fileType.language.id
    // A group with no target language applies to every file.
    if (group.targetLanguageId != null && group.targetLanguageId != languageId) {
      println("  $group aims at ${group.targetLanguageId}, not at $languageId: nothing changes")
      continue
    }
    val before = settingsOf(supporter)
    // Inside with(group), the group's setup functions act on the settings objects. The model setup
    // is skipped when the supporter has no model settings.
    with(group) {
      supporter.modelSettings?.modelSettingsSetup()
      supporter.languageSettings.languageSettingsSetup()
    }
    // Keeps only the paths whose value changed. A path that did not exist before is compared
    // against null.
    val changes = settingsOf(supporter).filter { (key, value) -> before[key] != value }
    println("  $group (${group.id}) changes: " + changes.entries.joinToString { (key, value) -> "$key ${before[key]} -> $value" }.ifEmpty { "nothing" })
    printFilter()
  }
  println("experiments of ${JavascriptLanguage.id}: ${JSExperimentConnector().connect(JavascriptLanguage.id)}")
}

/** The code of a notebook's code cells, one after another: what the host's notebook support gives its dialect. */
private fun notebookCode(file: File): String = ObjectMapper().readTree(file)["cells"].filter { it["cell_type"].asText() == "code" }
  .joinToString("\n") { cell -> cell["source"].let { source -> if (source.isArray) source.joinToString("") { it.asText() } else source.asText() } }

/**
 * Prefixes keep the two objects apart. A field x of the model settings becomes model.x, and a
 * field y nested inside it becomes model.x.y.
 */
private fun settingsOf(supporter: FullLineLanguageSupporter) = flatten(supporter.modelSettings, "model") + flatten(supporter.languageSettings, "language")

/** The settings' values by their path of field names. */
private fun flatten(value: Any?, path: String): Map<String, Any?> =
  if (value == null || value is Enum<*> || !value.javaClass.name.startsWith("org.jetbrains.completion")) mapOf(path to value)
  else value.javaClass.declaredFields.filter { '$' !in it.name && !Modifier.isStatic(it.modifiers) }
    .flatMap { field -> field.isAccessible = true; flatten(field.get(value), "$path.${field.name}").entries }.associate { it.key to it.value }
