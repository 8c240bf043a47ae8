/*
 * A formatter root block for LESS files that passes its node and extension straight to the CSS
 * root block and keeps all of its behavior.
 */
package org.jetbrains.plugins.less.formatter;

import com.intellij.lang.ASTNode;
import com.intellij.psi.css.impl.util.editor.CssFormattingModelBuilder;

/**
 * A LESS file: its statements, each on its own line.
 */
public class LESSRootBlock extends CssFormattingModelBuilder.CssRootBlock {
  public LESSRootBlock(ASTNode node, CssFormattingModelBuilder.CssFormattingExtension extension) {
    super(node, extension);
  }
}
