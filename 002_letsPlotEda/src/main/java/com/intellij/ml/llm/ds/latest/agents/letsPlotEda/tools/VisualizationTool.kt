/*
 * Turns a model's plotting request into a validated plot operation on the agent context. The tool
 * reads the title, description and JSON specification from a string map and adds the title to the
 * specification when it has none. It repairs the specification against a copy of the context's
 * data frame and the spec history. On success it records the wrapped spec as an operation and
 * returns "ok"; otherwise it returns an error text.
 */
package com.intellij.ml.llm.ds.latest.agents.letsPlotEda.tools

import ai.koog.agents.core.tools.ToolArgs
import ai.koog.agents.core.tools.ToolDescriptor
import ai.koog.agents.core.tools.ToolParameterDescriptor
import ai.koog.agents.core.tools.ToolParameterType

import com.intellij.dataspell.jupyter.customCells.visualization.letsPlot.PlotSpecsUtil
import com.intellij.ml.llm.ds.agents.base.tools.DataSpellTool
import com.intellij.ml.llm.ds.latest.agents.letsPlotEda.LetsPlotEDAAgentContext
import com.intellij.ml.llm.ds.latest.agents.letsPlotEda.opetations.LetsPlotEDAOperation
import com.intellij.ml.llm.ds.latest.agents.letsPlotEda.vegaSpec.VegaSpecFixes
import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.containers.with

import kotlin.jvm.JvmInline
import kotlin.reflect.typeOf

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

import org.jetbrains.kotlinx.dataframe.DataColumn
import org.jetbrains.kotlinx.dataframe.api.Infer
import org.jetbrains.kotlinx.dataframe.api.toDataFrame

class VisualizationTool(context: LetsPlotEDAAgentContext)
  : DataSpellTool<LetsPlotEDAAgentContext, VisualizationTool.Args>(context) {
  companion object {
    private val logger = Logger.getInstance(VisualizationTool::class.java)

    // Parameters
    private const val PLOT_TITLE = "plotTitle"
    private const val PLOT_DESCRIPTION = "plotDescription"
    private const val PLOT_SPECIFICATION = "plotSpecification"
  }

  init {
    // This logs at warn level each time a tool is built, tagged with the model id.
    logger.warn("[${context.model.id}] new VisualizationTool")
  }

  /**
   * These parameter names match the companion constants that doExecuteImpl looks up in the
   * arguments map.
   */
  override val descriptor = ToolDescriptor(
    name = "VisualizationTool",
    description = "Tool to creates a visualization",
    requiredParameters = listOf(
      ToolParameterDescriptor(
        name = PLOT_TITLE,
        description = "Plot title",
        type = ToolParameterType.String
      ),
      ToolParameterDescriptor(
        name = PLOT_DESCRIPTION,
        description = "Description of what the plot visualizes",
        type = ToolParameterType.String
      ),
      ToolParameterDescriptor(
        name = PLOT_SPECIFICATION,
        description = "The plot specification as a JSON string",
        type = ToolParameterType.String
      ),
    ),
    optionalParameters = listOf()
  )

  override val argsSerializer: KSerializer<Args> = Args.serializer()

  /**
   * The returned string is the tool's reply: "ok", a missing-parameter message, or the validator's
   * reply.
   */
  override suspend fun doExecuteImpl(args: Args): String {
    val parameters = args.parameters
    logger.warn("[${context.model.id}] doExecute: $args")

    // Check required parameters
    val title = parameters[PLOT_TITLE] ?: return "Error: Missing plot title"
    val description = parameters[PLOT_DESCRIPTION] ?: return "Error: Missing plot description"
    val specificationStr = parameters[PLOT_SPECIFICATION] ?: return "Error: Missing plot specification"

    // A non-object JSON value fails the cast, is caught here and becomes null, just like
    // unparsable text.
    val parsedSpecification = try {
      Json.parseToJsonElement(specificationStr) as JsonObject
    } catch (e: Exception) {
      logger.warn("Invalid JSON in plot specs.", e)
      null
    }

    // Use the plot title as the spec title unless the spec already has one
    val specificationObject = parsedSpecification?.let {
      // For example, {"mark":"bar"} with plotTitle "Sales" becomes {"mark":"bar","title":"Sales"}.
      if ("title" !in it) JsonObject(it.with("title", JsonPrimitive(title))) else it
    }

    // A null spec is validated as an empty object rather than rejected here. Each column is
    // rebuilt with type Any? and Infer.Type so its type is re-inferred from its values.
    val result = VegaSpecFixes.validateAndFix(
      PlotSpecsUtil.convertJsonObject(specificationObject ?: JsonObject(mutableMapOf())),
      context.model.dataFrame.columns.map {
        DataColumn.create(it.name, it.toList(), typeOf<Any?>(), Infer.Type)
      }.toDataFrame(),
      context.specHistory
    )

    if (!result.isValidSpec) {
      // "failed" is returned only when the validator gives no reply of its own.
      return result.reply ?: "failed"
    }

    // The stored content is a pretty-printed JSON object holding the description and the repaired
    // spec.
    val finalSpec =
      PlotSpecsUtil.prettyPrint(
        PlotSpecsUtil.dumpToJson(
          mapOf(
            "description" to description,
            "specification" to result.spec
          )
        )
      )
    // Only specs that pass validation reach this point and are recorded on the context.
    context.addOperation(
      action = LetsPlotEDAOperation(
        title = title,
        specContent = finalSpec
      )
    )

    return "ok"
  }

  /**
   * This inline class wraps the raw parameter map, and argsSerializer decodes tool calls into it.
   */
  @JvmInline
  @Serializable
  value class Args(val parameters: Map<String, String>) : ToolArgs
}
