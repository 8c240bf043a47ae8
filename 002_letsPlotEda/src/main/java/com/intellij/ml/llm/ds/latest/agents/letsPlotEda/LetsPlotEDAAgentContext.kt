/*
 * Collects what an EDA run produces and lets a waiting caller get the outcome. Each plot passed to
 * addOperation is recorded and posted to the chat, and specHistory reads those specs back. The run
 * ends by completing the deferred result once, with a reply or an error, which awaitResult then
 * returns or throws.
 */
package com.intellij.ml.llm.ds.latest.agents.letsPlotEda

import com.intellij.dataspell.jupyter.customCells.visualization.letsPlot.PlotSpecsUtil
import com.intellij.ml.llm.core.chat.messages.MarkdownChatMessage
import com.intellij.ml.llm.core.chat.session.ChatSession
import com.intellij.ml.llm.ds.latest.agents.letsPlotEda.models.LetsPlotEDAModel
import com.intellij.ml.llm.ds.latest.agents.letsPlotEda.opetations.LetsPlotEDAOperation
import com.intellij.openapi.components.service
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CompletableDeferred
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject

/**
 * What one run of the EDA agent works on and gives back: the data model, the plots the tool records
 * (each posted to the chat as a message with a plot part, tied to the model), and the final reply or
 * error.
 */
class LetsPlotEDAAgentContext(val chat: ChatSession, val model: LetsPlotEDAModel) {
  /**
   * A copy-on-write list, so operations and specHistory can be read while a plot is being added.
   */
  private val recorded = CopyOnWriteArrayList<LetsPlotEDAOperation>()
  private val result = CompletableDeferred<String>()

  val operations: List<LetsPlotEDAOperation> get() = recorded

  /** The specifications of the plots recorded so far, oldest first. */
  @Suppress("UNCHECKED_CAST")
  val specHistory: List<Map<String, Any?>>
    get() = recorded.map { PlotSpecsUtil.convertJsonObject(Json.parseToJsonElement(it.specContent).jsonObject)["specification"] as Map<String, Any?> }

  /** The message is tied to the model before its text is split, so its plot part finds the model's data. */
  fun addOperation(action: LetsPlotEDAOperation) {
    recorded += action
    val message = MarkdownChatMessage(chat)
    chat.project.service<LetsPlotEDAModelManager>().associate(message, model)
    message.updateText("**${action.title}**\n\n<lpeda-plot>\n${action.specContent}\n</lpeda-plot>")
    chat.addMessage(message)
  }

  /**
   * A CompletableDeferred completes only once; later calls to either complete method leave the
   * first outcome in place.
   */
  fun completeWithResult(reply: String) {
    result.complete(reply)
  }

  fun completeWithError(error: Throwable) {
    result.completeExceptionally(error)
  }

  suspend fun awaitResult(): String = result.await()
}
