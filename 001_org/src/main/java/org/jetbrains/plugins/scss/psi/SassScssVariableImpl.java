/*
 * Implements a Sass/SCSS variable reference whose name is held in a VARIABLE token child. Both the
 * name and the text offset skip a leading "$", and SCSS visitors are sent to their own callback.
 */
package org.jetbrains.plugins.scss.psi;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.scss.SCSSElementTypes;
import org.jetbrains.plugins.scss.lexer.SCSSTokenTypes;

public class SassScssVariableImpl extends SassScssElementImpl implements SassScssVariable {
  public SassScssVariableImpl() {super(SCSSElementTypes.SCSS_VARIABLE);}

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof SASSSCSSElementVisitor) {
      ((SASSSCSSElementVisitor) visitor).visitSassScssVariable(this);
    } else {
      super.accept(visitor);
    }
  }

  @Override
  public int getTextOffset() {
    final PsiElement nameIdentifier = getVarNameElement();
    // For "$width" starting at offset 10 this gives 11, the first character of the bare name.
    // Without such a token, or without the "$", the element's own start is used.
    if (nameIdentifier != null && nameIdentifier.getText().startsWith("$")) return nameIdentifier.getTextRange().getStartOffset() + 1;
    return getTextRange().getStartOffset();
  }

  @Override
  @NotNull
  public String getName() {
    final PsiElement nameIdentifier = getVarNameElement();
    // Falls back to the whole element text when no VARIABLE token child exists, and still strips a
    // leading "$" from it.
    final String text = nameIdentifier != null ?  nameIdentifier.getText() : getText();
    return StringUtil.startsWithChar(text, '$') ? text.substring(1) : text;
  }

  @Nullable
  public PsiElement getVarNameElement() {
    final ASTNode index = getNode().findChildByType(SCSSTokenTypes.VARIABLE);
    return index == null ? null : index.getPsi();
  }
}
