/*
 * Represents a Sass placeholder selector written as %name. Its name identifier is always taken as
 * the last child, and getName, setName and getTextOffset all work on that token. getName and
 * isInsideExtendStatement prefer stub data and fall back to the tree. References are not built
 * here but collected from the registered reference providers.
 */
package org.jetbrains.plugins.scss.psi;

import com.intellij.css.util.CssPsiUtilCore;
import com.intellij.icons.AllIcons;
import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.CssSelectorSuffixType;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.CssNamedItemPresentation;
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.scss.psi.stubs.impl.SassScssPlaceholderSelectorStub;

public final class SassScssPlaceholderSelectorImpl extends ScssNamedStubElement<SassScssPlaceholderSelectorStub> implements SassScssPlaceholderSelector {

  /**
   * A single shared suffix type is returned by getType for every placeholder.
   */
  private static final CssSelectorSuffixType MY_TYPE = new CssSelectorSuffixType("Sass placeholder selector", AllIcons.Xml.Css_class);

  public SassScssPlaceholderSelectorImpl(@NotNull SassScssPlaceholderSelectorStub stub, @NotNull IElementType nodeType) {
    super(stub, nodeType);
  }

  public SassScssPlaceholderSelectorImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public PsiReference getReference() {
    // Returns the first provider reference, or null when no provider supplies one.
    return ArrayUtil.getFirstElement(getReferences());
  }

  @NotNull
  @Override
  public PsiReference[] getReferences() {
    return ReferenceProvidersRegistry.getReferencesFromProviders(this);
  }

  @Override
  public boolean isInsideExtendStatement() {
    if (getStub() != null) {
      return getStub().isIsInsideExtendDeclaration();
    }

    // Any enclosing extend statement counts, not only the direct parent.
    return PsiTreeUtil.getParentOfType(this, SCSSExtendStatementImpl.class) != null;
  }

  @Override
  @NotNull
  public String getName() {
    if (getStub() != null) {
      //noinspection ConstantConditions
      return getStub().getName();
    }

    final PsiElement id = getNameIdentifier();
    // Returns the last child's text only if it is an identifier, and an empty string when it is
    // some other token.
    return id != null && id.getNode().getElementType() == CssElementTypes.CSS_IDENT ? id.getText() : "";
  }

  @Override
  @NotNull
  public CssSelectorSuffixType getType() {
    return MY_TYPE;
  }

  @Override
  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    final PsiElement token = getLastChild();

    // Renames only when the last child is an identifier; otherwise the element is left unchanged
    // and still returned.
    if (token.getNode().getElementType() == CssElementTypes.CSS_IDENT) {
      CssPsiUtilCore.replaceToken(token, name);
    }

    return this;
  }

  @NotNull
  @Override
  public ItemPresentation getPresentation() {
    // Shows the name with its % prefix, so a placeholder named btn is presented as "%btn".
    return new CssNamedItemPresentation(this, "%" + getName());
  }

  @Override
  public Icon getIcon(int flags) {
    return AllIcons.Xml.Css_class;
  }

  @Override
  public int getTextOffset() {
    final PsiElement identifier = getNameIdentifier();
    return identifier != null ? identifier.getTextOffset() : super.getTextOffset();
  }

  @Nullable
  @Override
  public PsiElement getNameIdentifier() {
    // No token-type check is done here; getName and setName each verify that the token is an
    // identifier.
    return getLastChild();
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof SASSSCSSElementVisitor) {
      ((SASSSCSSElementVisitor)visitor).visitPlaceholderSelector(this);
    }
    else {
      super.accept(visitor);
    }
  }

  @Nullable
  @Override
  public CssRuleset getRuleset() {
    // Placeholders report no owning ruleset.
    return null;
  }
}
