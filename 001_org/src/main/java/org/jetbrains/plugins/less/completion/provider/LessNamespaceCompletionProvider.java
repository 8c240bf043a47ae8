/*
 * Offers namespace names for completion. It walks every key of the LESS mixin stub index and keeps
 * only mixins that take no parameters yet contain another mixin. When the constructor flag is set
 * and the caret sits in a namespace of a call, keys are narrowed to that namespace's prefix, and
 * each candidate is checked against its outer namespace path. Each kept mixin becomes a lookup
 * item, marked by whether its file is among those the current file imports.
 */
package org.jetbrains.plugins.less.completion.provider;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.impl.util.CssUtil;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ProcessingContext;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.less.LESSUtil;
import org.jetbrains.plugins.less.psi.LESSMixin;
import org.jetbrains.plugins.less.psi.impl.LESSNamespace;

/**
 * Offers namespaces: the mixins without parameters that hold mixins, "#theme" of "#theme { .dark() { } }".
 * In a namespace of a call only those of the call's outer namespaces are offered.
 */
public class LessNamespaceCompletionProvider extends CompletionProvider<CompletionParameters> {
  /**
   * Set when this provider serves the namespace part of a call. When unset, no enclosing namespace
   * is looked up, and the prefix and outer path are both empty.
   */
  private final boolean myInNamespace;

  public LessNamespaceCompletionProvider(boolean inNamespace) {
    myInNamespace = inNamespace;
  }

  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters, @NotNull ProcessingContext context, @NotNull CompletionResultSet result) {
    PsiElement position = parameters.getPosition();
    Project project = position.getProject();
    // This is null when the flag is off or no namespace encloses the caret; both cases then use
    // empty strings below.
    LESSNamespace namespace = myInNamespace ? PsiTreeUtil.getParentOfType(position, LESSNamespace.class) : null;
    String outer = namespace != null ? namespace.getNamespace() : "";
    String prefix = namespace != null ? namespace.getPrefix() : "";
    GlobalSearchScope scope = CssUtil.getCompletionAndResolvingScopeForElement(position);
    // Computed once before the loop, because every matching mixin's file is checked against it.
    Collection<VirtualFile> importedFiles = CssUtil.getImportedFiles(parameters.getOriginalFile(), position, false);
    for (String name : StubIndex.getInstance().getAllKeys(org.jetbrains.plugins.less.psi.stubs.LessMixinIndex.KEY, project)) {
      // A cheap key filter applied before any index values are loaded; an empty prefix lets every
      // key through.
      if (!name.startsWith(prefix)) continue;
      // Visits each mixin stored under this key within the completion scope.
      org.jetbrains.plugins.less.psi.stubs.LessMixinIndex.process(name, project, scope, mixin -> {
        // All three tests must hold: no parameters, at least one nested mixin, and a position that
        // fits the caret and its outer namespace path.
        if (!mixin.hasParameters() && PsiTreeUtil.findChildOfType(mixin, LESSMixin.class) != null &&
            LESSUtil.isMixinMatchesWithInvocation(mixin, position, outer)) {
          result.addElement(LESSUtil.createMixinLookupItem(mixin, importedFiles.contains(mixin.getContainingFile().getVirtualFile())));
        }
        // Returning true keeps the index walk going over the remaining mixins of this key.
        return true;
      });
    }
  }
}
