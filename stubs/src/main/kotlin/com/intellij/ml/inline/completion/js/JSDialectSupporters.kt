// Stand-in for the inline-completion engine's JavaScript kit parts: enclosures of a dialect, skip locations.
package com.intellij.ml.inline.completion.js

import com.intellij.lang.javascript.DialectOptionHolder
import com.intellij.ml.inline.completion.impl.kit.MLCompletionEnclosuresSupporter
import com.intellij.ml.inline.completion.impl.kit.MLCompletionSkipLocationSupporter

class JSDialectEnclosuresSupporter(val dialectOptionHolder: DialectOptionHolder) : MLCompletionEnclosuresSupporter()
class JSDialectSkipLocationSupporter : MLCompletionSkipLocationSupporter()
