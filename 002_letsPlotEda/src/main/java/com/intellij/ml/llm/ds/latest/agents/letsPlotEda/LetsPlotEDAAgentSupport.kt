/*
 * Supplies the settings a base agent class asks for when running a Lets-Plot exploratory analysis
 * agent over chat history: an agent name, a system prompt rendered from the context's model, an
 * iteration cap and a single visualization tool. The event handler it returns ties the run's
 * outcome back to the context, which ends up completed either with the final text or with the
 * thrown error.
 */
package com.intellij.ml.llm.ds.latest.agents.letsPlotEda

import ai.koog.agents.features.eventHandler.feature.EventHandlerConfig

import com.intellij.ml.llm.core.chat.messages.ChatMessage
import com.intellij.ml.llm.ds.agents.base.DataSpellAgentOneShotWithHistorySupport
import com.intellij.ml.llm.ds.agents.base.tools.DataSpellTool
import com.intellij.ml.llm.ds.latest.agents.letsPlotEda.tools.VisualizationTool
import com.intellij.ml.llm.ds.latest.agents.letsPlotEda.utils.SystemPromptTemplate
import com.intellij.openapi.diagnostic.Logger

class LetsPlotEDAAgentSupport(
    context: LetsPlotEDAAgentContext,
    history: List<ChatMessage>,
    private val systemPromptTemplate: SystemPromptTemplate,
) : DataSpellAgentOneShotWithHistorySupport<LetsPlotEDAAgentContext>(context, history) {
    companion object {
        private val logger = Logger.getInstance(LetsPlotEDAAgentSupport::class.java)
        private const val LETS_PLOT_EDA_AGENT_NAME = "ai-agents_dataspell_lets-plot-eda"
    }

    override val clientAgentName: String
        get() = LETS_PLOT_EDA_AGENT_NAME

    /**
     * Rendered from the template on every read, using the context's current model, so a changed
     * model yields a changed prompt.
     */
    override val systemPrompt: String
        get() = systemPromptTemplate.render(context.model)

    /**
     * Upper bound on agent loop steps, handed to the base class.
     */
    override val maxAgentIterations: Int
        get() = 1000

    override fun createTools(): List<DataSpellTool<LetsPlotEDAAgentContext, *>> {
        logger.warn("[${context.model.id}] createTools()")
        return listOf(
            VisualizationTool(context)
        )
    }

    override fun createEventHandler(): EventHandlerConfig.() -> Unit {
        logger.warn("[${context.model.id}] createEventHandler()")
        // Error and finish handlers are where the context gets completed; the base class only
        // invokes this block to install them.
        return {
            val logger = Logger.getInstance("LetsPlotEDAAgentSupport.EventHandler")
            onAgentRunError {
                logger.warn("Error: ${it.throwable.message}")
                context.completeWithError(it.throwable)
            }
            onAgentFinished {
                logger.warn("Result: ${it.result}")
                // The run's result is passed on as a String.
                context.completeWithResult(it.result as String)
            }
            // Tool calls are only logged and do not change the context.
            onToolCall {
                logger.warn("called tool ${it.tool.name}(${it.toolArgs})")
            }
        }
    }
}
