/*
 * Tests the full-line completion supporters for JavaScript, TypeScript, Python and notebooks. It
 * covers their settings, import and dialect detection, file path mapping, filter model, and the
 * experiment groups that change settings. The init block registers parser definitions for the two
 * JS file types and the notebook dialect, so that createFileFromText can parse text.
 * dialectAndImports collects import elements through the supporter's formatter and asks the
 * dialect detector about the imports first and about the file second. Each test creates its own
 * supporters, and one test checks that changes made to one supporter do not reach a fresh one.
 */
package org.jetbrains.completion.full.line

import com.intellij.jupyter.py.psi.JupyterPyDialect
import com.intellij.jupyter.py.psi.JupyterPyFileType
import com.intellij.jupyter.py.psi.JupyterPyParserDefinition
import com.intellij.lang.LanguageParserDefinitions
import com.intellij.lang.javascript.JavaScriptFileType
import com.intellij.lang.javascript.JavascriptLanguage
import com.intellij.lang.javascript.JavascriptParserDefinition
import com.intellij.lang.javascript.TypeScriptJSXFileType
import com.intellij.lang.javascript.TypeScriptLanguage
import com.intellij.ml.inline.completion.impl.kit.MultilinePolicyType
import com.intellij.ml.inline.completion.impl.relevance.FilterModelState
import com.intellij.openapi.fileTypes.LanguageFileType
import com.intellij.openapi.project.Project
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue
import org.jetbrains.completion.full.line.experiments.CommonExperiments
import org.jetbrains.completion.full.line.js.JSExperimentConnector
import org.jetbrains.completion.full.line.js.JSExperiments
import org.jetbrains.completion.full.line.js.relevance.models.JsInlineFilterModelService
import org.jetbrains.completion.full.line.js.supporters.JSFullLineSupporter
import org.jetbrains.completion.full.line.js.supporters.TSFullLineSupporter
import org.jetbrains.completion.full.line.language.supporters.FormatterType
import org.jetbrains.completion.full.line.language.supporters.FullLineLanguageSupporter
import org.jetbrains.completion.full.line.python.PythonFullLineSupporter
import org.jetbrains.completion.full.line.python.jupyter.supporters.JupyterFullLineSupporter
import org.jetbrains.plugins.sass.SASSLanguage

class FullLineSupportersTest {
  /**
   * One project is shared by all files created in a test instance.
   */
  private val project = Project("p")

  init {
    // Each JS file type registers a JavascriptParserDefinition built for that type, under the
    // type's own language.
    for (type in listOf(JavaScriptFileType, TypeScriptJSXFileType)) LanguageParserDefinitions.INSTANCE.addExplicitExtension(type.language, JavascriptParserDefinition(type))
    LanguageParserDefinitions.INSTANCE.addExplicitExtension(JupyterPyDialect, JupyterPyParserDefinition())
  }

  private fun FullLineLanguageSupporter.dialectAndImports(name: String, fileType: LanguageFileType, text: String): Pair<String?, List<String>> {
    val file = createFileFromText(name, fileType, text, project)
    val imports = formatter.importElements(file)
    // When the imports name no dialect, fromFile decides, giving for example "TypeScript JSX" for
    // a .tsx file with no imports. The second element of the pair lists the import texts in file
    // order.
    return (dialectDetector.fromListOfImports(imports.map { it.element }) ?: dialectDetector.fromFile(file)) to imports.map { it.text }
  }

