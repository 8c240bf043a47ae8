/*
 * Stub-backed "@function" declaration that locates its own name. The name lookup drives both
 * getNameIdentifier and getTextOffset, so navigation lands on the name. Parameter handling comes
 * from SassScssNamedStubElementWithParameters.
 */
package org.jetbrains.plugins.scss.psi;

import com.intellij.icons.AllIcons;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.stubs.base.CssNamedStub;
import com.intellij.psi.tree.IElementType;

import javax.swing.Icon;

/**
 * "@function name(...) { ... }".
 */
public class SassScssFunctionDeclarationImpl extends SassScssNamedStubElementWithParameters implements SassScssFunctionDeclaration {
  public SassScssFunctionDeclarationImpl(CssNamedStub stub, IElementType nodeType) {
    super(stub, nodeType);
  }

  public SassScssFunctionDeclarationImpl(ASTNode node) {
    super(node);
  }

  /** The name token after "@function". */
  @Override
  public PsiElement getNameIdentifier() {
    // Returns the first direct child whose type is in NAME_TOKEN_TYPES; null while the name is
    // missing.
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (CssElementTypes.NAME_TOKEN_TYPES.contains(child.getNode().getElementType())) return child;
    }
    return null;
  }

  @Override
  public int getTextOffset() {
    // For "@function double($n)" the offset is that of "double"; with no name it falls back to the
    // element's own start.
    PsiElement name = getNameIdentifier();
    return name != null ? name.getTextOffset() : super.getTextOffset();
  }

  @Override
  public Icon getIcon(int flags) {
    // The same icon whatever the flags.
    return AllIcons.Nodes.Lambda;
  }
}
