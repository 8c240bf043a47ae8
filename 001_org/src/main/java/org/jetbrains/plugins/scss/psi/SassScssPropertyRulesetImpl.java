/*
 * A ruleset-like element for a nested property block that has no selectors, no selector list and
 * no nested rulesets. Its namespace is the property name of its first direct declaration child,
 * and that namespace is also its presentable text.
 */
package org.jetbrains.plugins.scss.psi;

import com.intellij.psi.css.CssBlock;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.CssSelector;
import com.intellij.psi.css.CssSelectorList;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.scss.SCSSElementTypes;

public class SassScssPropertyRulesetImpl extends SassScssElementImpl implements SassScssPropertyRuleset {

  public SassScssPropertyRulesetImpl() {
    super(SCSSElementTypes.SCSS_PROPERTY_RULESET);
  }

  @NotNull
  @Override
  public CssSelector[] getSelectors() {
    return CssSelector.EMPTY_ARRAY;
  }

  @Override
  public CssSelectorList getSelectorList() {
    // Returns null rather than an empty list, so callers must handle a missing selector list.
    return null;
  }

  @Override
  public CssBlock getBlock() {
    // Returns the first direct CssBlock child, or null when there is none.
    return PsiTreeUtil.getChildOfType(this, CssBlock.class);
  }

  @NotNull
  @Override
  public String getPresentableText() {
    return getNamespace();
  }

  @NotNull
  @Override
  public CssRuleset[] getNestedRulesets() {
    return CssRuleset.EMPTY_ARRAY;
  }

  @Nullable
  @Override
  public CssDeclaration getNamespaceDeclaration() {
    // Returns the first direct declaration child, whose property name is used as the namespace.
    return PsiTreeUtil.getChildOfType(this, CssDeclaration.class);
  }

  @NotNull
  @Override
  public String getNamespace() {
    final CssDeclaration declaration = getNamespaceDeclaration();
    // Empty when there is no declaration child, which makes getPresentableText empty too.
    return declaration != null ? declaration.getPropertyName() : "";
  }
}
