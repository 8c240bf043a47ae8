// Stand-in for the host's PsiBuilder: the token stream a parser reads (whitespace and comments
// skipped) and the markers it sets to build the tree.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

public interface PsiBuilder {
  IElementType getTokenType();

  String getTokenText();

  void advanceLexer();

  boolean eof();

  int getCurrentOffset();

  /** The type of the steps-th significant token after the current one. */
  IElementType lookAhead(int steps);

  /** The type of the token steps raw tokens (whitespace and comments included) from the current one. */
  IElementType rawLookup(int steps);

  /** The start offset of the token steps raw tokens from the current one. */
  int rawTokenTypeStart(int steps);

  Marker mark();

  void error(String message);

  ASTNode getTreeBuilt();

  interface Marker {
    Marker precede();

    void drop();

    void rollbackTo();

    void done(IElementType type);

    void collapse(IElementType type);

    void error(String message);

    void setCustomEdgeTokenBinders(WhitespacesAndCommentsBinder left, WhitespacesAndCommentsBinder right);
  }
}
