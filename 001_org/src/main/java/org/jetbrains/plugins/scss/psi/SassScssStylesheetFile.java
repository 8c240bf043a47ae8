/*
 * Default lookups over a .sass or .scss file's tree, shared by the file classes that implement it.
 * getTopLevelDeclarations and getVariableDeclarations both work on the parsed tree each time they
 * are called and cache nothing.
 */
package org.jetbrains.plugins.scss.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssStylesheet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.List;

/**
 * A .scss or .sass file.
 */
public interface SassScssStylesheetFile extends PsiFile {
  /**
   * The first CssStylesheet anywhere under the file, or null.
   */
  default CssStylesheet getStylesheet() {
    return PsiTreeUtil.findChildOfType(this, CssStylesheet.class);
  }

  /** The declarations of the class at the stylesheet's top level (outside any block). */
  default <T extends PsiElement> List<T> getTopLevelDeclarations(Class<T> aClass) {
    List<T> result = new ArrayList<>();
    CssStylesheet stylesheet = getStylesheet();
    // Without a stylesheet the empty list is returned rather than null.
    if (stylesheet == null) return result;
    // Only direct children of the ruleset list and the import list are taken, rulesets first, so
    // declarations nested in blocks are left out.
    for (PsiElement list : new PsiElement[]{stylesheet.getRulesetList(), stylesheet.getImportList()}) {
      result.addAll(PsiTreeUtil.getChildrenOfTypeAsList(list, aClass));
    }
    return result;
  }

  /** Every variable declaration of the file, by name. */
  default MultiMap<String, SassScssVariableDeclaration> getVariableDeclarations() {
    MultiMap<String, SassScssVariableDeclaration> result = MultiMap.create();
    // Searches the whole file, nested blocks included, in tree order.
    for (SassScssVariableDeclaration declaration : PsiTreeUtil.findChildrenOfType(this, SassScssVariableDeclaration.class)) {
      // Two declarations of one name both stay, in that order. Keys are the names as getName
      // returns them, not passed through normalizeName.
      result.putValue(declaration.getName(), declaration);
    }
    return result;
  }
}
