// Stand-in for the host's ASTFactory: makes the tree nodes of a language's types, so that a node
// can be its own PSI element. The builder asks the factory registered for the tree's language.
package com.intellij.lang;

import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.LazyParseableElement;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.tree.ICompositeElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.ILazyParseableElementType;

public abstract class ASTFactory {
  public CompositeElement createComposite(IElementType type) {
    if (type instanceof ICompositeElementType composite) return (CompositeElement)composite.createCompositeNode();
    return new CompositeElement(type);
  }

  public LazyParseableElement createLazy(ILazyParseableElementType type, CharSequence text) {
    return new LazyParseableElement(type, text);
  }

  public LeafElement createLeaf(IElementType type, CharSequence text) {
    return new LeafElement(type, text);
  }
}
