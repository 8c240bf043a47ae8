// Stand-in for the host's CssReferenceProvider helpers: where file references are.
package com.intellij.psi.css.impl.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssImport;
import com.intellij.psi.css.CssString;
import com.intellij.psi.css.impl.CssElementTypes;

public final class CssReferenceProvider {
  /** Extensions of the image files a url() may name. */
  public static final String[] IMAGE_FILE_TYPES = {"png", "gif", "jpg", "jpeg", "svg", "webp", "ico", "bmp"};

  private CssReferenceProvider() {
  }

  public static boolean isStringOrUrl(PsiElement element) {
    return element instanceof CssString || element.getNode() != null && element.getNode().getElementType() == CssElementTypes.CSS_URI;
  }

  /** Whether the string or url() is the target of an @import. */
  public static boolean isInImport(PsiElement element) {
    return isStringOrUrl(element) && element.getParent() instanceof CssImport;
  }
}
