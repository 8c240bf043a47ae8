/*
 * Static helpers for resolving and completing LESS mixins. getMixinNamespace joins the full names
 * of the mixins around an element. isMixinMatchesWithInvocation compares that joined name with the
 * namespace written in a call, which getNamespaceForSelector reads off the call's selector. The
 * lookup-item builders make completion entries whose boldness, tail text and priority depend on
 * validResult: whether the target is reachable directly or only implicitly imported.
 */
package org.jetbrains.plugins.less;

import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.completion.util.ParenthesesInsertHandler;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.icons.AllIcons;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssSelector;
import com.intellij.psi.css.CssSelectorSuffix;
import com.intellij.psi.css.CssSelectorSuffixType;
import com.intellij.psi.css.CssSimpleSelector;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.less.psi.LESSMixin;
import org.jetbrains.plugins.less.psi.LESSVariableDeclaration;

/**
 * LESS helpers: namespaces of mixins and of mixin calls, completion items.
 */
public final class LESSUtil {
  /**
   * Valid results get this priority and implicitly imported ones get 0, so valid results sort
   * above the others in completion.
   */
  private static final int IMPORTED_ELEMENT_PRIORITY = 30;

  private LESSUtil() {
  }

  /** The full names of the mixins (and namespaces) around the element, outermost first: "#ns" for a mixin in "#ns { }". */
  private static @NotNull String getMixinNamespace(@NotNull PsiElement element) {
    StringBuilder namespace = new StringBuilder();
    // getParentOfType is strict by default, so the element itself is skipped. The loop walks
    // outwards and inserts each name at the front, so the result lists outermost first: for .m in
    // "#a { #b { .m() {} } }" it gives "#a#b".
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
    String mixinNamespace = getMixinNamespace(mixin);
    // With no namespace in the call, the mixin's own namespace is ignored. It matches only when
    // the mixin is top-level or the call lies inside the mixin that directly encloses it. In "#ns
    // { .m() {} .x { .m(); } }" the call matches; a ".m();" outside #ns does not.
    if (invocationNamespace.isEmpty()) {
      LESSMixin owner = PsiTreeUtil.getParentOfType(mixin, LESSMixin.class);
      return owner == null || PsiTreeUtil.isAncestor(owner, invocation, false);
    }
    // A suffix test, so a call may name only the innermost namespaces: "#a#b" matches "#b" and
    // "#a#b" but not "#a".
    return mixinNamespace.endsWith(invocationNamespace);
  }

  /** The suffixes of the selector before the given one, "#ns" for ".m" in "#ns.m". */
  public static @NotNull String getNamespaceForSelector(@NotNull CssSelector selector, @NotNull CssSelectorSuffix suffix) {
    StringBuilder namespace = new StringBuilder();
    for (CssSimpleSelector simpleSelector : selector.getSimpleSelectors()) {
      for (CssSelectorSuffix each : simpleSelector.getSelectorSuffixes()) {
        // Suffixes are compared by identity and collected in selector order. For ".m" in "#ns.m"
        // this returns "#ns". If the suffix is not in the selector, the text of all its suffixes
        // is returned.
        if (each == suffix) return namespace.toString();
        namespace.append(each.getText());
      }
    }
    return namespace.toString();
  }

  /** The sign of a class or id selector, "." or "#". */
  public static @NotNull String getSelectorPrefix(@NotNull CssSelectorSuffix suffix) {
    // Only ID suffixes give "#"; every other suffix type gives ".".
    return suffix.getType() == CssSelectorSuffixType.ID ? "#" : ".";
  }

  public static @NotNull LookupElement createMixinLookupItem(@NotNull LESSMixin mixin, boolean validResult) {
    // The tail shows the parameter string, plus " implicitly imported" for invalid results. The
    // type text is the defining file's name. Only mixins with parameters get the parentheses
    // insert handler.
    return PrioritizedLookupElement.withPriority(
      LookupElementBuilder.create(mixin, mixin.getName())
        .withIcon(mixin.getIcon(0))
        .withBoldness(validResult)
        .withTailText(mixin.getParametersString() + (validResult ? "" : " implicitly imported"), true)
        .withTypeText(mixin.getContainingFile().getName(), true)
        .withInsertHandler(mixin.hasParameters() ? ParenthesesInsertHandler.WITH_PARAMETERS : null),
      validResult ? IMPORTED_ELEMENT_PRIORITY : 0);
  }

  public static @NotNull LookupElement createVariableLookupItem(@NotNull LESSVariableDeclaration declaration, boolean validResult) {
    // Same scheme as for mixins, without parameters or an insert handler.
    return PrioritizedLookupElement.withPriority(
      LookupElementBuilder.create(declaration, declaration.getName())
        .withIcon(AllIcons.Nodes.Variable)
        .withBoldness(validResult)
        .withTailText(validResult ? "" : " implicitly imported", true)
        .withTypeText(declaration.getContainingFile().getName(), true),
      validResult ? IMPORTED_ELEMENT_PRIORITY : 0);
  }

  /** "arguments", all the parameters of the mixin. */
  public static @NotNull LookupElement createArgumentsLookupItem(@NotNull LESSMixin mixin) {
    // The lookup object is the mixin's parameter list element, and the type text is the mixin's
    // full name.
    return LookupElementBuilder.create(mixin.getParameterListElement(), "arguments").withIcon(AllIcons.Nodes.Variable)
      .withTypeText(mixin.getFullName(), true);
  }
}
