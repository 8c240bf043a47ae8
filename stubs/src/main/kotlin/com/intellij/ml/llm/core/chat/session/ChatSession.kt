// Stand-in for the assistant's chat session: the project it belongs to and its messages in order.
package com.intellij.ml.llm.core.chat.session

import com.intellij.ml.llm.core.chat.messages.ChatMessage
import com.intellij.openapi.project.Project
import java.util.concurrent.CopyOnWriteArrayList

class ChatSession(val project: Project) {
    private val list = CopyOnWriteArrayList<ChatMessage>()

    val messages: List<ChatMessage> get() = list

    fun addMessage(message: ChatMessage) {
        list += message
    }
}
