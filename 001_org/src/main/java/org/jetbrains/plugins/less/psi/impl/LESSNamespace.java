package org.jetbrains.plugins.less.psi.impl;

import org.jetbrains.plugins.less.LESSElementTypes;

/**
 * A namespace of a mixin call: "#ns" in "#ns > .name();".
 */
public class LESSNamespace extends LESSMixinName {
  public LESSNamespace() {
    super(LESSElementTypes.LESS_NAMESPACE);
  }
}
