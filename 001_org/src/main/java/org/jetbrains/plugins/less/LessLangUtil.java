/*
 * Decides which LESS variable declarations a reference can see and which candidate wins among
 * several. A declaration's scope is its nearest enclosing CSS block or mixin. isVisibleDeclaration
 * requires the reference to lie inside that scope unless the declaration is global.
 * filterOverriddenResults ranks candidates from the reference's file by scope depth, then by
 * position.
 */
package org.jetbrains.plugins.less;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.css.CssBlock;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.less.psi.LESSMixin;
import org.jetbrains.plugins.less.psi.LESSVariableDeclaration;

/**
 * LESS scoping: variables are seen in the block (or mixin, for parameters) that declares them,
 * global ones everywhere, whatever the order ("lazy" evaluation).
 */
public final class LessLangUtil {
  private LessLangUtil() {
  }

  public static boolean isVisibleDeclaration(@NotNull LESSVariableDeclaration declaration, @NotNull PsiElement reference) {
    if (declaration.isGlobal()) return true;
    PsiElement scope = getScope(declaration);
    // A non-global declaration with no enclosing block or mixin is never visible. The check is not
    // strict, so a reference that is the scope element itself counts.
    return scope != null && PsiTreeUtil.isAncestor(scope, reference, false);
  }

  private static @Nullable PsiElement getScope(@NotNull PsiElement declaration) {
    return PsiTreeUtil.getParentOfType(declaration, CssBlock.class, LESSMixin.class);
  }

  /**
   * Of the declarations in the reference's file, the one in the innermost scope around the
   * reference, the last of those (as LESS takes the last definition); null when none is in that file.
   */
  public static @Nullable ResolveResult filterOverriddenResults(@NotNull Collection<? extends ResolveResult> results, @NotNull PsiElement reference) {
    PsiFile file = reference.getContainingFile();
    ResolveResult best = null;
    int bestDepth = -1;
    for (ResolveResult result : results) {
      PsiElement element = result.getElement();
      if (element == null || element.getContainingFile() != file) continue;
      int depth = 0;
      // Depth counts enclosing scopes: 0 at top level, 1 inside ".a { }", 2 inside a mixin within
      // ".a".
      for (PsiElement scope = getScope(element); scope != null; scope = getScope(scope)) depth++;
      // The deeper candidate wins; at equal depth the later text offset wins. best is set whenever
      // a tie is tested, because bestDepth starts at -1 and any depth beats it. With depths 0, 1
      // and 1 at offsets 10, 50 and 80, the result is the one at 80.
      if (depth > bestDepth || depth == bestDepth && element.getTextOffset() > best.getElement().getTextOffset()) {
        best = result;
        bestDepth = depth;
      }
    }
    return best;
  }
}
