/*
 * Formatting block for one statement of indented Sass, built on the CSS property block.
 */
package org.jetbrains.plugins.sass.formatter;

import com.intellij.formatting.Indent;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.impl.util.editor.CssFormattingModelBuilder;

/**
 * A statement of indented Sass (a declaration, an include), spaced as a CSS declaration.
 */
public class SassPropertyBlock extends CssFormattingModelBuilder.CssPropertyBlock {
  public SassPropertyBlock(PsiElement property, Indent indent, CssFormattingModelBuilder.CssFormattingExtension extension) {
    // The node comes from the PSI element; the last two superclass arguments are null.
    super(property.getNode(), indent, extension, null, null);
  }
}
