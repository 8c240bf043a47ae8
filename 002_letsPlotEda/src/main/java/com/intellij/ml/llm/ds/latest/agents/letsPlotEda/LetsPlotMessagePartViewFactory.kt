/*
 * Plugs LetsPlotMessagePartView into chat rendering: isApplicable accepts only
 * LetsPlotMessagePart, and createView wraps such a part.
 */
package com.intellij.ml.llm.ds.latest.agents.letsPlotEda

import com.intellij.ml.llm.core.chat.parts.MessagePart
import com.intellij.ml.llm.core.chat.ui.chat.MessagePartView
import com.intellij.ml.llm.core.chat.ui.chat.parts.MessagePartViewContext
import com.intellij.ml.llm.core.chat.ui.chat.parts.MessagePartViewFactory

class LetsPlotMessagePartViewFactory : MessagePartViewFactory {
  override fun isApplicable(messagePart: MessagePart): Boolean {
    return messagePart is LetsPlotMessagePart
  }

  override fun createView(context: MessagePartViewContext, messagePart: MessagePart, previous: MessagePartView?): MessagePartView {
    // The cast throws if the part is not a LetsPlotMessagePart, so createView relies on
    // isApplicable having accepted it first.
    return LetsPlotMessagePartView(messagePart as LetsPlotMessagePart, previous)
  }
}
