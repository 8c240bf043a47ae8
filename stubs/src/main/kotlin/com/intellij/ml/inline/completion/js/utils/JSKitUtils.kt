// Stand-in for the inline-completion engine's JavaScript kit parts: import fixer, string literals, multiline.
package com.intellij.ml.inline.completion.js.utils

import com.intellij.ml.inline.completion.features.autoimport.ImportFixer
import com.intellij.ml.inline.completion.impl.kit.MLCompletionMultilineSupporter
import com.intellij.ml.inline.completion.impl.kit.MLCompletionStringLiteralSupporter

class JSDialectImportFixer : ImportFixer()
class JSDialectStringLiteralSupporter : MLCompletionStringLiteralSupporter()
class JSMultilineSupporter : MLCompletionMultilineSupporter()
