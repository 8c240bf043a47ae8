/*
 * Base for stub-backed named SCSS elements that narrows where usages of them are searched for. The
 * constructors only pass through the stub or the node.
 */
package org.jetbrains.plugins.scss.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.impl.stubs.base.CssNamedStub;
import com.intellij.psi.css.impl.stubs.base.CssNamedStubElement;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public abstract class ScssNamedStubElement<S extends CssNamedStub> extends CssNamedStubElement<S> {
  public ScssNamedStubElement(@NotNull final S stub, @NotNull final IElementType nodeType) { super(stub, nodeType); }

  public ScssNamedStubElement(@NotNull final ASTNode node) {super(node);}

  @NotNull
  @Override
  public SearchScope getUseScope() {
    // Placeholder selectors skip this narrowing. For other elements the nearest enclosing CSS or
    // SCSS ruleset becomes the scope. An element with no enclosing ruleset, such as a top-level
    // declaration, keeps the inherited scope.
    if (!(this instanceof SassScssPlaceholderSelector)) {
      // this code restricts usages of variables & mixins to ruleset where they are defined
      final PsiElement parentRuleset = PsiTreeUtil.getParentOfType(this, CssRuleset.class, SassScssRuleset.class);

      if (parentRuleset != null) {
        return new LocalSearchScope(parentRuleset);
      }
    }

    return super.getUseScope();
  }
}
