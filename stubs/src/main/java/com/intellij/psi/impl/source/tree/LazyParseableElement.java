// Stand-in for the host's lazy-parseable element: keeps its text until its children are first
// read, then parses it with its type's language parser and adopts the parsed children.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.psi.tree.ILazyParseableElementType;

public class LazyParseableElement extends CompositeElement {
  private CharSequence myText;

  public LazyParseableElement(ILazyParseableElementType type, CharSequence text) {
    super(type);
    myText = text;
  }

  @Override
  protected void ensureParsed() {
    if (myText == null) return;
    ASTNode root = ((ILazyParseableElementType)getElementType()).parseContents(this);
    myText = null;
    for (ASTNode child = root.getFirstChildNode(); child != null; ) {
      ASTNode next = child.getTreeNext();
      root.removeChild(child);
      rawAddChild(child);
      child = next;
    }
  }

  @Override
  public CharSequence getChars() {
    return myText != null ? myText : super.getChars();
  }
}
