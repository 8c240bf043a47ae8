package org.jetbrains.plugins.less.psi.impl;

import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.plugins.less.LESSElementTypes;
import org.jetbrains.plugins.less.psi.LESSMixinInvocation;

/**
 * A mixin call: namespaces, the mixin's name, arguments and "!important".
 */
public class LESSMixinInvocationImpl extends CompositePsiElement implements LESSMixinInvocation {
  public LESSMixinInvocationImpl() {
    this(LESSElementTypes.LESS_MIXIN_INVOCATION);
  }

  protected LESSMixinInvocationImpl(IElementType type) {
    super(type);
  }
}
