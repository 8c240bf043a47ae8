// Stand-in for the assistant's factories of message part views (an extension point).
package com.intellij.ml.llm.core.chat.ui.chat.parts

import com.intellij.ml.llm.core.chat.messages.ChatMessage
import com.intellij.ml.llm.core.chat.parts.MessagePart
import com.intellij.ml.llm.core.chat.ui.chat.MessagePartView
import com.intellij.openapi.extensions.ExtensionPointName

class MessagePartViewContext(val message: ChatMessage)

interface MessagePartViewFactory {
    fun isApplicable(messagePart: MessagePart): Boolean
    fun createView(context: MessagePartViewContext, messagePart: MessagePart, previous: MessagePartView?): MessagePartView

    companion object {
        val EP_NAME = ExtensionPointName<MessagePartViewFactory>("com.intellij.ml.llm.messagePartViewFactory")
    }
}
