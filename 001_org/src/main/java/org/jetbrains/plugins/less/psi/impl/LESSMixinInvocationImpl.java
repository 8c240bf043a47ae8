/*
 * PSI for a mixin call that reads everything from its children. The name, full name, prefix and
 * rename all go through the LESS_MIXIN_NAME child. The namespace is built from the LESS_NAMESPACE
 * children. When the name child is missing, the methods still answer, with "" for names and "."
 * for the prefix.
 */
package org.jetbrains.plugins.less.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.plugins.less.LESSElementTypes;
import org.jetbrains.plugins.less.psi.LESSMixinInvocation;
import org.jetbrains.plugins.less.references.LESSMixinReference;

/**
 * A mixin call: namespaces, the mixin's name, arguments and "!important".
 */
public class LESSMixinInvocationImpl extends CompositePsiElement implements LESSMixinInvocation {
  public LESSMixinInvocationImpl() {
    this(LESSElementTypes.LESS_MIXIN_INVOCATION);
  }

  /**
   * Lets subclasses reuse all of this behaviour under a different element type.
   */
  protected LESSMixinInvocationImpl(IElementType type) {
    super(type);
  }

  @Override
  public LESSMixinName getFullNameIdentifier() {
    ASTNode name = getNode().findChildByType(LESSElementTypes.LESS_MIXIN_NAME);
    return name == null ? null : (LESSMixinName)name.getPsi();
  }

  @Override
  public String getFullName() {
    LESSMixinName name = getFullNameIdentifier();
    return name == null ? "" : name.getFullName();
  }

  @Override
  public String getName() {
    LESSMixinName name = getFullNameIdentifier();
    return name == null ? "" : name.getName();
  }

  @Override
  public String getPrefix() {
    LESSMixinName name = getFullNameIdentifier();
    // With no name child, the prefix defaults to ".".
    return name == null ? "." : name.getPrefix();
  }

  @Override
  public String getNamespace() {
    StringBuilder namespace = new StringBuilder();
    // The namespace children's texts are joined in order, with no separator between them.
    for (ASTNode child : getNode().getChildren(TokenSet.create(LESSElementTypes.LESS_NAMESPACE))) namespace.append(child.getText());
    return namespace.toString();
  }

  @Override
  public PsiElement setName(String name) throws IncorrectOperationException {
    LESSMixinName mixinName = getFullNameIdentifier();
    // Without a name child, the rename does nothing and the call still returns itself.
    if (mixinName != null) mixinName.setName(name);
    return this;
  }

  @Override
  public PsiReference[] getReferences() {
    // Every call carries exactly one reference, a LESSMixinReference built on the call itself.
    return new PsiReference[]{new LESSMixinReference(this)};
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    // LESS visitors get the specific callback; any other visitor takes the generic superclass
    // path.
    if (visitor instanceof LESSElementVisitor lessVisitor) lessVisitor.visitLESSMixinInvocation(this);
    else super.accept(visitor);
  }
}
