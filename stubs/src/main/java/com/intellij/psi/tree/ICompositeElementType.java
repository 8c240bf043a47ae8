// Stand-in for the host's ICompositeElementType: an element type that makes its own tree nodes
// (so that a node can be its own PSI element).
package com.intellij.psi.tree;

import com.intellij.lang.ASTNode;

public interface ICompositeElementType {
  ASTNode createCompositeNode();
}
