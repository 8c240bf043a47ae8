// Stand-in for the assistant's message parts: a piece of a chat message's text, the factories that
// find such pieces by their markers (an extension point), and the plain text part.
package com.intellij.ml.llm.core.chat.parts

import com.intellij.ml.llm.core.chat.messages.ChatMessage
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.util.Range

interface MessagePart {
    val message: ChatMessage
    val textContent: String

    fun updateContent(content: String)
}

abstract class AbstractMessagePart(override val message: ChatMessage) : MessagePart {
    override var textContent: String = ""
        protected set

    override fun updateContent(content: String) {
        textContent = content
        onContentChanged(content)
    }

    open fun onContentChanged(content: String) {}
}

class TextMessagePart(message: ChatMessage) : AbstractMessagePart(message)

class MessagePartContext(val message: ChatMessage)

/** What a factory answers when its marker is not in the text. */
val RangeNotFound: Range<Int> = Range(-1, -1)

interface MessagePartFactory {
    fun isApplicable(context: MessagePartContext): Boolean
    fun getStartMarkerIndex(text: String): Range<Int>
    fun getEndMarkerIndex(currentPart: MessagePart?, text: String): Range<Int>
    fun createMessagePart(context: MessagePartContext): MessagePart

    companion object {
        val EP_NAME = ExtensionPointName<MessagePartFactory>("com.intellij.ml.llm.messagePartFactory")
    }
}
