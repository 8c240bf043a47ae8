/*
 * Tells the chat renderer where lpeda-plot blocks start and end in message text and builds a
 * LetsPlotMessagePart for each block found. User messages are never split this way.
 */
package com.intellij.ml.llm.ds.latest.agents.letsPlotEda

import com.intellij.ml.llm.core.chat.messages.MarkdownChatMessage
import com.intellij.ml.llm.core.chat.messages.UserMessage
import com.intellij.ml.llm.core.chat.parts.MessagePart
import com.intellij.ml.llm.core.chat.parts.MessagePartContext
import com.intellij.ml.llm.core.chat.parts.MessagePartFactory
import com.intellij.ml.llm.core.chat.parts.RangeNotFound
import com.intellij.util.Range

private const val START_TAG = "<lpeda-plot>"
private const val END_TAG = "</lpeda-plot>"

class LetsPlotMessagePartFactory : MessagePartFactory {

    override fun isApplicable(context: MessagePartContext): Boolean {
        return context.message !is UserMessage
    }

    /**
     * Returns the span of the tag itself, e.g. "ab<lpeda-plot>" gives Range(2, 14); with no tag,
     * RangeNotFound.
     */
    override fun getStartMarkerIndex(text: String): Range<Int> {
        val index = text.indexOf(START_TAG)
        return if (index < 0) {
            RangeNotFound
        } else {
            Range(index, index + START_TAG.length)
        }
    }

    /**
     * Looks for the first end tag in the given text; currentPart is not consulted.
     */
    override fun getEndMarkerIndex(currentPart: MessagePart?, text: String): Range<Int> {
        val index = text.indexOf(END_TAG)
        return if (index < 0) {
            RangeNotFound
        } else {
            Range(index, index + END_TAG.length)
        }
    }

    override fun createMessagePart(context: MessagePartContext): MessagePart {
        val message = context.message
        // Any message that passed isApplicable is cast to MarkdownChatMessage here.
        return LetsPlotMessagePart(message as MarkdownChatMessage)
    }
}
