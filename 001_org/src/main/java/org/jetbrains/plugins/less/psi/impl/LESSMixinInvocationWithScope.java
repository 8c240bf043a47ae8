/*
 * Behaves exactly like its parent, but is tagged LESS_GT_MIXIN_INVOCATION so the two call forms
 * have distinct element types.
 */
package org.jetbrains.plugins.less.psi.impl;

import org.jetbrains.plugins.less.LESSElementTypes;

/**
 * A mixin call through namespaces with "&gt;": "#ns > .name();".
 */
public class LESSMixinInvocationWithScope extends LESSMixinInvocationImpl {
  public LESSMixinInvocationWithScope() {
    super(LESSElementTypes.LESS_GT_MIXIN_INVOCATION);
  }
}
