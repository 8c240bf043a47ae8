// Stand-in for the host's edge binder: decides how many of the whitespace and comment tokens next
// to a node's edge go inside it.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

import java.util.List;

public interface WhitespacesAndCommentsBinder {
  /**
   * For a left edge, the index of the first token inside the node (tokens.size() keeps them all
   * out); for a right edge, the index of the first token left out (0 keeps them all out).
   */
  int getEdgePosition(List<IElementType> tokens);
}
