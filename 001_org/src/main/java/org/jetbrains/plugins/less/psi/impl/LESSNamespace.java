/*
 * One namespace step of a mixin call. It reuses the mixin-name node but has its own element type,
 * its own reference and its own visitor callback. getNamespace walks back through the earlier
 * siblings to collect the path before it.
 */
package org.jetbrains.plugins.less.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;

import org.jetbrains.plugins.less.LESSElementTypes;
import org.jetbrains.plugins.less.references.LESSNamespaceReference;

/**
 * A namespace of a mixin call: "#ns" in "#ns > .name();".
 */
public class LESSNamespace extends LESSMixinName {
  public LESSNamespace() {
    super(LESSElementTypes.LESS_NAMESPACE);
  }

  /** The namespaces before this one in its call, "#a" for "#b" in "#a > #b > .m()". */
  public String getNamespace() {
    StringBuilder namespace = new StringBuilder();
    for (PsiElement sibling = getPrevSibling(); sibling != null; sibling = sibling.getPrevSibling()) {
      // Each namespace found while walking backwards is inserted at the front, which keeps source
      // order; siblings of other kinds are skipped.
      if (sibling instanceof LESSNamespace) namespace.insert(0, sibling.getText());
    }
    return namespace.toString();
  }

  @Override
  public PsiReference[] getReferences() {
    return new PsiReference[]{new LESSNamespaceReference(this)};
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof LESSElementVisitor lessVisitor) lessVisitor.visitLESSNamespace(this);
    else super.accept(visitor);
  }
}
