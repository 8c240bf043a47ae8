/*
 * Ruleset block that the SCSS formatting extension uses for rulesets, property rulesets, media and
 * supports rules. It lets new children copy the indent of a nested ruleset and overrides spacing
 * for comments, parentheses, colons, at-keywords and media blocks. All other cases use the CSS
 * ruleset behaviour.
 */
package org.jetbrains.plugins.scss.formatter;

import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.ChildAttributes;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.util.editor.CssFormattingModelBuilder;
import com.intellij.psi.tree.IElementType;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.scss.SCSSElementTypes;

public class SCSSRulesetBlock extends CssFormattingModelBuilder.CssRulesetBlock {

  public SCSSRulesetBlock(final ASTNode node,
                          final Indent indent,
                          final CssFormattingModelBuilder.CssFormattingExtension cssFormattingExtension,
                          @Nullable final Alignment alignment) {
    super(node, indent, cssFormattingExtension,alignment);
  }

  @NotNull
  @Override
  public ChildAttributes getChildAttributes(int newChildIndex) {
    final List<Block> subBlocks = getSubBlocks();
    // a new child inherits the indent of a nested ruleset right before it
    if (newChildIndex > 0 && newChildIndex - 1 < subBlocks.size()) {
      // Index 0 and indexes more than one past the last block fall through to the CSS behaviour;
      // e.g. index 3 with three sub-blocks looks at block 2.
      final Block prevSubBlock = subBlocks.get(newChildIndex - 1);
      if (prevSubBlock instanceof CssFormattingModelBuilder.CssFormatterBlock &&
              ((CssFormattingModelBuilder.CssFormatterBlock)prevSubBlock).getNode() instanceof CssRuleset) {

        return new ChildAttributes(prevSubBlock.getIndent(), null);
      }
    }

    return super.getChildAttributes(newChildIndex);
  }

  @Override
  public Spacing getSpacing(@Nullable Block child1, @NotNull Block child2) {
    if (child1 instanceof CssFormattingModelBuilder.CssFormatterBlock && child2 instanceof CssFormattingModelBuilder.CssFormatterBlock) {
      final CssFormattingModelBuilder.CssFormatterBlock prevBlock = (CssFormattingModelBuilder.CssFormatterBlock)child1;
      final CssFormattingModelBuilder.CssFormatterBlock nextBlock = (CssFormattingModelBuilder.CssFormatterBlock)child2;
      final IElementType prevType = prevBlock.getNode().getElementType();
      final IElementType nextType = nextBlock.getNode().getElementType();
      // Ordered checks, first match wins: `) {` uses the configured spacing before a left brace.
      if (prevType == CssElementTypes.CSS_RPAREN && nextType == CssElementTypes.CSS_LBRACE) {
        return getSpacingBeforeLBrace();
      }
      if(myExtension.isLineComment(prevType)){
        // A line comment always forces at least one line break after it, keeping the configured
        // blank lines.
        return Spacing.createSpacing(0, 0, 1, true, getKeepBlankLines());
      }
      else if (prevType == CssElementTypes.CSS_LPAREN || ((prevBlock.getNode().getTreeParent().getElementType() == SCSSElementTypes.SCSS_MIXIN_DECLARATION || prevType == CssElementTypes.CSS_FUNCTION_TOKEN) && nextType == CssElementTypes.CSS_LPAREN)) {
        return Spacing.createSpacing(0, 0, 0, false, 0);
      }
      else if (nextType == CssElementTypes.CSS_RPAREN) {
          return Spacing.createSpacing(0, 0, 0, false, 0);
      }
      else if (prevType == CssElementTypes.CSS_COLON && nextType != CssElementTypes.CSS_LBRACE && !(nextBlock instanceof CssFormattingModelBuilder.CssTermListBlock)) {
        // After a colon no space or line break, unless a brace or a term list follows; those go to
        // the CSS spacing.
        return Spacing.createSpacing(0, 0, 0, false, 0);
      }
      else if (nextType == CssElementTypes.CSS_ATKEYWORD) {
        // An at-keyword always starts on a new line, keeping the configured blank lines.
        return Spacing.createSpacing(1, 1, 1, true, getKeepBlankLines());
      }
      else if (prevBlock instanceof CssFormattingModelBuilder.CssMediaBlock) {
        // After a media block one space is allowed when single-line blocks are kept; otherwise at
        // least one line break is forced.
        if (getCustomSettings().KEEP_SINGLE_LINE_BLOCKS) {
          return Spacing.createSpacing(1, 1, 0, true, getKeepBlankLines());
        }
        else return Spacing.createSpacing(2, 2, 1, true, getKeepBlankLines());
      }
      return super.getSpacing(child1, child2);
    }
    return null;
  }
}
