/*
 * PSI node for a LESS mixin name whose text starts with a one-character prefix such as '.' or '#'.
 * getName and getPrefix split the full text into that prefix and the bare name. getTextOffset
 * skips the prefix unless the name token is a hash. A rename rebuilds the prefixed text and
 * replaces this node with a freshly generated one.
 */
package org.jetbrains.plugins.less.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.less.LESSElementTypes;
import org.jetbrains.plugins.less.psi.LESSElementGenerator;
import org.jetbrains.plugins.less.psi.LessElement;

public class LESSMixinName extends CompositePsiElement implements LessElement {
  /**
   * Token types that can carry the name; getNamedElement takes the first child of any of these
   * types.
   */
  public static final TokenSet MIXIN_NAME_TOKENS =
      TokenSet.create(CssElementTypes.CSS_FUNCTION_TOKEN, CssElementTypes.CSS_HASH, CssElementTypes.CSS_IDENT);

  public LESSMixinName() {
    super(LESSElementTypes.LESS_MIXIN_NAME);
  }

  protected LESSMixinName(IElementType type) {
    super(type);
  }

  @Override
  public int getTextOffset() {
    // When no name token is found, the plain offset is returned unchanged.
    final PsiElement element = getNamedElement();
    // do not add one symbol to hashes!!!
    return element != null && element.getNode().getElementType() != CssElementTypes.CSS_HASH ? super.getTextOffset() + 1 : super.getTextOffset();
  }

  @NotNull
  @Override
  public String getName() {
    final String fullName = getFullName();
    // Drops the first character, so ".foo" gives "foo"; empty text stays empty rather than failing
    // in substring.
    return fullName.isEmpty() ? fullName : fullName.substring(1);
  }

  @Override
  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    final String newName = createNewName(name);
    final LESSMixinName mixinName = LESSElementGenerator.createMixinName(getProject(), newName);
    // If the generator returns null, the element is left in place and returned as is.
    return mixinName != null ? replace(mixinName) : this;
  }

  protected String createNewName(String name) {
    // A name that already starts with '.' or '#' is kept, otherwise the current prefix is added,
    // so renaming "#a" to "b" gives "#b".
    return name.startsWith(".") || name.startsWith("#") ? name : getPrefix() + name;
  }

  public String getFullName() {
    return getText();
  }

  public PsiElement getNamedElement() {
    final ASTNode[] children = getChildren(MIXIN_NAME_TOKENS);
    return children.length > 0 ? children[0].getPsi() : null;
  }

  public String getPrefix() {
    final String fullName = getFullName();
    // Empty text falls back to '.', so a rename still produces a class-style name.
    return fullName.isEmpty() ? "." : fullName.substring(0, 1);
  }
}
