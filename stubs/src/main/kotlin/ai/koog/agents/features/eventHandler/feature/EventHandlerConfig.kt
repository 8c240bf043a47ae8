// Stand-in for the Koog agent framework's event handler feature: callbacks for a run's error, its
// end and each tool call.
package ai.koog.agents.features.eventHandler.feature

import ai.koog.agents.core.tools.Tool
import ai.koog.agents.core.tools.ToolArgs

class AgentRunErrorContext(val throwable: Throwable)

class AgentFinishedContext(val result: Any?)

class ToolCallContext(val tool: Tool<*, *>, val toolArgs: ToolArgs)

class EventHandlerConfig {
    internal val runErrorHandlers = mutableListOf<(AgentRunErrorContext) -> Unit>()
    internal val finishedHandlers = mutableListOf<(AgentFinishedContext) -> Unit>()
    internal val toolCallHandlers = mutableListOf<(ToolCallContext) -> Unit>()

    fun onAgentRunError(handler: (AgentRunErrorContext) -> Unit) {
        runErrorHandlers += handler
    }

    fun onAgentFinished(handler: (AgentFinishedContext) -> Unit) {
        finishedHandlers += handler
    }

    fun onToolCall(handler: (ToolCallContext) -> Unit) {
        toolCallHandlers += handler
    }
}
