/*
 * Routes the framework's execute call straight to the subclass's doExecuteImpl, so each tool
 * supplies only its own text answer.
 */
package com.intellij.ml.llm.ds.agents.base.tools

import ai.koog.agents.core.tools.Tool
import ai.koog.agents.core.tools.ToolArgs

/**
 * A tool of an agent that works on the agent's context and answers the model in text.
 */
abstract class DataSpellTool<C : Any, A : ToolArgs>(protected val context: C) : Tool<A, String>() {
  protected abstract suspend fun doExecuteImpl(args: A): String

  override suspend fun execute(args: A): String = doExecuteImpl(args)
}
