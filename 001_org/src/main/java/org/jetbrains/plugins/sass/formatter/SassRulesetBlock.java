/*
 * Ruleset block for the indented Sass syntax, made by SassFormattingExtension for rulesets, mixins
 * and function declarations. The base IndentedRulesetBlock receives two fixed token sets through
 * getElementsHandlingEnter and getElementsIndentingChildren. getSpacing tries Sass rules in order,
 * and the first match wins. When none applies, it builds a temporary SCSSRulesetBlock on the same
 * node and returns that block's spacing. Pairs that are not both CSS formatter blocks go to the
 * base class.
 */
package org.jetbrains.plugins.sass.formatter;

import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.css.impl.CssAdvancedElementTypes;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.util.editor.CssFormattingModelBuilder;
import com.intellij.psi.css.impl.util.editor.IndentedRulesetBlock;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.sass.psi.SASSElementTypes;
import org.jetbrains.plugins.sass.psi.SASSTokenTypes;
import org.jetbrains.plugins.scss.SCSSElementTypes;
import org.jetbrains.plugins.scss.formatter.SCSSRulesetBlock;

public class SassRulesetBlock extends IndentedRulesetBlock {
  /**
   * Element types this block treats as handling Enter; both sets list the same thirteen types, so
   * edit them together if the two behaviours should stay aligned.
   */
  private final static TokenSet ELEMENT_HANDLING_TYPED_ENTER = TokenSet.create(SASSElementTypes.RULESET,
                                                                               CssElementTypes.CSS_MEDIA,
                                                                               CssElementTypes.CSS_CUSTOM_PROPERTY_AT_RULE,
                                                                               CssElementTypes.CSS_SUPPORTS,
                                                                               CssElementTypes.CSS_VIEWPORT,
                                                                               SASSElementTypes.PROPERTY_RULESET,
                                                                               SASSElementTypes.SASS_MIXIN_DECLARATION,
                                                                               SASSElementTypes.IF_STATEMENT,
                                                                               CssElementTypes.CSS_KEYFRAMES_RULE,
                                                                               SASSElementTypes.WHILE_STATEMENT,
                                                                               SASSElementTypes.FOR_STATEMENT,
                                                                               CssAdvancedElementTypes.CSS_DECLARATION_BLOCK,
                                                                               SCSSElementTypes.SCSS_FUNCTION_DECLARATION);

  /**
   * Element types whose children are indented under the indented-syntax rules.
   */
  private final static TokenSet INDENTS_CHILDREN = TokenSet.create(SASSElementTypes.RULESET, SASSElementTypes.IF_STATEMENT,
                                                                   SASSElementTypes.WHILE_STATEMENT, SASSElementTypes.FOR_STATEMENT,
                                                                   CssElementTypes.CSS_MEDIA, CssElementTypes.CSS_CUSTOM_PROPERTY_AT_RULE,
                                                                   CssElementTypes.CSS_SUPPORTS, CssElementTypes.CSS_VIEWPORT,
                                                                   CssElementTypes.CSS_KEYFRAMES_RULE, CssAdvancedElementTypes.CSS_DECLARATION_BLOCK,
                                                                   SASSElementTypes.PROPERTY_RULESET, SASSElementTypes.SASS_MIXIN_DECLARATION,
                                                                   SCSSElementTypes.SCSS_FUNCTION_DECLARATION);

  public SassRulesetBlock(final ASTNode node,
                          final Indent indent,
                          final CssFormattingModelBuilder.CssFormattingExtension ext,
                          final Alignment alignment) {
    super(node, indent, ext, alignment);
  }

  /**
   * Returns the shared constant; callers must not modify it.
   */
  protected TokenSet getElementsHandlingEnter() {
    return ELEMENT_HANDLING_TYPED_ENTER;
  }

  /**
   * Returns the shared constant set above.
   */
  protected TokenSet getElementsIndentingChildren() {
    return INDENTS_CHILDREN;
  }

