/*
 * Suggests LESS mixins from the mixin stub index in one of two modes fixed at construction: inside
 * a mixin invocation, or inside a class or id suffix of a selector. Each mode takes a namespace
 * and a prefix from the PSI around the caret and hands them to the shared addCompletions, which
 * walks the index keys that start with the prefix and adds a lookup item for each mixin that
 * matches. In invocation mode, plain class or id selectors are also offered when the invocation is
 * followed by nothing, a closing brace or a non-CSS token, minus names already offered as
 * primitive mixins.
 */
package org.jetbrains.plugins.less.completion.provider;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.lang.css.CSSLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssBlock;
import com.intellij.psi.css.CssSelector;
import com.intellij.psi.css.CssSelectorList;
import com.intellij.psi.css.CssSelectorSuffix;
import com.intellij.psi.css.CssSelectorSuffixType;
import com.intellij.psi.css.CssSimpleSelector;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.util.CssUtil;
import com.intellij.psi.css.impl.util.completion.provider.CssSelectorSuffixCompletionProvider;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ProcessingContext;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.less.LESSUtil;
import org.jetbrains.plugins.less.psi.LESSMixinInvocation;
import org.jetbrains.plugins.less.psi.impl.LESSPrimitiveMixin;
import org.jetbrains.plugins.less.psi.stubs.LessMixinIndex;

public class LessMixinCompletionProvider extends CompletionProvider<CompletionParameters> {
  /**
   * True selects invocation mode, false selector-suffix mode; it is never reassigned.
   */
  private final boolean myInPureMixinInvocation;

  public LessMixinCompletionProvider(boolean inPureMixinInvocation) {
    myInPureMixinInvocation = inPureMixinInvocation;
  }

  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters, @NotNull ProcessingContext context, @NotNull CompletionResultSet result) {
    PsiElement position = parameters.getPosition();
    Project project = position.getProject();
    if (myInPureMixinInvocation) {
      LESSMixinInvocation mixinInvocation = PsiTreeUtil.getParentOfType(position, LESSMixinInvocation.class);

      // Without an enclosing invocation both strings are empty, so every non-empty index key
      // passes the prefix test and no selector completion follows.
      final String invocationNamespace = mixinInvocation != null ? mixinInvocation.getNamespace() : "";
      final String prefix = mixinInvocation != null ? mixinInvocation.getPrefix() : "";

      // addCompletions fills this with primitive mixin names, so it must run before
      // addSelectorsCompletion reads the set.
      final Set<String> ignoreSelectors = new HashSet<>();
      addCompletions(result, position, project, mixinInvocation, invocationNamespace, prefix, parameters.getOriginalFile(), ignoreSelectors);
      if (mixinInvocation != null) {
        PsiElement nextLeaf = PsiTreeUtil.nextLeaf(mixinInvocation);
        // Skips whitespace-only leaves to reach the first real token after the invocation.
        while (nextLeaf != null && nextLeaf.getText().trim().isEmpty()) {
          nextLeaf = PsiTreeUtil.nextLeaf(nextLeaf);
        }

        if (nextLeaf == null) {
          addSelectorsCompletion(parameters, prefix, result, ignoreSelectors);
        }
        else {
          IElementType type = nextLeaf.getNode().getElementType();
          // Any other following CSS token, such as a semicolon, suppresses the extra selector
          // suggestions.
          if (type == CssElementTypes.CSS_RBRACE || !type.getLanguage().isKindOf(CSSLanguage.INSTANCE)) {
            addSelectorsCompletion(parameters, prefix, result, ignoreSelectors);
          }
        }
      }
    }
    else {
      CssSelectorList cssSelectorList = PsiTreeUtil.getParentOfType(position, CssSelectorList.class);
      CssSelectorSuffix cssSelectorSuffix = PsiTreeUtil.getParentOfType(position, CssSelectorSuffix.class);

      if (cssSelectorList != null && cssSelectorSuffix != null) {
        PsiElement simpleSelector = PsiTreeUtil.getParentOfType(cssSelectorSuffix, CssSimpleSelector.class);
        // Only a simple selector made of this suffix alone qualifies: `.fo` passes, but `div.fo`
        // compared with `.fo` differs and returns.
        if (simpleSelector == null || !simpleSelector.getText().equals(cssSelectorSuffix.getText())) {
          return;
        }

        CssSelector[] selectors = cssSelectorList.getSelectors();
        // A list such as `.a, .fo` holds two selectors and gets no suggestions.
        if (selectors.length == 1) {
          CssSelector cssSelector = selectors[0];
          String invocationNamespace = LESSUtil.getNamespaceForSelector(cssSelector, cssSelectorSuffix);
          String prefix = LESSUtil.getSelectorPrefix(cssSelectorSuffix);
          // A null ignore set means no names are collected, since this mode never adds selector
          // completion.
          addCompletions(result, position, project, cssSelectorSuffix, invocationNamespace, prefix, parameters.getOriginalFile(), null);
        }
      }
    }
  }

  private static void addSelectorsCompletion(@NotNull CompletionParameters parameters,
                                             @NotNull String prefix,
                                             @NotNull CompletionResultSet result,
                                             @NotNull final Set<String> ignoreSelectors) {
    // A "#" prefix asks for id selectors; any other prefix, the empty one included, asks for class
    // selectors.
    final CssSelectorSuffixType selectorType = "#".equals(prefix) ? CssSelectorSuffixType.ID : CssSelectorSuffixType.CLASS;
    // The filter drops names already offered as primitive mixins, so such a name is not listed
    // twice.
    new CssSelectorSuffixCompletionProvider(selectorType, o -> !ignoreSelectors.contains(o)).addCompletionVariants(parameters, new ProcessingContext(), result);
  }

  private static void addCompletions(CompletionResultSet result,
                                     PsiElement position,
                                     Project project,
                                     @Nullable PsiElement mixinInvocation,
                                     String invocationNamespace,
                                     String prefix, PsiFile file, final Collection<String> ignoreSelectors) {
    // Primitive mixins are offered only when the caret is inside a block.
    final boolean inBlock = PsiTreeUtil.getParentOfType(position, CssBlock.class) != null;
    final GlobalSearchScope scope = CssUtil.getCompletionAndResolvingScopeForElement(position);

    // Used only to mark whether each found mixin lives in a file that the current file imports.
    final Collection<VirtualFile> importedFiles = CssUtil.getImportedFiles(file, position, false);

    //noinspection CodeBlock2Expr
    for (String name : StubIndex.getInstance().getAllKeys(LessMixinIndex.KEY, project)) {
      // Empty keys are skipped; an empty prefix accepts every other key.
      if (!name.isEmpty() && name.startsWith(prefix)) {
        LessMixinIndex.process(name, project, scope, mixin -> {
          if ((inBlock || !(mixin instanceof LESSPrimitiveMixin))
                && LESSUtil.isMixinMatchesWithInvocation(mixin, mixinInvocation, invocationNamespace)) {
            if (ignoreSelectors != null && mixin instanceof LESSPrimitiveMixin) {
              ignoreSelectors.add(mixin.getName());
            }
            // A mixin outside the imported files is still added, with validResult false passed to
            // the lookup factory.
            boolean validResult = importedFiles.contains(mixin.getContainingFile().getVirtualFile());
            result.addElement(LESSUtil.createMixinLookupItem(mixin, validResult));
          }
          // Returning true keeps the index feeding every mixin stored under this name.
          return true;
        });
      }
    }
  }
}
