/*
 * Models a Sass @use rule in the PSI tree and works out the namespace its members are reached
 * through. getQualifier builds on the other accessors. An asterisk in the "as" child gives no
 * namespace, and an identifier there gives that name. Otherwise the name comes from the target
 * string, which resolveTargetFiles also passes to the CSS resolve manager to find the used files.
 */
package org.jetbrains.plugins.scss.psi;

import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssString;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.resolve.CssResolveManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.PathUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.scss.SCSSElementTypes;

public class SassScssUseAtRuleImpl extends SassScssElementImpl implements SassScssUseAtRule {
  public SassScssUseAtRuleImpl() {super(SCSSElementTypes.SCSS_USE_AT_RULE);}

  public boolean isAsterisk() {
    SassScssUseAs useAs = PsiTreeUtil.getChildOfType(this, SassScssUseAs.class);
    return useAs != null && useAs.getLastChild().getNode().getElementType() == CssElementTypes.CSS_ASTERISK;
  }

  public @Nullable PsiElement getAliasElement() {
    SassScssUseAs useAs = PsiTreeUtil.getChildOfType(this, SassScssUseAs.class);
    if (useAs != null) {
      PsiElement lastChild = useAs.getLastChild();
      if (lastChild.getNode().getElementType() == CssElementTypes.CSS_IDENT) {
        return lastChild;
      }
    }
    return null;
  }

  /**
   * Returns null for "as *", for a missing or empty url, for a bare "sass:" url, or for one ending
   * in "/". For example, "sass:math" gives "math", and "src/_corners.scss" gives "corners".
   */
  public @Nullable String getQualifier() {
    if (isAsterisk()) return null;

    PsiElement aliasElement = getAliasElement();
    if (aliasElement != null) {
      return aliasElement.getText();
    }

    CssString urlElement = getTargetUrl();
    String url = urlElement != null ? urlElement.getValue() : null;
    if (url == null || url.isEmpty() || url.equals("sass:") || url.endsWith("/")) return null;
    if (url.startsWith("sass:")) {
      return url.substring("sass:".length());
    }
    // The extension is dropped first and then the leading underscore is trimmed, so a partial's
    // file name yields the same qualifier as its plain form.
    String fileName = PathUtil.getFileName(url);
    return StringUtil.trimStart(FileUtil.getNameWithoutExtension(fileName), "_");
  }

  public @Nullable CssString getTargetUrl() {
    return PsiTreeUtil.getChildOfType(this, CssString.class);
  }

  public PsiFile @NotNull [] resolveTargetFiles() {
    return CssResolveManager.getInstance().resolveFiles(getTargetUrl());
  }
}
