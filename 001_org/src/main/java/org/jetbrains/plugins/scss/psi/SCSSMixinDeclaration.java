/*
 * SCSS form of the mixin declaration. Both constructors only pass through to
 * SassScssMixinDeclaration: one wraps a stub, read without parsing, and one wraps a parsed AST
 * node.
 */
package org.jetbrains.plugins.scss.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.css.impl.stubs.base.CssNamedStub;
import com.intellij.psi.tree.IElementType;

/**
 * "@mixin name(...) { ... }" of SCSS.
 */
public class SCSSMixinDeclaration extends SassScssMixinDeclaration {
  public SCSSMixinDeclaration(CssNamedStub stub, IElementType nodeType) {
    super(stub, nodeType);
  }

  public SCSSMixinDeclaration(ASTNode node) {
    super(node);
  }
}
