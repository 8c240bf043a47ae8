// Stand-in for the assistant's chat messages: a user's message, and an answer in Markdown whose text
// the chat splits into parts with the registered part factories (plain text between them).
package com.intellij.ml.llm.core.chat.messages

import com.intellij.ml.llm.core.chat.parts.MessagePart
import com.intellij.ml.llm.core.chat.parts.MessagePartContext
import com.intellij.ml.llm.core.chat.parts.MessagePartFactory
import com.intellij.ml.llm.core.chat.parts.RangeNotFound
import com.intellij.ml.llm.core.chat.parts.TextMessagePart
import com.intellij.ml.llm.core.chat.session.ChatSession

abstract class ChatMessage(val chat: ChatSession) {
    abstract val text: String
}

class UserMessage(chat: ChatSession, override val text: String) : ChatMessage(chat)

class MarkdownChatMessage(chat: ChatSession) : ChatMessage(chat) {
    override var text: String = ""
        private set

    var parts: List<MessagePart> = emptyList()
        private set

    fun updateText(text: String) {
        this.text = text
        parts = splitIntoParts(text)
    }

    /** A part runs from its factory's start marker through its end marker, or to the end of the text while the end is missing. */
    private fun splitIntoParts(text: String): List<MessagePart> {
        val context = MessagePartContext(this)
        val factories = MessagePartFactory.EP_NAME.extensionList.filter { it.isApplicable(context) }
        val parts = mutableListOf<MessagePart>()
        var rest = text
        while (rest.isNotBlank()) {
            val found = factories.map { it to it.getStartMarkerIndex(rest) }.filter { it.second !== RangeNotFound }.minByOrNull { it.second.from }
            val start = found?.second?.from ?: rest.length
            if (rest.substring(0, start).isNotBlank()) parts += TextMessagePart(this).apply { updateContent(rest.substring(0, start)) }
            val factory = found?.first ?: break
            val tail = rest.substring(start)
            val end = factory.getEndMarkerIndex(null, tail)
            val stop = if (end === RangeNotFound) tail.length else end.to
            parts += factory.createMessagePart(context).apply { updateContent(tail.substring(0, stop)) }
            rest = tail.substring(stop)
        }
        return parts
    }
}
