// Stand-in for the inline-completion engine's trigger model service; a plain one that the
// supporters hand to the engine.
package com.intellij.ml.inline.completion.impl.control.trigger

open class TriggerModelService
