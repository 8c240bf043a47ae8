// Stand-in for the host's CSS node types kept apart from CssElementTypes. This parser puts the
// block of @page in a plain declaration block, so no node has the page block type.
package com.intellij.psi.css.impl;

import com.intellij.lang.css.CSSLanguage;
import com.intellij.psi.tree.IElementType;

public interface CssAdvancedElementTypes {
  IElementType CSS_DECLARATION_BLOCK = CssElementTypes.CSS_DECLARATION_BLOCK;
  IElementType CSS_PAGE_BLOCK = new IElementType("CSS_PAGE_BLOCK", CSSLanguage.INSTANCE);
}
