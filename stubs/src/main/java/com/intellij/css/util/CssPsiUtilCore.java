// Stand-in for the host's CSS PSI helpers.
package com.intellij.css.util;

import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.tree.LeafElement;

public final class CssPsiUtilCore {
  private CssPsiUtilCore() {
  }

  /** The element's text with runs of whitespace made single spaces; "" for no element. */
  public static String getTokenText(PsiElement element) {
    return element == null ? "" : element.getText().trim().replaceAll("\\s+", " ");
  }

  /** The language of the stylesheet that holds the element: its file's language. */
  public static Language getStylesheetLanguage(PsiElement element) {
    PsiFile file = element == null ? null : element.getContainingFile();
    return file != null ? file.getFileType().getLanguage() : null;
  }

  /** The block's declaration of the property ("margin-top" also in a "margin" shorthand when asked), the last one. */
  public static com.intellij.psi.css.CssDeclaration findDeclaration(com.intellij.psi.css.CssBlock block, String propertyName, boolean searchInShorthand) {
    com.intellij.psi.css.CssDeclaration found = null;
    for (com.intellij.psi.css.CssDeclaration declaration : block.getDeclarations()) {
      String name = declaration.getPropertyName();
      if (name.equalsIgnoreCase(propertyName) || searchInShorthand && propertyName.toLowerCase().startsWith(name.toLowerCase() + "-")) found = declaration;
    }
    return found;
  }

  /** Puts a token of the same type with the new text in the token's place. */
  public static void replaceToken(PsiElement token, String newText) {
    token.getNode().getTreeParent().replaceChild(token.getNode(), new LeafElement(token.getNode().getElementType(), newText));
  }
}