  @Test
  fun `JS and TS supporters`() {
    val js = JSFullLineSupporter()
    assertEquals("JavaScript / TypeScript", js.languageSettings.pipeline)
    // The JS supporter has model settings, and this reads their language, revision and origin in
    // that order.
    assertEquals(listOf(JavascriptLanguage, "0.1.41-native-llama-bundle", "ws"), js.modelSettings!!.let { listOf(it.language, it.revision, it.modelOrigin) })
    assertTrue(JavascriptLanguage in js.modelSettings!!.contextSettings.languagePriority)
    // The supporter created on the next line must come after this load, because its
    // languagePriority is expected to include the language.
    val sass = SASSLanguage.INSTANCE // loaded before the supporter, as the host loads the plug-ins' languages
    assertTrue(sass in JSFullLineSupporter().modelSettings!!.contextSettings.languagePriority)
    // The text holds two import statements, a dynamic import call, a re-export and a commented-out
    // import. Only the two statements are counted, and the 'react' module among them sets the
    // dialect.
    val text = "import { useState } from 'react';\nimport './app.css'\nconst a = import('./lazy');\nexport { b } from './b';\n// import c from 'c'\n"
    assertEquals("react" to listOf("import { useState } from 'react';", "import './app.css'"), js.dialectAndImports("a.jsx", JavaScriptFileType, text))

    val ts = TSFullLineSupporter()
    // customizeFilePath maps .tsx to .ts and leaves .ts and .js as they are.
    assertEquals(listOf("a/App.ts", "a/b.ts", "a/c.js"), listOf("a/App.tsx", "a/b.ts", "a/c.js").map(ts::customizeFilePath))
    // import.meta is not an import, so the imports list is empty and the dialect comes from the
    // file.
    assertEquals("TypeScript JSX" to emptyList(), ts.dialectAndImports("P.tsx", TypeScriptJSXFileType, "const meta = import.meta\n"))

    // The entries are taken in declaration order. The first two share one model directory, and the
    // third uses the v2 directory.
    assertEquals(listOf("js_inline_filter_model", "js_inline_filter_model", "js_inline_filter_model_v2"),
                 FilterModelState.entries.map { JsInlineFilterModelService(it).modelProvider.modelDirectory })
    val provider = JsInlineFilterModelService(FilterModelState.UseDefault).modelProvider
    // The default filter model supports JavaScript but not TypeScript.
    assertTrue(provider.isLanguageSupported(JavascriptLanguage))
    assertFalse(provider.isLanguageSupported(TypeScriptLanguage))
    // With the default state, the JS filter rejects "fetch(url)" after "const total = 0" but
    // accepts "total + 1". The TS supporter accepts the suggestion the JS one rejects.
    assertFalse(js.filterModelService.accepts(JavascriptLanguage, "const total = 0", "fetch(url)"))
    assertTrue(js.filterModelService.accepts(JavascriptLanguage, "const total = 0", "total + 1"))
    assertTrue(ts.filterModelService.accepts(TypeScriptLanguage, "const total = 0", "fetch(url)"))
    // This changes js's own settings, after which the same suggestion is accepted.
    js.languageSettings.filterModelState = FilterModelState.Silent
    assertTrue(js.filterModelService.accepts(JavascriptLanguage, "const total = 0", "fetch(url)"))
  }

  @Test
  fun `dialect is angular before react, react alone, else the file's language`() {
    val js = JSFullLineSupporter()
    // Writes one "import x from <module>" line per argument, keeping the quotes each argument
    // brings.
    fun dialect(vararg modules: String) =
      js.dialectAndImports("a.js", JavaScriptFileType, modules.joinToString("") { "import x from $it\n" }).first
    // Angular wins even when react is imported first, 'react-dom' does not count as react, and
    // with no imports the answer falls back to the file's language.
    assertEquals("AngularJS", dialect("'react'", "\"@angular/core\""))
    assertEquals("react", dialect("\"react\"", "'lodash'"))
    assertEquals("JavaScript", dialect("'react-dom'"))
    assertEquals("JavaScript", dialect())
  }

