/*
 * Defines two extra SCSS element types on CSS bases: a reparseable function-body block whose nodes
 * are SassScssFunctionBodyImpl, and a lazily parsed stylesheet.
 */
package org.jetbrains.plugins.scss;

import com.intellij.lang.ASTNode;
import com.intellij.psi.css.impl.CssDeclarationBlockElementType;
import com.intellij.psi.css.impl.util.CssStylesheetLazyElementType;
import com.intellij.psi.tree.IReparseableElementType;

import org.jetbrains.plugins.scss.psi.SassScssFunctionBodyImpl;

public final class SCSSAdvancedElementTypes {

  public static final IReparseableElementType SCSS_FUNCTION_BODY = new CssDeclarationBlockElementType("SCSS_FUNCTION_BODY", SCSSLanguage.INSTANCE) {
    @Override
    public ASTNode createNode(CharSequence text) {
      return new SassScssFunctionBodyImpl(this, text);
    }
  };

  public static final CssStylesheetLazyElementType SCSS_LAZY_STYLESHEET = new CssStylesheetLazyElementType("SCSS_LAZY_STYLESHEET", SCSSLanguage.INSTANCE);

  private SCSSAdvancedElementTypes() {}
}
