// Stand-in for the assistant's view of a message part in the chat.
package com.intellij.ml.llm.core.chat.ui.chat

import com.intellij.ml.llm.core.chat.parts.MessagePart
import java.io.StringWriter

interface MessagePartView {
    val part: MessagePart

    /** Writes the part as Markdown and as HTML, e.g. for copying the message. */
    fun writeContent(md: StringWriter, html: StringWriter)
}
