package org.jetbrains.completion.full.line.language

import org.jetbrains.completion.full.line.language.supporters.MultilinePostProcessorType

/** Post-processes multiline suggestions, of the kind the language settings choose. */
data class MultilinePostProcessor(val type: MultilinePostProcessorType)
