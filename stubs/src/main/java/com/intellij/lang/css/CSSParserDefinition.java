// Stand-in for the host's CSS parser definition, the base of the stylesheet dialects' definitions.
// The CSS node types get their CSS PSI; other nodes a plain PSI element.
package com.intellij.lang.css;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.impl.*;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

public abstract class CSSParserDefinition implements ParserDefinition {
  private static final TokenSet SELECTOR_SUFFIXES =
    TokenSet.create(CssElementTypes.CSS_CLASS, CssElementTypes.CSS_ID_SELECTOR, CssElementTypes.CSS_PSEUDO_CLASS, CssElementTypes.CSS_ATTRIBUTE);

  private static final TokenSet AT_RULES =
    TokenSet.create(CssElementTypes.CSS_MEDIA, CssElementTypes.CSS_KEYFRAMES_RULE, CssElementTypes.CSS_GENERIC_AT_RULE, CssElementTypes.CSS_SUPPORTS,
                    CssElementTypes.CSS_CONTAINER, CssElementTypes.CSS_LAYER, CssElementTypes.CSS_PAGE, CssElementTypes.CSS_FONTFACE,
                    CssElementTypes.CSS_CHARSET, CssElementTypes.CSS_NAMESPACE);

  @Override
  public TokenSet getCommentTokens() {
    return TokenSet.create(CssElementTypes.CSS_COMMENT);
  }

  @Override
  public TokenSet getStringLiteralElements() {
    return TokenSet.create(CssElementTypes.CSS_STRING_TOKEN);
  }

  @Override
  public PsiElement createElement(ASTNode node) {
    IElementType type = node.getElementType();
    if (type == CssElementTypes.CSS_RULESET) return new CssRulesetImpl(node);
    if (type == CssElementTypes.CSS_SELECTOR) return new CssSelectorImpl(node);
    if (type == CssElementTypes.CSS_SIMPLE_SELECTOR) return new CssSimpleSelectorImpl(node);
    if (SELECTOR_SUFFIXES.contains(type)) return new CssSelectorSuffixImpl(node);
    if (type == CssElementTypes.CSS_SELECTOR_LIST) return new CssSelectorListImpl(node);
    if (type == CssElementTypes.CSS_RULESET_LIST) return new CssRulesetListImpl(node);
    if (type == CssElementTypes.CSS_IMPORT_LIST) return new CssImportListImpl(node);
    if (type == CssElementTypes.CSS_IMPORT) return new CssImportImpl(node);
    if (type == CssElementTypes.CSS_DECLARATION_BLOCK) return new CssBlockImpl(node);
    if (type == CssElementTypes.CSS_DECLARATION) return new CssDeclarationImpl(node);
    if (type == CssElementTypes.CSS_TERM_LIST) return new CssTermListImpl(node);
    if (type == CssElementTypes.CSS_TERM) return new CssTermImpl(node);
    if (type == CssElementTypes.CSS_FUNCTION) return new CssFunctionImpl(node);
    if (type == CssElementTypes.CSS_STRING) return new CssStringImpl(node);
    if (AT_RULES.contains(type)) return new CssAtRuleImpl(node);
    return new ASTWrapperPsiElement(node);
  }
}
