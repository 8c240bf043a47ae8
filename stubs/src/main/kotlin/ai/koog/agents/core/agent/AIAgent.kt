// Stand-in for the Koog agent framework's agent loop. The language model is not part of it: its
// turns come from the caller's PromptExecutor. Each turn either answers in text, which ends the run,
// or calls a tool, whose arguments are decoded from JSON and whose result goes back to the model.
package ai.koog.agents.core.agent

import ai.koog.agents.core.tools.Tool
import ai.koog.agents.core.tools.ToolArgs
import ai.koog.agents.core.tools.ToolDescriptor
import ai.koog.agents.features.eventHandler.feature.AgentFinishedContext
import ai.koog.agents.features.eventHandler.feature.AgentRunErrorContext
import ai.koog.agents.features.eventHandler.feature.EventHandlerConfig
import ai.koog.agents.features.eventHandler.feature.ToolCallContext
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.json.Json

sealed class Message(val content: String) {
    class System(content: String) : Message(content)
    class User(content: String) : Message(content)
    class Assistant(content: String) : Message(content)

    /** The model calls [tool] with [content], a JSON object of its arguments. */
    class ToolCall(val tool: String, content: String) : Message(content)
    class ToolResult(val tool: String, content: String) : Message(content)
}

/** The language model's turn: the answer to the messages so far, given the tools it may call. */
fun interface PromptExecutor {
    suspend fun execute(messages: List<Message>, tools: List<ToolDescriptor>): Message
}

class AIAgent(
    val id: String,
    private val executor: PromptExecutor,
    private val tools: List<Tool<*, *>>,
    private val maxIterations: Int,
    installEventHandler: EventHandlerConfig.() -> Unit,
) {
    private val events = EventHandlerConfig().apply(installEventHandler)

    /** Runs until the model answers in text; returns that answer, or null when the run failed. */
    suspend fun run(prompt: List<Message>): String? {
        val messages = prompt.toMutableList()
        try {
            repeat(maxIterations) {
                val answer = executor.execute(messages.toList(), tools.map { it.descriptor })
                if (answer !is Message.ToolCall) {
                    events.finishedHandlers.forEach { it(AgentFinishedContext(answer.content)) }
                    return answer.content
                }
                messages += answer
                val tool = tools.firstOrNull { it.name == answer.tool }
                val result = tool?.call(answer.content) ?: "Error: no tool named ${answer.tool}"
                messages += Message.ToolResult(answer.tool, result)
            }
            throw IllegalStateException("Agent $id made no answer in $maxIterations iterations")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            events.runErrorHandlers.forEach { it(AgentRunErrorContext(e)) }
            return null
        }
    }

    private suspend fun <A : ToolArgs, R> Tool<A, R>.call(json: String): String {
        val args = Json.decodeFromString(argsSerializer, json)
        events.toolCallHandlers.forEach { it(ToolCallContext(this, args)) }
        return execute(args).toString()
    }
}
