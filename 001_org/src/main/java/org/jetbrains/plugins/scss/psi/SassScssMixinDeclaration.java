/*
 * Represents a Sass/SCSS mixin declaration. The name comes from the stub when one is loaded;
 * otherwise it comes from the name token after the leading mixin token. getNameIdentifier locates
 * that token, and both getName and getTextOffset use it. The presentation adds the parameter
 * string from the base class, so a mixin named m with one parameter $a shows as "m($a)".
 */
package org.jetbrains.plugins.scss.psi;

import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.CssNamedItemPresentation;
import com.intellij.psi.css.impl.stubs.base.CssNamedStub;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

import icons.SassIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.scss.lexer.SCSSTokenTypes;

public abstract class SassScssMixinDeclaration extends SassScssNamedStubElementWithParameters implements SassScssDeclaration {

  public SassScssMixinDeclaration(@NotNull CssNamedStub stub, @NotNull IElementType nodeType) {
    super(stub, nodeType);
  }

  public SassScssMixinDeclaration(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public String getName() {
    //noinspection ConstantConditions
    if (getStub() != null) {
      // With a stub present, the name is read from it rather than from the tree.
      return getStub().getName();
    }
    final PsiElement name = getNameIdentifier();
    // Returns an empty string, never null, when no name token is found, for example after a mixin
    // keyword with nothing following it.
    return name != null ? name.getText() : "";
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Sass-aware visitors get the mixin-specific callback, and every other visitor goes through
    // the superclass dispatch.
    if (visitor instanceof SASSSCSSElementVisitor) {
      ((SASSSCSSElementVisitor)visitor).visitMixinDeclaration(this);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  public int getTextOffset() {
    final PsiElement namedElement = getNameIdentifier();
    // Reports the offset of the name token, falling back to the element's own start when there is
    // no name.
    return namedElement != null ? namedElement.getTextOffset() : super.getTextOffset();
  }

  @NotNull
  @Override
  public ItemPresentation getPresentation() {
    return new CssNamedItemPresentation(this, getName() + getParametersString());
  }

  @Override
  public Icon getIcon(int flags) {
    return SassIcons.Mixin;
  }

  @Nullable
  @Override
  public PsiElement getNameIdentifier() {
    final PsiElement first = getFirstChild();

    // A name is searched for only when the first child is the mixin token; any other shape yields
    // null.
    if (first != null && first.getNode().getElementType() == SCSSTokenTypes.MIXIN) {
      // nextVisibleLeaf skips whitespace after the keyword, and the leaf found must be one of the
      // CSS name token types or it is rejected.
      final PsiElement name = PsiTreeUtil.nextVisibleLeaf(first);
      if (name != null && CssElementTypes.NAME_TOKEN_TYPES.contains(name.getNode().getElementType())) {
        return name;
      }
    }

    return null;
  }
}
