// Stand-in for the host's stylesheet parser interface: what the math parser needs of a parser.
package com.intellij.psi.css.impl.parsing;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;

/**
 * Implemented by CssParser2, which forwards each call to its PsiBuilder.
 */
public interface CssParser {
  IElementType getTokenType();

  void addToken();

  void addSingleToken();

  PsiBuilder.Marker createCompositeElement();

  boolean isIdent();

  boolean addIdentOrError();

  boolean parseFunction(boolean strict);
}
