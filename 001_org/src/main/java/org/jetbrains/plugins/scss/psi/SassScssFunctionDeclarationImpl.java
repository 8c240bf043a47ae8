package org.jetbrains.plugins.scss.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.css.impl.stubs.base.CssNamedStub;
import com.intellij.psi.tree.IElementType;

/**
 * "@function name(...) { ... }".
 */
public class SassScssFunctionDeclarationImpl extends SassScssNamedStubElementWithParameters {
  public SassScssFunctionDeclarationImpl(CssNamedStub stub, IElementType nodeType) {
    super(stub, nodeType);
  }

  public SassScssFunctionDeclarationImpl(ASTNode node) {
    super(node);
  }
}
