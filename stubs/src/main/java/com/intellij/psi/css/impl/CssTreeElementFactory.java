// Stand-in for the host's AST factory of stylesheet trees; the dialects' factories extend it.
package com.intellij.psi.css.impl;

import com.intellij.lang.ASTFactory;

public class CssTreeElementFactory extends ASTFactory {
}
