/*
 * Root formatting block of an indented Sass file, built directly on the CSS root block.
 */
package org.jetbrains.plugins.sass.formatter;

import com.intellij.lang.ASTNode;
import com.intellij.psi.css.impl.util.editor.CssFormattingModelBuilder;

/**
 * An indented Sass file: its top-level statements, each on its own line.
 */
public class SassRootBlock extends CssFormattingModelBuilder.CssRootBlock {
  public SassRootBlock(ASTNode node, CssFormattingModelBuilder.CssFormattingExtension extension) {
    super(node, extension);
  }
}