  @Override
  @Nullable
  public Spacing getSpacing(@Nullable Block child1, @NotNull final Block child2) {
    if (child1 instanceof CssFormattingModelBuilder.CssFormatterBlock && child2 instanceof CssFormattingModelBuilder.CssFormatterBlock) {
      final CssFormattingModelBuilder.CssFormatterBlock currentBlock = ((CssFormattingModelBuilder.CssFormatterBlock)child1);
      final CssFormattingModelBuilder.CssFormatterBlock nextBlock = ((CssFormattingModelBuilder.CssFormatterBlock)child2);
      final IElementType prevNodeType = currentBlock.getNode().getElementType();
      final IElementType nextNodeType = nextBlock.getNode().getElementType();
      // After a loop keyword or @if, exactly one space on the same line, before any other rule is
      // checked.
      if (SASSTokenTypes.LOOPS.contains(prevNodeType) || SASSTokenTypes.IF == prevNodeType) {
        return Spacing.createSpacing(1, 1, 0, false, 0);
      }
      else {
        ASTNode parent = nextBlock.getNode().getTreeParent();
        // Declarations other than term lists start on a new line, keeping up to the configured
        // blank lines. Declarations inside a media expression or @supports condition are excluded
        // and fall through. Media blocks also start on a new line.
        if (nextBlock instanceof CssFormattingModelBuilder.CssPropertyBlock
            && !(nextBlock instanceof CssFormattingModelBuilder.CssTermListBlock)
            && parent.getElementType() != CssElementTypes.CSS_MEDIA_EXPRESSION
            && parent.getElementType() != CssElementTypes.CSS_SUPPORTS
            || nextBlock instanceof CssFormattingModelBuilder.CssMediaBlock) {
          return Spacing.createSpacing(1, 1, 1, true, getKeepBlankLines());
        }
        // Inside a Sass property ruleset, a colon token sticks to a following identifier; anything
        // else after the colon gets one space.
        if (getNode().getElementType() == SASSElementTypes.PROPERTY_RULESET && ":".equals(currentBlock.getNode().getText())) {
          if (nextNodeType == SASSTokenTypes.IDENTIFIER) {
            return Spacing.createSpacing(0, 0, 0, false, 0);
          }
          return Spacing.createSpacing(1, 1, 0, false, 0);
        }
        // In a mixin declaration, a mixin name after the equals sign follows with no space, but an
        // existing line break is kept.
        if (currentBlock.getNode().getTreeParent().getElementType() == SASSElementTypes.SASS_MIXIN_DECLARATION && prevNodeType == SASSTokenTypes.EQUALS &&
            SASSTokenTypes.MIXIN_NAMES.contains(nextNodeType)) {
          return Spacing.createSpacing(0, 0, 0, true, 0);
        }
        // Glues tokens after an opening parenthesis and before a closing one. By operator
        // precedence, the middle test removes the space before an opening parenthesis only inside
        // a mixin declaration or after a function token.
        if (prevNodeType == CssElementTypes.CSS_LPAREN || (getNode().getElementType() == SASSElementTypes.SASS_MIXIN_DECLARATION || prevNodeType == CssElementTypes.CSS_FUNCTION_TOKEN) && nextNodeType == CssElementTypes.CSS_LPAREN
            || nextNodeType == CssElementTypes.CSS_RPAREN) {
          return Spacing.createSpacing(0, 0, 0, false, 0);
        }
        // Comments go on their own line, keeping blank lines up to the configured limit.
        if (myExtension.isComment(nextNodeType)) {
          return Spacing.createSpacing(1, 1, 1, true, getKeepBlankLines());
        }
        // A keyword that follows a non-keyword token starts a new line; keyword pairs fall
        // through.
        if (!SASSTokenTypes.KEYWORDS.contains(prevNodeType) && SASSTokenTypes.KEYWORDS.contains(nextNodeType)) {
          return Spacing.createSpacing(1, 1, 1, true, getKeepBlankLines());
        }
      }
      // The temporary block is built only to reuse SCSS spacing for the same node, indent,
      // extension and alignment.
      SCSSRulesetBlock fakeBlock = new SCSSRulesetBlock(myNode, getIndent(), myExtension, getAlignment());
      return fakeBlock.getSpacing(child1, child2);
    }
    // Non-CSS blocks or a missing first child use the IndentedRulesetBlock spacing.
    return super.getSpacing(child1, child2);
  }
}
