/*
 * Block for SCSS include statements, created by the SCSS formatting extension with the indent it
 * chooses. It removes spaces before an opening parenthesis and around a period next to an
 * identifier or function token. Every other pair uses the CSS property block spacing.
 */
package org.jetbrains.plugins.scss.formatter;

import com.intellij.formatting.Block;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.util.editor.CssFormattingModelBuilder;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ScssIncludeBlock extends CssFormattingModelBuilder.CssPropertyBlock{
  public ScssIncludeBlock(final ASTNode node,
                          final Indent indent,
                          final CssFormattingModelBuilder.CssFormattingExtension cssFormattingExtension) {
    super(node, indent, cssFormattingExtension, null, null);
  }

  @Override
  public Spacing getSpacing(@Nullable Block child1, @NotNull Block child2) {
    if(child1 instanceof CssFormattingModelBuilder.CssFormatterBlock && child2 instanceof CssFormattingModelBuilder.CssFormatterBlock) {
      CssFormattingModelBuilder.CssFormatterBlock block1 = (CssFormattingModelBuilder.CssFormatterBlock)child1;
      CssFormattingModelBuilder.CssFormatterBlock block2 = (CssFormattingModelBuilder.CssFormatterBlock)child2;
      final IElementType type1 = block1.getNode().getElementType();
      final IElementType type2 = block2.getNode().getElementType();
      // Because && binds tighter than ||, the second test means identifier then period, or period
      // then identifier or function token; e.g. `@include ns . m (1)` becomes `@include ns.m(1)`.
      if (type2 == CssElementTypes.CSS_LPAREN) {
        return Spacing.createSpacing(0, 0, 0, false, 0);
      }
      else if(type1 == CssElementTypes.CSS_IDENT && type2 == CssElementTypes.CSS_PERIOD || type1 == CssElementTypes.CSS_PERIOD && (type2 == CssElementTypes.CSS_IDENT || type2 == CssElementTypes.CSS_FUNCTION_TOKEN)) {
        return Spacing.createSpacing(0, 0, 0, false, 0);
      }
    }

    return super.getSpacing(child1, child2);
  }
}
