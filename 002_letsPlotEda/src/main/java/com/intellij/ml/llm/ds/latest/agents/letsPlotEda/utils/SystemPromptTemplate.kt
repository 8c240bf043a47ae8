/*
 * Builds a system prompt by loading a markdown template from the classpath and putting the model's
 * data description, as a pretty-printed fenced JSON block, in place of each dataset_description
 * placeholder. The template is read again on every render call. SINGLE_SHOT and CHAT_MODE are the
 * two shared instances.
 */
package com.intellij.ml.llm.ds.latest.agents.letsPlotEda.utils

import com.google.gson.GsonBuilder
import com.intellij.ml.llm.ds.latest.agents.letsPlotEda.models.LetsPlotEDAModel
import com.intellij.openapi.diagnostic.Logger

class SystemPromptTemplate(private val resourceName: String) {

  fun render(model: LetsPlotEDAModel): String {
    val descr = model.dataDescription
    // If serialization throws, the text "Not available." is put into the prompt instead, so render
    // still returns a prompt.
    val dataDescription = try {
      val gson = GsonBuilder().setPrettyPrinting().create()
      val jsonString = gson.toJson(descr)

      jsonString?.let {
        """
            ```json
            $it
            ```
          """.trimIndent()
      } ?: "Not available."
    } catch (e: Exception) {
      logger.warn("Invalid JSON content", e)
      "Not available."
    }

    var result = loadText(resourceName)
    // escapeReplacement keeps any $ or backslash in the JSON literal instead of reading it as a
    // group reference, and every match is replaced.
    result = DATA_DESCR_REGEX.replace(result, Regex.escapeReplacement(dataDescription))

    return result
  }

  companion object {
    private const val RESOURCE_PATH = "agents/letsPlotEda/promptTemplate"
    private val logger = Logger.getInstance(SystemPromptTemplate::class.java)

    private fun loadText(resourceName: String): String {
      val resourcePath = "$RESOURCE_PATH/$resourceName"
      val resource = SystemPromptTemplate::class.java.classLoader.getResource(resourcePath)

      // A missing resource makes render fail with IllegalArgumentException.
      return resource?.readText(Charsets.UTF_8) ?: throw IllegalArgumentException("Resource not found: $resourcePath")
    }

    /**
     * Whitespace inside the braces is allowed, so both {{dataset_description}} and {{
     * dataset_description }} match.
     */
    private val DATA_DESCR_REGEX = """\{\{\s*dataset_description\s*}}""".toRegex()

    val SINGLE_SHOT: SystemPromptTemplate = SystemPromptTemplate("single_shot_prompt.md")
    val CHAT_MODE: SystemPromptTemplate = SystemPromptTemplate("chat_mode_prompt.md")
  }
}
