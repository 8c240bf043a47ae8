/*
 * Chat message part that holds a plot spec streamed between lpeda-plot tags, along with the data
 * frame and Jupyter cell from the model tied to its message. Each content change replaces the spec
 * and increments a counter, so a reader can tell whether the spec changed since it last looked.
 */
package com.intellij.ml.llm.ds.latest.agents.letsPlotEda

import com.intellij.charts.dataframe.DataFrame
import com.intellij.jupyter.core.jupyter.nbformat.JupyterCell
import com.intellij.ml.llm.core.chat.messages.ChatMessage
import com.intellij.ml.llm.core.chat.parts.AbstractMessagePart
import com.intellij.openapi.components.service

import java.util.concurrent.atomic.AtomicReference

class LetsPlotMessagePart(message: ChatMessage) : AbstractMessagePart(message) {
    /**
     * Spec and counter are kept in one immutable object so a reader always sees a matching pair.
     */
    private data class SpecState(
        val spec: String,
        val modCount: Int
    )

    private val state = AtomicReference(SpecState("", 0))

    val spec: String get() = state.get().spec

    val modCount: Int get() = state.get().modCount

    /**
     * Looked up once at construction; an association made after that leaves this null.
     */
    val dataFrame: DataFrame? = message.chat.project
        .service<LetsPlotEDAModelManager>()[message]?.dataFrame

    val visualizationCell: JupyterCell? = message.chat.project
        .service<LetsPlotEDAModelManager>()[message]?.visualizationCell

    // Strips the surrounding plot tags and atomically stores the spec with an incremented modification count.
    override fun onContentChanged(content: String) {
        do {
            // Example: "<lpeda-plot> x </lpeda-plot>" gives s = 12 and e = length - 13, and trim
            // leaves "x"; a partial stream with only the start tag keeps everything after it.
            val s = if (content.startsWith("<lpeda-plot>")) "<lpeda-plot>".length else 0
            val e = if (content.endsWith("</lpeda-plot>")) content.length - "</lpeda-plot>".length else content.length
            val newSpec = content.substring(s, e).trim()

            val prevState = state.get()
            // If another thread stored a state in the meantime, compareAndSet fails and the loop
            // recomputes from the fresh counter, so no increment is lost.
            val newState = SpecState(newSpec, prevState.modCount + 1)
        } while (!state.compareAndSet(prevState, newState))
    }
}
