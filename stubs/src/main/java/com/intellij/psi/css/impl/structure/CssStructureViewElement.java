// Stand-in for the host's structure view node of a stylesheet element. Its children are found the
// way the host's structure view does: walking the element's subtree, a registered provider makes
// the nodes of the elements it suits, a ruleset and an @media, @supports or @font-face rule make a
// node of their own, other elements are passed through.
package com.intellij.psi.css.impl.structure;

import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.stubs.base.CssNamedStubElement;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayList;
import java.util.List;
import javax.swing.Icon;

public class CssStructureViewElement implements TreeElement {
  private static final TokenSet AT_RULES = TokenSet.create(CssElementTypes.CSS_MEDIA, CssElementTypes.CSS_SUPPORTS, CssElementTypes.CSS_FONTFACE);
  private final PsiElement myStructureElement;
  private final PsiElement myElement;
  private final Icon myIcon;
  private final String myPresentableText;

  /** A node for the element, labelled with the text; its children come from structureElement's subtree. */
  public CssStructureViewElement(PsiElement structureElement, PsiElement element, Icon icon, String presentableText) {
    myStructureElement = structureElement;
    myElement = element;
    myIcon = icon;
    myPresentableText = presentableText;
  }

  public static CssStructureViewElement create(PsiElement structureElement, PsiElement element, Icon icon, String presentableText) {
    return new CssStructureViewElement(structureElement, element, icon, presentableText);
  }

  public static CssStructureViewElement create(PsiElement element) {
    String text = element instanceof CssRuleset ruleset ? ruleset.getPresentableText()
                  : element instanceof CssNamedStubElement<?> named ? named.getPresentation().getPresentableText()
                  : isAtRule(element) ? prelude(element)
                  : element.getText();
    return new CssStructureViewElement(element, element, element.getIcon(0), text);
  }

  public PsiElement getValue() {
    return myElement;
  }

  public String getPresentableText() {
    return myPresentableText;
  }

  public Icon getIcon() {
    return myIcon;
  }

  /** Orders kinds of members when the view is sorted by kind. */
  public int getMemberKindWeight() {
    return 0;
  }

  @Override
  public CssStructureViewElement[] getChildren() {
    List<CssStructureViewElement> result = new ArrayList<>();
    collect(myStructureElement, result);
    return result.toArray(new CssStructureViewElement[0]);
  }

  private static void collect(PsiElement parent, List<CssStructureViewElement> result) {
    for (PsiElement child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
      CssStructureViewElementsProvider provider = findProvider(child);
      if (provider != null) {
        if (!provider.shouldSkipElement(child)) result.addAll(provider.createStructureViewElements(child));
      }
      else if (child instanceof CssRuleset || isAtRule(child)) {
        result.add(create(child));
      }
      else {
        collect(child, result);
      }
    }
  }

  private static boolean isAtRule(PsiElement element) {
    return element.getNode() != null && AT_RULES.contains(element.getNode().getElementType());
  }

  /** The at-rule's text before its block, on one line: "@media screen and (min-width: 10px)". */
  private static String prelude(PsiElement element) {
    StringBuilder text = new StringBuilder();
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child.getNode().getElementType() == CssElementTypes.CSS_DECLARATION_BLOCK) break;
      text.append(child.getText());
    }
    return text.toString().replaceAll("\\s+", " ").trim();
  }

  private static CssStructureViewElementsProvider findProvider(PsiElement element) {
    for (CssStructureViewElementsProvider provider : CssStructureViewElementsProvider.EP_NAME.getExtensionList()) {
      if (!provider.isMyContext(element)) continue;
      for (Class<?> suitable : provider.getSuitableClasses()) {
        if (suitable.isInstance(element)) return provider;
      }
    }
    return null;
  }
}
