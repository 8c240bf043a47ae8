/*
 * Drives LetsPlotEDAAgentSupport with a scripted executor in place of the language model and
 * checks three things: the rendered prompt, the tool's replies to bad and good specs, and the
 * operations recorded in the context. It also checks how the result or a failure reaches
 * awaitResult. One test checks only the template, for column names holding characters special to
 * string replacement.
 */
package com.intellij.ml.llm.ds.latest.agents.letsPlotEda

import ai.koog.agents.core.agent.Message
import com.google.gson.GsonBuilder
import com.intellij.charts.dataframe.DataFrameCSVAdapter
import com.intellij.ml.llm.core.chat.messages.UserMessage
import com.intellij.ml.llm.core.chat.session.ChatSession
import com.intellij.ml.llm.ds.latest.agents.letsPlotEda.models.LetsPlotEDAModel
import com.intellij.ml.llm.ds.latest.agents.letsPlotEda.utils.SystemPromptTemplate
import com.intellij.openapi.project.Project
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

/** The EDA agent's prompt, its tool and the context it completes. */
class LetsPlotEDAAgentTest {
  /**
   * Three rows over two cities; the system prompt must describe the sales column and a row count
   * of 3.
   */
  private val frame = DataFrameCSVAdapter.fromCsvString("city,year,sales\nOslo,2020,10\nRome,2021,20\nOslo,2022,30\n", ',')

  /**
   * Builds the model's call of VisualizationTool, with its three arguments encoded as a JSON
   * string; the title reappears as the operation's title and as the stored specification's title.
   */
  private fun toolCall(title: String, spec: String) = Message.ToolCall(
    "VisualizationTool",
    JsonObject(mapOf("plotTitle" to JsonPrimitive(title), "plotDescription" to JsonPrimitive("Sales per city"),
                     "plotSpecification" to JsonPrimitive(spec))).toString())

  @Test
  fun `the agent renders the prompt for the data, answers a bad spec with its fix and records good ones against the last`() = runBlocking {
    val chat = ChatSession(Project("eda"))
    val context = LetsPlotEDAAgentContext(chat, LetsPlotEDAModel("001", frame))
    val agent = LetsPlotEDAAgentSupport(context, listOf(UserMessage(chat, "Show me the data")), SystemPromptTemplate.CHAT_MODE)
    // A top-level facet beside a row channel in encoding is a clash, so validation sends it back
    // instead of merging it.
    val bad = """{"mark":"point","facet":{"row":{"field":"city"}},"encoding":{"row":{"field":"year"},"x":{"field":"sales","type":"quantitative"}}}"""
    val good = """{"mark":"bar","encoding":{"x":{"field":"city","type":"nominal"},"y":{"field":"sales","type":"quantitative"}}}"""
    // The x channel has no field; validation restores city from the last recorded spec, the bar
    // chart.
    val lostField = """{"mark":"line","encoding":{"x":{"axis":{"title":"City"}},"y":{"field":"sales","type":"quantitative"}}}"""
    val prompts = mutableListOf<List<Message>>()
    // The lambda keeps every prompt it is given and answers by how many it has seen. Turn 1 sends
    // the clashing spec, turn 2 the valid bar chart, turn 3 the line that lost its x field, and
    // turn 4 ends with plain text.
    agent.run("Plot sales by city") { messages, tools ->
      prompts += messages
      assertEquals(listOf("VisualizationTool"), tools.map { it.name })
      when (prompts.size) {
        1 -> toolCall("Sales", bad)
        2 -> toolCall("Sales", good)
        3 -> toolCall("Sales line", lostField)
        else -> Message.Assistant("Here is the plot.")
      }
    }
    // The final assistant text is what completes the context.
    assertEquals("Here is the plot.", context.awaitResult())

    val system = prompts.first().first().content
    // The template must hold the column description and the row count, with no double braces left
    // over.
    assertTrue("\"name\": \"sales\"" in system && "\"rows\": 3" in system && "{{" !in system, system)
    // The chat history sits between the system prompt and the request, in its own order.
    assertEquals(listOf("Show me the data", "Plot sales by city"), prompts.first().drop(1).map { it.content })
    // The second prompt ends with the tool's corrective answer to the bad spec, and the third with
    // ok for the good one.
    assertTrue(prompts[1].last().content.startsWith("`encoding` and `facet` are not allowed"), prompts[1].last().content)
    assertEquals("ok", prompts[2].last().content)

    // Only the good spec and the repaired one are recorded; the chat count below confirms there
    // are exactly two plot messages.
    val (operation, next) = context.operations
    assertEquals("Sales", operation.title)
    val stored = Json.parseToJsonElement(operation.specContent).jsonObject
    assertEquals("Sales per city", stored["description"]!!.jsonPrimitive.content)
    assertEquals("Sales", stored["specification"]!!.jsonObject["title"]!!.jsonPrimitive.content)
    // The x field of the third spec, missing from what the model sent, now holds city from the
    // previous spec.
    val restored = Json.parseToJsonElement(next.specContent).jsonObject["specification"]!!.jsonObject["encoding"]!!.jsonObject["x"]!!.jsonObject
    assertEquals("city", restored["field"]!!.jsonPrimitive.content)
    assertEquals(2, chat.messages.count { "<lpeda-plot>" in it.text })
  }

  @Test
  fun `a data description holding a dollar sign or a backslash is rendered as it is`() {
    // Column names hold a dollar sign and a backslash; the prompt must contain the description's
    // pretty-printed JSON exactly as Gson writes it.
    val model = LetsPlotEDAModel("003", DataFrameCSVAdapter.fromCsvString("price \$,C:\\dir\n1,2\n", ','))
    val prompt = SystemPromptTemplate.CHAT_MODE.render(model)
    assertTrue(GsonBuilder().setPrettyPrinting().create().toJson(model.dataDescription) in prompt, prompt)
  }

  @Test
  fun `missing arguments are answered with an error and a failed run completes the context with its error`() = runBlocking {
    val context = LetsPlotEDAAgentContext(ChatSession(Project("eda")), LetsPlotEDAModel("002", frame))
    val agent = LetsPlotEDAAgentSupport(context, emptyList(), SystemPromptTemplate.SINGLE_SHOT)
    val answers = mutableListOf<String>()
    // The scripted model first calls the tool with only a title, then throws once it sees the
    // tool's answer; that failure must reach awaitResult.
    agent.run("Plot") { messages, _ ->
      when (val last = messages.last()) {
        is Message.ToolResult -> { answers += last.content; throw IllegalStateException("model offline") }
        else -> Message.ToolCall("VisualizationTool", """{"plotTitle":"t"}""")
      }
    }
    // Only one tool answer arrives, because the throw ends the run.
    assertEquals(listOf("Error: Missing plot description"), answers)
    assertEquals("model offline", assertThrows<IllegalStateException> { runBlocking { context.awaitResult() } }.message)
    // A call rejected for missing arguments records nothing.
    assertTrue(context.operations.isEmpty())
  }
}
