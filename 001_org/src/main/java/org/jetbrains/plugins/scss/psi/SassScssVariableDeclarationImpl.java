/*
 * Implements a Sass/SCSS variable declaration backed either by a stub or by a parsed AST node. The
 * name and the global flag come from the stub when one exists. Otherwise they come from the tree,
 * whose first child is expected to be the variable and whose term list holds the value. Renaming,
 * the text offset and navigation all go through that first-child variable.
 */
package org.jetbrains.plugins.scss.psi;

import com.intellij.icons.AllIcons;
import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssRulesetList;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.css.impl.CssNamedItemPresentation;
import com.intellij.psi.css.impl.stubs.base.StylesheetVariableDeclarationStub;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.scss.lexer.SCSSTokenTypes;

public class SassScssVariableDeclarationImpl extends ScssNamedStubElement<StylesheetVariableDeclarationStub> implements SassScssVariableDeclaration {

  public SassScssVariableDeclarationImpl(@NotNull final StylesheetVariableDeclarationStub stub, @NotNull final IElementType nodeType) {
    super(stub, nodeType);
  }

  public SassScssVariableDeclarationImpl(@NotNull final ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public String getName() {
    // Reading the stub first avoids loading the AST. With no stub and no leading variable child,
    // the name is the empty string rather than null.
    final StylesheetVariableDeclarationStub stub = getStub();
    if (stub != null) {
      return stub.getName();
    }

    final SassScssVariable name = getNameIdentifier();
    return name != null ? name.getName() : "";
  }

  @Override
  public boolean isGlobal() {
    final StylesheetVariableDeclarationStub stub = getStub();
    if (stub != null) {
      return stub.isGlobal();
    }

    // Without a stub, a declaration is global at the top level (its parent a ruleset list) or with
    // "!global".
    return getParent() instanceof CssRulesetList || getNode().findChildByType(SCSSTokenTypes.GLOBAL) != null;
  }

  @Override
  @Nullable
  public SassScssVariable getNameIdentifier() {
    final PsiElement firstChild = getFirstChild();
    return firstChild instanceof SassScssVariable ? (SassScssVariable)firstChild : null;
  }

  @Override
  @Nullable
  public PsiElement getValue() {
    return PsiTreeUtil.getChildOfType(this, CssTermList.class);
  }

  /**
   * Swaps the variable child for a newly generated one. If there is no such child nothing changes,
   * but this element is still returned.
   */
  public PsiElement setName(@NonNls @NotNull String newName) {
    final SassScssVariable namedElement = getNameIdentifier();
    if (namedElement != null) {
      namedElement.replace(SCSSElementGenerator.createSCSSVariable(getProject(), newName));
    }
    return this;
  }

  @Override
  public int getTextOffset() {
    // Makes the offset point at the variable name rather than at the start of the declaration, and
    // falls back to the element's own offset when the name is missing.
    final PsiElement nameIdentifier = getNameIdentifier();

    return nameIdentifier != null ? nameIdentifier.getTextOffset() : super.getTextOffset();
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // SCSS visitors get the dedicated callback and stop there, so the generic accept is not also
    // run for them. Other visitors take the generic path.
    if (visitor instanceof SASSSCSSElementVisitor) {
      ((SASSSCSSElementVisitor) visitor).visitVariableDeclaration(this);
      return;
    }

    super.accept(visitor);
  }

  public Icon getIcon(int flags) {
    return AllIcons.Nodes.Variable;
  }

  @NotNull
  public ItemPresentation getPresentation() {
    return new CssNamedItemPresentation(this);
  }
}
