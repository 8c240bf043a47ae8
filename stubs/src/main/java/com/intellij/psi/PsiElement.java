// Stand-in for the host's PsiElement: the program's view of a tree node. The defaults work over
// getNode(), so a PSI class only names its node.
package com.intellij.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.ArrayFactory;

import java.util.ArrayList;
import java.util.List;
import javax.swing.Icon;

public interface PsiElement {
  PsiElement[] EMPTY_ARRAY = new PsiElement[0];
  ArrayFactory<PsiElement> ARRAY_FACTORY = PsiElement[]::new;

  ASTNode getNode();

  private static PsiElement psi(ASTNode node) {
    return node == null ? null : node.getPsi();
  }

  default Language getLanguage() {
    return getNode().getElementType().getLanguage();
  }

  default PsiElement getParent() {
    return psi(getNode().getTreeParent());
  }

  default PsiElement getFirstChild() {
    return psi(getNode().getFirstChildNode());
  }

  default PsiElement getLastChild() {
    return psi(getNode().getLastChildNode());
  }

  default PsiElement getNextSibling() {
    return psi(getNode().getTreeNext());
  }

  default PsiElement getPrevSibling() {
    return psi(getNode().getTreePrev());
  }

  default PsiElement[] getChildren() {
    List<PsiElement> children = new ArrayList<>();
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) children.add(child);
    return children.toArray(EMPTY_ARRAY);
  }

  default String getText() {
    return getNode().getText();
  }

  /** The leaf at the offset from this element's start, or null outside it. */
  default PsiElement findElementAt(int offset) {
    ASTNode node = getNode();
    if (offset < 0 || offset >= node.getTextLength()) return null;
    while (node.getFirstChildNode() != null) {
      ASTNode child = node.getFirstChildNode();
      while (offset >= child.getTextLength()) {
        offset -= child.getTextLength();
        child = child.getTreeNext();
      }
      node = child;
    }
    return node.getPsi();
  }

  default TextRange getTextRange() {
    int start = getNode().getStartOffset();
    return new TextRange(start, start + getNode().getTextLength());
  }

  default int getTextOffset() {
    return getNode().getStartOffset();
  }

  default PsiFile getContainingFile() {
    ASTNode root = getNode();
    while (root.getTreeParent() != null) root = root.getTreeParent();
    return root.getPsi() instanceof PsiFile file ? file : null;
  }

  default Project getProject() {
    return getContainingFile().getProject();
  }

  default void accept(PsiElementVisitor visitor) {
    visitor.visitElement(this);
  }

  default void acceptChildren(PsiElementVisitor visitor) {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) child.accept(visitor);
  }

  /** Puts the given element (taken out of its own tree) in this element's place. */
  default PsiElement replace(PsiElement newElement) {
    ASTNode newNode = newElement.getNode();
    if (newNode.getTreeParent() != null) newNode.getTreeParent().removeChild(newNode);
    getNode().getTreeParent().replaceChild(getNode(), newNode);
    return newNode.getPsi();
  }

  /** Appends the given element as the last child (a copy of a token that is in a tree, else the element taken out of its own tree). */
  default PsiElement add(PsiElement element) {
    ASTNode node = detachedOrCopy(element);
    getNode().addChild(node);
    return node.getPsi();
  }

  private static ASTNode detachedOrCopy(PsiElement element) {
    ASTNode node = element.getNode();
    if (node instanceof LeafElement leaf && node.getTreeParent() != null) return new LeafElement(leaf.getElementType(), leaf.getChars());
    if (node.getTreeParent() != null) node.getTreeParent().removeChild(node);
    return node;
  }

  default PsiReference getReference() {
    // Here the first provider reference; the host's base elements give null unless a class
    // overrides it.
    PsiReference[] references = getReferences();
    return references.length > 0 ? references[0] : null;
  }

  default PsiReference[] getReferences() {
    // Every element asks the reference providers here, where the host's base elements give only
    // getReference's result.
    return ReferenceProvidersRegistry.getReferencesFromProviders(this);
  }

  /** Where usages of this element may be: the file holding it, the only files this host knows. */
  default SearchScope getUseScope() {
    // Narrower than the host, whose default use scope covers the project.
    return new LocalSearchScope(getContainingFile());
  }

  /** Whether the element is still in a file. */
  default boolean isValid() {
    return getContainingFile() != null;
  }

  default int getTextLength() {
    return getNode().getTextLength();
  }

  default int getStartOffsetInParent() {
    ASTNode parent = getNode().getTreeParent();
    return parent == null ? 0 : getNode().getStartOffset() - parent.getStartOffset();
  }

  default PsiManager getManager() {
    return PsiManager.getInstance(getProject());
  }

  /** Puts the given element (as add takes it) after the anchor child. */
  default PsiElement addAfter(PsiElement element, PsiElement anchor) {
    ASTNode node = detachedOrCopy(element);
    getNode().addChildAfter(node, anchor == null ? null : anchor.getNode());
    return node.getPsi();
  }

  /** Puts the given element (as add takes it) before the anchor child. */
  default PsiElement addBefore(PsiElement element, PsiElement anchor) {
    ASTNode node = detachedOrCopy(element);
    ASTNode before = anchor == null ? null : anchor.getNode().getTreePrev();
    getNode().addChildAfter(node, anchor == null ? getNode().getLastChildNode() : before);
    return node.getPsi();
  }

  /** Takes the element out of its tree. */
  default void delete() {
    getNode().getTreeParent().removeChild(getNode());
  }

  /**
   * Always null here, where the host's elements compute an icon.
   */
  default Icon getIcon(int flags) {
    return null;
  }
}
