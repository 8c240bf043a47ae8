// Stand-in for the inline-completion engine's pipeline configurator of XML-like code (JSX tags).
package com.intellij.ml.inline.completion.web.xml

import com.intellij.ml.inline.completion.impl.postprocessing.MLCompletionPipelineConfigurator

object XmlPipelineConfigurator : MLCompletionPipelineConfigurator()
