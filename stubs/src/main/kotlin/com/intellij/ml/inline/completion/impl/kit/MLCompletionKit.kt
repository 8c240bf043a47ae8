// Stand-in for the inline-completion engine's language kit (com.intellij.ml.inline.completion.impl.kit):
// the parts a language supporter hands to the engine, plain ones, and the multiline policies.
package com.intellij.ml.inline.completion.impl.kit

open class MLCompletionEnclosuresSupporter
open class MLCompletionMultilineSupporter
open class MLCompletionSkipLocationSupporter
open class MLCompletionStringLiteralSupporter
open class MLCompletionHintDisplayPolicy

/** When suggestions may span lines: never, or where the place suits it. */
enum class MultilinePolicyType { NONE, SUITABLE }
