// Stand-in for the host's composite element: a node with children. Its PSI comes from the parser
// definition of the file's language (of its own type's language when it is not in a file).
package com.intellij.psi.impl.source.tree;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayList;
import java.util.List;

public class CompositeElement extends TreeElement {
  private TreeElement myFirst;
  private TreeElement myLast;
  private PsiElement myPsi;

  public CompositeElement(IElementType type) {
    super(type);
  }

  /**
   * The listener and its setter exist only in this stub; the host's class has no such hook and
   * reports tree changes through PSI events.
   */
  private static volatile java.util.function.Consumer<ASTNode> ourChangeListener;

  /** Tells the listener (null: none) of each node put into a tree (added, or in another's place) from now on. */
  public static void setChangeListener(java.util.function.Consumer<ASTNode> listener) {
    ourChangeListener = listener;
  }

  private void changed(ASTNode node) {
    java.util.function.Consumer<ASTNode> listener = ourChangeListener;
    if (listener != null) listener.accept(node);
  }

  /** Lazy nodes parse their text here before their children are read or changed. */
  protected void ensureParsed() {
  }

  public void rawAddChild(ASTNode child) {
    TreeElement element = (TreeElement)child;
    element.myParent = this;
    element.myPrev = myLast;
    element.myNext = null;
    if (myLast != null) myLast.myNext = element;
    else myFirst = element;
    myLast = element;
  }

  @Override
  public CharSequence getChars() {
    ensureParsed();
    StringBuilder text = new StringBuilder();
    for (TreeElement child = myFirst; child != null; child = child.myNext) text.append(child.getChars());
    return text;
  }

  @Override
  public ASTNode getFirstChildNode() {
    ensureParsed();
    return myFirst;
  }

  @Override
  public ASTNode getLastChildNode() {
    ensureParsed();
    return myLast;
  }

  @Override
  public ASTNode[] getChildren(TokenSet filter) {
    List<ASTNode> result = new ArrayList<>();
    for (ASTNode child = getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (filter == null || filter.contains(child.getElementType())) result.add(child);
    }
    return result.toArray(EMPTY);
  }

  /** The PSI of the children of the types. */
  public <T extends PsiElement> T[] getChildrenAsPsiElements(TokenSet filter, com.intellij.util.ArrayFactory<? extends T> factory) {
    ASTNode[] nodes = getChildren(filter);
    @SuppressWarnings("unchecked") T[] result = (T[])factory.create(nodes.length);
    for (int i = 0; i < nodes.length; i++) result[i] = (T)nodes[i].getPsi();
    return result;
  }

  public <T extends PsiElement> T[] getChildrenAsPsiElements(IElementType type, com.intellij.util.ArrayFactory<? extends T> factory) {
    return getChildrenAsPsiElements(TokenSet.create(type), factory);
  }

  @Override
  public ASTNode findChildByType(IElementType type) {
    for (ASTNode child = getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType() == type) return child;
    }
    return null;
  }

  @Override
  public void addChild(ASTNode child) {
    ensureParsed();
    rawAddChild(child);
    changed(child);
  }

  @Override
  public void addChildAfter(ASTNode child, ASTNode anchor) {
    ensureParsed();
    TreeElement element = (TreeElement)child;
    TreeElement after = (TreeElement)anchor;
    TreeElement before = after == null ? myFirst : after.myNext;
    element.myParent = this;
    element.myPrev = after;
    element.myNext = before;
    if (after != null) after.myNext = element;
    else myFirst = element;
    if (before != null) before.myPrev = element;
    else myLast = element;
    changed(child);
  }

  @Override
  public void removeChild(ASTNode child) {
    ensureParsed();
    TreeElement element = (TreeElement)child;
    if (element.myPrev != null) element.myPrev.myNext = element.myNext;
    else myFirst = element.myNext;
    if (element.myNext != null) element.myNext.myPrev = element.myPrev;
    else myLast = element.myPrev;
    element.myParent = null;
    // A removal is not passed to the change listener, unlike the host, which reports removals as
    // tree changes too, so a node that is only removed gives no range to reformat.
    element.myPrev = element.myNext = null;
  }

  @Override
  public void replaceChild(ASTNode oldChild, ASTNode newChild) {
    ensureParsed();
    TreeElement old = (TreeElement)oldChild;
    TreeElement element = (TreeElement)newChild;
    element.myParent = this;
    element.myPrev = old.myPrev;
    element.myNext = old.myNext;
    if (old.myPrev != null) old.myPrev.myNext = element;
    else myFirst = element;
    if (old.myNext != null) old.myNext.myPrev = element;
    else myLast = element;
    old.myParent = null;
    old.myPrev = old.myNext = null;
    changed(newChild);
  }

  @Override
  public PsiElement getPsi() {
    if (myPsi == null) {
      ASTNode root = this;
      while (root.getTreeParent() != null) root = root.getTreeParent();
      ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(root.getElementType().getLanguage());
      if (definition == null) definition = LanguageParserDefinitions.INSTANCE.forLanguage(getElementType().getLanguage());
      myPsi = definition != null ? definition.createElement(this) : new ASTWrapperPsiElement(this);
    }
    return myPsi;
  }
}
