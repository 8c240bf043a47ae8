package org.jetbrains.plugins.less;

import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.less.psi.LESSMixin;

/**
 * LESS helpers: namespaces of mixins and of mixin calls.
 */
public final class LESSUtil {
  private LESSUtil() {
  }

  /** The full names of the mixins (and namespaces) around the element, outermost first: "#ns" for a mixin in "#ns { }". */
  public static @NotNull String getNamespaceForSelector(@NotNull PsiElement element) {
    StringBuilder namespace = new StringBuilder();
    for (LESSMixin mixin = PsiTreeUtil.getParentOfType(element, LESSMixin.class); mixin != null;
         mixin = PsiTreeUtil.getParentOfType(mixin, LESSMixin.class)) {
      namespace.insert(0, mixin.getFullName());
    }
    return namespace.toString();
  }

  /**
   * Whether a call with the given namespace ("#ns" of "#ns > .m()") names the mixin: the namespaces
   * agree, or the call has none and is where the mixin is seen (inside the mixin's enclosing
   * namespace, or the mixin is at the top level).
   */
  public static boolean isMixinMatchesWithInvocation(@NotNull LESSMixin mixin, @NotNull PsiElement invocation, @NotNull String invocationNamespace) {
    String mixinNamespace = getNamespaceForSelector(mixin);
    if (invocationNamespace.isEmpty()) {
      LESSMixin owner = PsiTreeUtil.getParentOfType(mixin, LESSMixin.class);
      return owner == null || PsiTreeUtil.isAncestor(owner, invocation, false);
    }
    return mixinNamespace.endsWith(invocationNamespace);
  }
}
