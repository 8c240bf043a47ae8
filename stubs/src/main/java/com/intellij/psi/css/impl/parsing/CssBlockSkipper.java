// Stand-in for the host's block skipper: skips a balanced "{...}" block and collapses it into one
// lazy node of the given type, parsed only when its children are read.
package com.intellij.psi.css.impl.parsing;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;

import static com.intellij.psi.css.impl.CssElementTypes.CSS_LBRACE;
import static com.intellij.psi.css.impl.CssElementTypes.CSS_RBRACE;

public final class CssBlockSkipper {
  private CssBlockSkipper() {
  }

  public static boolean skipDeclarationBlockAndCollapse(CssParser2 parser, IElementType type) {
    PsiBuilder builder = parser.myBuilder;
    if (builder.getTokenType() != CSS_LBRACE) return false;
    PsiBuilder.Marker block = builder.mark();
    int depth = 0;
    do {
      if (builder.getTokenType() == CSS_LBRACE) depth++;
      else if (builder.getTokenType() == CSS_RBRACE) depth--;
      builder.advanceLexer();
    }
    while (depth > 0 && !builder.eof());
    block.collapse(type);
    return true;
  }
}
