/*
 * PSI for a LESS variable declaration that answers from its stub when one exists and from the
 * parsed tree otherwise. The name and the global flag can come from either source. The value is
 * always read from the tree's children.
 */
package org.jetbrains.plugins.less.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.stubs.base.CssNamedStubElement;
import com.intellij.psi.css.impl.stubs.base.CssNamedStubElementType;
import com.intellij.psi.css.impl.stubs.base.StylesheetVariableDeclarationStub;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.plugins.less.LESSElementTypes;
import org.jetbrains.plugins.less.psi.impl.LESSVariableImpl;

/**
 * "@name: value", the value a term list or a detached ruleset; also a mixin parameter.
 */
public class LESSVariableDeclaration extends CssNamedStubElement<StylesheetVariableDeclarationStub<LESSVariableDeclaration>> implements LessElement {
  /**
   * Node types that getValue accepts as the declared value.
   */
  private static final TokenSet VALUES = TokenSet.create(CssElementTypes.CSS_TERM_LIST, CssElementTypes.CSS_DECLARATION_BLOCK);

  public LESSVariableDeclaration(StylesheetVariableDeclarationStub<LESSVariableDeclaration> stub, CssNamedStubElementType type) {
    super(stub, type);
  }

  public LESSVariableDeclaration(ASTNode node) {
    super(node);
  }

  /** The name without "@". */
  @Override
  public String getName() {
    // With a stub, the name comes from the stub and the tree is not loaded.
    if (getStub() != null) return getStub().getName();
    LESSVariableImpl variable = getNameIdentifier();
    // A declaration with no variable child yields "" rather than null.
    return variable != null ? variable.getName() : "";
  }

  @Override
  public LESSVariableImpl getNameIdentifier() {
    return getStubOrPsiChild(LESSElementTypes.LESS_VARIABLE);
  }

  /** The term list or the detached ruleset after the colon; null for a parameter without a default. */
  public PsiElement getValue() {
    // Children come back in document order, so if both kinds are present the first one is taken.
    ASTNode[] values = getNode().getChildren(VALUES);
    return values.length > 0 ? values[0].getPsi() : null;
  }

  /** Whether it is declared at the stylesheet's top level. */
  public boolean isGlobal() {
    if (getStub() != null) return getStub().isGlobal();
    // Only a node whose direct parent is the stylesheet's ruleset list counts as global; any other
    // parent means it is not global.
    return getNode().getTreeParent().getElementType() == CssElementTypes.CSS_RULESET_LIST;
  }
}
