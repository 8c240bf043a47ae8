/*
 * Top-level block for SCSS files that joins a semicolon directly to the block before it when that
 * block is a property block or an include. Every other pair of children uses the CSS root block
 * spacing.
 */
package org.jetbrains.plugins.scss.formatter;

import com.intellij.formatting.Block;
import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.util.editor.CssFormattingModelBuilder;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.scss.SCSSElementTypes;

public class ScssRootBlock extends CssFormattingModelBuilder.CssRootBlock {
  protected ScssRootBlock(final ASTNode node, final CssFormattingModelBuilder.CssFormattingExtension extension) {
    super(node, extension);
  }

  @Nullable
  @Override
  public Spacing getSpacing(@Nullable Block child1, @NotNull Block child2) {
    if (child1 instanceof CssFormattingModelBuilder.CssFormatterBlock && child2 instanceof CssFormattingModelBuilder.CssFormatterBlock) {
      CssFormattingModelBuilder.CssFormatterBlock block1 = (CssFormattingModelBuilder.CssFormatterBlock)child1;
      CssFormattingModelBuilder.CssFormatterBlock block2 = (CssFormattingModelBuilder.CssFormatterBlock)child2;
      final IElementType type1 = block1.getNode().getElementType();
      final IElementType type2 = block2.getNode().getElementType();
      // After a variable declaration at the top level, a following semicolon is joined with no space and
      // no line break.
      if (child1 instanceof CssFormattingModelBuilder.CssPropertyBlock && type1 == SCSSElementTypes.SCSS_VARIABLE_DECLARATION && type2 == CssElementTypes.CSS_SEMICOLON) {
        return Spacing.createSpacing(0, 0, 0, false, 0);
      }
      else if (child1 instanceof CssFormattingModelBuilder.CssPropertyBlock && type2 == CssElementTypes.CSS_SEMICOLON) {
        return Spacing.createSpacing(0, 0, 0, false, 0);
      }
      else if (type1 == SCSSElementTypes.SCSS_INCLUDE && type2 == CssElementTypes.CSS_SEMICOLON){
        return Spacing.createSpacing(0, 0, 0, false, 0);
      }
      else return super.getSpacing(child1, child2);
    }
    else return super.getSpacing(child1, child2);
  }
}
