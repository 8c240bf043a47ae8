/*
 * Builds one agent run from a subclass's settings: run turns the chat history into a prompt and
 * hands it, with a fresh tool list and event handler, to a new AIAgent.
 */
package com.intellij.ml.llm.ds.agents.base

import ai.koog.agents.core.agent.AIAgent
import ai.koog.agents.core.agent.Message
import ai.koog.agents.core.agent.PromptExecutor
import ai.koog.agents.features.eventHandler.feature.EventHandlerConfig
import com.intellij.ml.llm.core.chat.messages.ChatMessage
import com.intellij.ml.llm.core.chat.messages.UserMessage
import com.intellij.ml.llm.ds.agents.base.tools.DataSpellTool

/**
 * An agent that answers one request in one run. Its prompt is the system prompt, then the chat's
 * earlier messages, then the request. The subclass gives the prompt, the tools and the handler of the
 * run's events; the language model's turns come from the executor.
 */
abstract class DataSpellAgentOneShotWithHistorySupport<C : Any>(
  protected val context: C,
  private val history: List<ChatMessage>,
) {
  abstract val clientAgentName: String
  abstract val systemPrompt: String
  abstract val maxAgentIterations: Int

  abstract fun createTools(): List<DataSpellTool<C, *>>

  abstract fun createEventHandler(): EventHandlerConfig.() -> Unit

  suspend fun run(request: String, executor: PromptExecutor) {
    // Any history message that is not a UserMessage becomes an assistant turn, so the history
    // keeps its order but uses only these two roles.
    val prompt = listOf(Message.System(systemPrompt)) +
                 history.map { if (it is UserMessage) Message.User(it.text) else Message.Assistant(it.text) } +
                 Message.User(request)
    // A new agent, tool list and handler are made on every call, so tools and handler are never
    // shared between runs.
    AIAgent(clientAgentName, executor, createTools(), maxAgentIterations, createEventHandler()).run(prompt)
  }
}
