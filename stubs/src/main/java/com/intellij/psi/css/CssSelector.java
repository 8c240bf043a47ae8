// Stand-in for the host's CSS PSI interface CssSelector: simple selectors joined by combinators.
package com.intellij.psi.css;

import com.intellij.psi.PsiElement;

public interface CssSelector extends PsiElement {
  CssSelector[] EMPTY_ARRAY = new CssSelector[0];

  CssSimpleSelector[] getSimpleSelectors();

  /**
   * Passes the selectors this one stands for, "&" replaced by each selector of the enclosing
   * ruleset (evaluated the same way), parsed in the stylesheet's language.
   */
  default boolean processAmpersandEvaluatedSelectors(com.intellij.util.Processor<? super CssSelector> processor) {
    CssRuleset ruleset = com.intellij.psi.util.PsiTreeUtil.getParentOfType(this, CssRuleset.class);
    CssRuleset parent = com.intellij.psi.util.PsiTreeUtil.getParentOfType(ruleset, CssRuleset.class);
    java.util.List<String> texts = new java.util.ArrayList<>();
    if (parent == null || !getText().contains("&")) texts.add(getText());
    else {
      for (CssSelector parentSelector : parent.getSelectors()) {
        parentSelector.processAmpersandEvaluatedSelectors(evaluated -> texts.add(getText().replace("&", evaluated.getText())));
      }
    }
    for (String text : texts) {
      CssStylesheet stylesheet = CssElementFactory.getInstance(getProject()).createStylesheet(text + " {}", CssElement.getLanguageOf(this));
      CssRuleset created = com.intellij.psi.util.PsiTreeUtil.findChildOfType(stylesheet, CssRuleset.class);
      for (CssSelector selector : created == null ? EMPTY_ARRAY : created.getSelectors()) {
        if (!processor.process(selector)) return false;
      }
    }
    return true;
  }
}
