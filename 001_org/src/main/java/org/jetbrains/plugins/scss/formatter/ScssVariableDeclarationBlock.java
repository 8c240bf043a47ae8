/*
 * Sets the spacing between child blocks of an SCSS variable declaration, which is otherwise
 * formatted like a CSS property. Only pairs of CSS formatter blocks get spacing here. A period
 * token in second place sits right after the block before it, and every other pair uses the
 * inherited property rules.
 */
package org.jetbrains.plugins.scss.formatter;

import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.util.editor.CssFormattingModelBuilder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ScssVariableDeclarationBlock extends CssFormattingModelBuilder.CssPropertyBlock {
  public ScssVariableDeclarationBlock(
      final ASTNode node,
      final Indent indent,
      final CssFormattingModelBuilder.CssFormattingExtension extension,
      final Alignment nameAlignment,
      final @Nullable Alignment valueAlignment) {
    super(node, indent, extension, nameAlignment, valueAlignment);
  }

  @Override
  public @Nullable Spacing getSpacing(final @Nullable Block block1, final @NotNull Block block2) {
    final Spacing spacing;
    // A null block1, or a block of any other kind, goes to the else branch and returns null, so
    // this block sets no spacing for that pair.
    if (block1 instanceof CssFormattingModelBuilder.CssFormatterBlock
        && block2 instanceof CssFormattingModelBuilder.CssFormatterBlock) {
      final CssFormattingModelBuilder.CssFormatterBlock block2cs = (CssFormattingModelBuilder.CssFormatterBlock) block2;
      if (block2cs.getNode().getElementType() == CssElementTypes.CSS_PERIOD) {
        // no space before a period
        spacing = Spacing.createSpacing(0, 0, 0, false, 0);
      } else {
        spacing = super.getSpacing(block1, block2);
      }
    } else {
      spacing = null;
    }
    return spacing;
  }
}
