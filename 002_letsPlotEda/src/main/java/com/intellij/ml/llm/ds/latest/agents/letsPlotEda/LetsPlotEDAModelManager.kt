/*
 * Project-level registry that links a chat message to the EDA model it was produced for, so
 * message parts can later find that model's data frame and cell.
 */
package com.intellij.ml.llm.ds.latest.agents.letsPlotEda

import com.intellij.ml.llm.core.chat.messages.ChatMessage
import com.intellij.ml.llm.ds.latest.agents.letsPlotEda.models.LetsPlotEDAModel
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.util.containers.CollectionFactory

@Service(Service.Level.PROJECT)
class LetsPlotEDAModelManager(project: Project) {
    /**
     * Keys are held weakly, so an entry goes away once its message is no longer referenced; the
     * map is concurrent, so associate and get may run on different threads.
     */
    private val registry = CollectionFactory.createConcurrentWeakMap<ChatMessage, LetsPlotEDAModel>()

    fun associate(message: ChatMessage, context: LetsPlotEDAModel) {
        registry[message] = context
    }

    /**
     * Null when the message was never associated or its entry was collected.
     */
    operator fun get(message: ChatMessage): LetsPlotEDAModel? {
        return registry[message]
    }
}
