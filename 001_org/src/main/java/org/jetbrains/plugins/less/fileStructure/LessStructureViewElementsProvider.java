/*
 * Supplies structure-view entries for LESS files: variable declarations, regular mixins and
 * primitive mixins each become view elements, and everything else yields nothing.
 * createStructureViewElements first rejects non-LESS elements and anything shouldSkipElement
 * filters out, then picks the element kind by instanceof. The static filter and suitable-class
 * arrays are shared by all instances and returned as they are, without copying. Leaf elements
 * report no inner structure, so the view never descends into them.
 */
package org.jetbrains.plugins.less.fileStructure;

import com.intellij.css.util.CssPsiUtilCore;
import com.intellij.icons.AllIcons;
import com.intellij.ide.util.treeView.smartTree.Filter;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.impl.structure.CssStructureViewElement;
import com.intellij.psi.css.impl.structure.CssStructureViewElementsProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.less.LESSLanguage;
import org.jetbrains.plugins.less.psi.LESSVariableDeclaration;
import org.jetbrains.plugins.less.psi.LessParameter;
import org.jetbrains.plugins.less.psi.impl.LESSPrimitiveMixin;
import org.jetbrains.plugins.less.psi.impl.LESSRegularMixin;

public final class LessStructureViewElementsProvider extends CssStructureViewElementsProvider {
  private static final Filter[] LESS_FILTERS = {new LessVariablesFilter()};

  private static final Class[] LESS_SUITABLE_CLASSES = {LESSVariableDeclaration.class, LESSRegularMixin.class, LESSPrimitiveMixin.class};

  @Override
  public @NotNull Collection<? extends CssStructureViewElement> createStructureViewElements(@NotNull PsiElement element) {
    // Mixin parameters are declared as LESSVariableDeclaration too; running the shouldSkipElement
    // check here keeps them out of the view along with every non-LESS element.
    if (element.getLanguage() != LESSLanguage.INSTANCE || shouldSkipElement(element)) return Collections.emptyList();

    if (element instanceof LESSVariableDeclaration) {
      return Collections.singletonList(new LessVariableStructureViewElement((LESSVariableDeclaration)element));
    }
    else if (element instanceof LESSRegularMixin) {
      return Collections.singletonList(CssStructureViewElement.create(element));
    }
    else if (element instanceof LESSPrimitiveMixin) {
      // A primitive mixin can hold several rulesets, so it gives one entry per ruleset, each tied
      // back to the mixin element and shown with the CSS class icon.
      Collection<CssStructureViewElement> result = new ArrayList<>();
      CssRuleset[] rulesets = ((LESSPrimitiveMixin)element).getRulesets();
      for (CssRuleset ruleset : rulesets) {
        String presentableText = ruleset.getPresentableText();
        // A ruleset with empty presentable text would show as a blank row, so it is dropped; a
        // mixin whose rulesets are all empty returns an empty list.
        if (!presentableText.isEmpty()) {
          result.add(CssStructureViewElement.create(ruleset, element, AllIcons.Xml.Css_class, presentableText));
        }
      }
      return result;
    }

    return Collections.emptyList();
  }

  @Override
  public boolean isMyContext(PsiElement context) {
    // Decides by the stylesheet language of the context, not the element's own language, so
    // elements embedded in a LESS stylesheet still count.
    return LESSLanguage.INSTANCE.is(CssPsiUtilCore.getStylesheetLanguage(context));
  }

  @Override
  public Filter @NotNull [] getFilters() {
    return LESS_FILTERS;
  }

  @Override
  public Class @NotNull [] getSuitableClasses() {
    return LESS_SUITABLE_CLASSES;
  }

  @Override
  public boolean hasInnerStructure(@NotNull PsiElement element) {
    return false;
  }

  @Override
  public boolean shouldSkipElement(@NotNull PsiElement element) {
    // True only for a variable declaration whose parent is a LessParameter, meaning a mixin
    // parameter rather than a standalone variable.
    return element instanceof LESSVariableDeclaration && element.getParent() instanceof LessParameter;
  }
}
