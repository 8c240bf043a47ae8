/*
 * "@forward" node offering three lookups over its direct children: the "as" prefix, the target URL
 * string, and the files that URL resolves to. resolveTargetFiles chains on getTargetUrl, so it
 * depends on the URL string being a direct child.
 */
package org.jetbrains.plugins.scss.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssString;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.resolve.CssResolveManager;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.plugins.scss.SCSSElementTypes;

/**
 * "@forward 'url' [as prefix-*] [show|hide ...]": makes a module's members members of this one,
 * their names prefixed.
 */
public class SassScssForwardAtRule extends SassScssElementImpl {
  public SassScssForwardAtRule() {
    super(SCSSElementTypes.SCSS_FORWARD_AT_RULE);
  }

  /** The prefix of "as prefix-*", "" without one. */
  public String getPrefix() {
    // Scans only direct children for an identifier whose text is exactly "as"; the first one that
    // passes the test below wins.
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child.getNode().getElementType() == CssElementTypes.CSS_IDENT && "as".equals(child.getText())) {
        PsiElement prefix = PsiTreeUtil.skipWhitespacesAndCommentsForward(child);
        // The element after "as" counts as the prefix only if the next one is "*". For "as p-*"
        // the text of the single element between "as" and "*" is returned; "as p" with no "*"
        // keeps scanning and ends with "".
        PsiElement star = PsiTreeUtil.skipWhitespacesAndCommentsForward(prefix);
        if (prefix != null && star != null && star.getNode().getElementType() == CssElementTypes.CSS_ASTERISK) return prefix.getText();
      }
    }
    return "";
  }

  /**
   * The first direct CssString child, or null when there is none.
   */
  public CssString getTargetUrl() {
    return PsiTreeUtil.getChildOfType(this, CssString.class);
  }

  /**
   * Resolution is left to CssResolveManager.
   */
  public PsiFile[] resolveTargetFiles() {
    return CssResolveManager.getInstance().resolveFiles(getTargetUrl());
  }
}
