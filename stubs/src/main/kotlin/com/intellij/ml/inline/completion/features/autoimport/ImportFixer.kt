// Stand-in for the inline-completion engine's import fixer (adds the imports a suggestion needs);
// a plain one that the supporters hand to the engine.
package com.intellij.ml.inline.completion.features.autoimport

open class ImportFixer
