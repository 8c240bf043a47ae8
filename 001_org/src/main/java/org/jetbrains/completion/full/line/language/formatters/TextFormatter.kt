package org.jetbrains.completion.full.line.language.formatters

import org.jetbrains.completion.full.line.language.supporters.FormatterType

/** Formats the text given to the model, of the kind the language settings choose. */
data class TextFormatter(val type: FormatterType)
