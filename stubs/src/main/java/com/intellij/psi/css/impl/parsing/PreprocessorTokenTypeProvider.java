// Stand-in for the host's provider of a preprocessor dialect's types to the shared indent parser.
package com.intellij.psi.css.impl.parsing;

import com.intellij.psi.tree.IElementType;

public interface PreprocessorTokenTypeProvider {
  IElementType getStylesheetElementType();

  IElementType getLazyStylesheetElementType();
}