  @Test
  fun `experiment groups change the live settings, and the connector gives the release`() {
    // Runs inside with(group) because the two setup functions are called with the group in scope.
    // Each call builds a fresh supporter and reads eleven fields in a fixed order, which every
    // expected list below follows.
    fun changes(group: org.jetbrains.completion.full.line.experiments.FullLineExperiment): List<Any?> {
      val supporter = JSFullLineSupporter()
      with(group) {
        supporter.modelSettings!!.modelSettingsSetup()
        supporter.languageSettings.languageSettingsSetup()
      }
      val model = supporter.modelSettings!!
      val language = supporter.languageSettings
      return listOf(model.revision, model.ragEnabled, model.ragSettings.jaccardRagEnabled, model.ragSettings.recentContextEnabled,
                    model.ragSettings.chunkSize, model.fimModel, model.fimSettings.nLinesToSkip, language.filterModelState,
                    language.inlineDebouncePolicy.delayBeforeInvocationMs, language.multilinePolicy, language.formatterType)
    }
    val base = "0.1.41-native-llama-bundle"
    // These two arrays are the last two fields, the multiline policy and the formatter type,
    // spread into the end of each expected list.
    val multiline = arrayOf(MultilinePolicyType.SUITABLE, FormatterType.Indents)
    val plain = arrayOf(MultilinePolicyType.NONE, FormatterType.Default)
    val expected = mapOf(
      CommonExperiments.DefaultControl to listOf(base, false, false, false, null, false, null, FilterModelState.UseDefault, null, *plain),
      JSExperiments.FullLineJSRagOptimized to listOf(base, true, true, false, 6, false, null, FilterModelState.Silent, null, *plain),
      JSExperiments.FullLineJSRAGOptimizedDebounce50MinTime150 to listOf(base, true, true, false, 6, false, null, FilterModelState.Silent, 50, *plain),
      JSExperiments.FullLineJSRAGOnlyRecentContextAdditionalLanguagesDebounce50MinTime150 to
        listOf(base, true, false, true, null, false, null, FilterModelState.Silent, 50, *plain),
      JSExperiments.FullLineJSRAGOnlyRecentContextAdditionalLanguagesDebounce50MinTime150FilterModelV2 to
        listOf(base, true, false, true, null, false, null, FilterModelState.UseVersion2, 50, *plain),
      JSExperiments.FullLineJSMultiline to listOf("0.1.42-native-llama-bundle", false, false, false, null, false, null, FilterModelState.Silent, null, *multiline),
      JSExperiments.FullLineJSMultilineFilterModel to listOf("0.1.42-native-llama-bundle", false, false, false, null, false, null, FilterModelState.UseDefault, null, *multiline),
      JSExperiments.FullLineJSMultilineFilterModelV2 to listOf("0.1.42-native-llama-bundle", false, false, false, null, false, null, FilterModelState.UseVersion2, null, *multiline),
      JSExperiments.FullLineJSFimSkipLines5 to listOf("0.1.43-native-llama-bundle", false, false, false, null, true, 5, FilterModelState.Silent, null, *plain),
      JSExperiments.FullLineJSMultilineFimSkipLines5 to listOf("0.1.43-native-llama-bundle", false, false, false, null, true, 5, FilterModelState.Silent, null, *multiline),
      JSExperiments.FullLineJSFimSkipLines5FilterModel to listOf("0.1.43-native-llama-bundle", false, false, false, null, true, 5, FilterModelState.UseDefault, null, *plain),
      JSExperiments.FullLineJSFimSkipLines5FilterModelV2 to listOf("0.1.43-native-llama-bundle", false, false, false, null, true, 5, FilterModelState.UseVersion2, null, *plain))
    // associateWith runs changes once per key, so a wrong value for any group shows up as a
    // difference between the two maps.
    assertEquals(expected, expected.keys.associateWith(::changes))
    // Every JSExperiments entry must have a distinct id.
    assertEquals(JSExperiments.entries.size, JSExperiments.entries.map { it.id }.toSet().size)

    // live settings are each supporter's own copy: its defaults, the filter's model and other supporters keep theirs
    val changed = JSFullLineSupporter()
    // Only the language-settings setup is applied, and only to changed.
    with(JSExperiments.FullLineJSMultilineFilterModelV2) { changed.languageSettings.languageSettingsSetup() }
    // A supporter created afterwards still has the default filter state.
    assertEquals(FilterModelState.UseDefault, JSFullLineSupporter().languageSettings.filterModelState)
    // Under changed's UseVersion2 state, the filter rejects "fetch(url)" even with an empty
    // prefix.
    assertFalse(changed.filterModelService.accepts(JavascriptLanguage, "", "fetch(url)"))

    // single fails unless exactly one release is returned for JavaScript.
    val release = JSExperimentConnector().connect("JavaScript").single()
    // The release is disabled, covers the whole user fraction (1.0) and lists only DefaultControl
    // and one experiment group.
    assertEquals(listOf("JavaScript", "2025.2", false, 1.0, listOf(CommonExperiments.DefaultControl, JSExperiments.FullLineJSMultilineFilterModelV2)),
                 listOf(release.languageId, release.release, release.enabled, release.userFraction, release.groups))
  }

  @Test
  fun `the notebook supporter answers as the Python one`() {
    val notebook = JupyterFullLineSupporter()
    val python = PythonFullLineSupporter()
    // The notebook supporter's language settings must equal the Python supporter's, and so must
    // the pipeline name.
    assertEquals(python.languageSettings, notebook.languageSettings)
    assertEquals("Python", notebook.languageSettings.pipeline)
    // Unlike JS, the notebook supporter has no model settings of its own.
    assertNull(notebook.modelSettings)
    assertEquals(python.getTextFormatter(FormatterType.Indents), notebook.getTextFormatter(FormatterType.Indents))
    assertEquals(python.customizeFilePath("a/b.ipynb"), notebook.customizeFilePath("a/b.ipynb"))
    assertEquals(python.multilinePostProcessor, notebook.multilinePostProcessor)
    // The pandas import line does not end up in the imports list. The list is empty, so the
    // dialect comes from the file.
    assertEquals("JupyterPython" to emptyList(), notebook.dialectAndImports("b.ipynb", JupyterPyFileType, "import pandas as pd\ndf = pd.DataFrame()\n"))
    // The notebook filter accepts even an arbitrary suggestion after an empty prefix.
    assertTrue(notebook.filterModelService.accepts(JupyterPyDialect, "", "anything"))
    // The notebook supporter is hidden from settings, while the Python one is shown.
    assertFalse(notebook.showInSettings)
    assertTrue(python.showInSettings)
  }
}
