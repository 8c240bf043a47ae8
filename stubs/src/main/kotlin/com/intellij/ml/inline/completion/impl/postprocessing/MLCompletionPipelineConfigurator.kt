// Stand-in for the inline-completion engine's post-processing pipeline configurator; a plain one.
package com.intellij.ml.inline.completion.impl.postprocessing

open class MLCompletionPipelineConfigurator
