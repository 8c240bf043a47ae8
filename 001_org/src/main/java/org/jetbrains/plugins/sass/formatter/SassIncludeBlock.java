/*
 * Formatting block for Sass include directives, created by SassFormattingExtension for
 * SassScssInclude elements. It keeps SassPropertyBlock spacing but joins some tokens with no
 * space. Nothing may separate a name from its opening parenthesis. The same holds around a period
 * between an identifier and an identifier or function token, so tokens like foo . bar ( format as
 * foo.bar(.
 */
package org.jetbrains.plugins.sass.formatter;

import com.intellij.formatting.Block;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Spacing;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.util.editor.CssFormattingModelBuilder;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SassIncludeBlock extends SassPropertyBlock {
  public SassIncludeBlock(PsiElement prop, Indent indent, CssFormattingModelBuilder.CssFormattingExtension extension) {
    super(prop, indent, extension);
  }

  @Override
  @Nullable
  public Spacing getSpacing(@Nullable final Block child1, @NotNull final Block child2) {
    if (child1 instanceof CssFormattingModelBuilder.CssFormatterBlock && child2 instanceof CssFormattingModelBuilder.CssFormatterBlock) {
      IElementType prevNodeType = ((CssFormattingModelBuilder.CssFormatterBlock)child1).getNode().getElementType();
      IElementType nextNodeType = ((CssFormattingModelBuilder.CssFormatterBlock)child2).getNode().getElementType();
      // Zero spaces, zero line feeds and no kept line breaks, so an argument list opens directly
      // after the include name.
      if (nextNodeType == CssElementTypes.CSS_LPAREN) {
        return Spacing.createSpacing(0, 0, 0, false, 0);
      }
      // The period joins the tokens on both sides; a period followed by something other than an
      // identifier or function token keeps the inherited spacing.
      if (prevNodeType == CssElementTypes.CSS_IDENT && nextNodeType == CssElementTypes.CSS_PERIOD || prevNodeType == CssElementTypes.CSS_PERIOD && (nextNodeType == CssElementTypes.CSS_IDENT || nextNodeType == CssElementTypes.CSS_FUNCTION_TOKEN)) {
        return Spacing.createSpacing(0, 0, 0, false, 0);
      }
    }
    // Pairs not matched above, including non-CSS blocks, use property-block spacing.
    return super.getSpacing(child1, child2);
  }
}
