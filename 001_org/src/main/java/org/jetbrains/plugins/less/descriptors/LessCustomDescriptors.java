/*
 * Holds one shared pseudo-selector descriptor, so LESS's extend pseudo-class is known alongside
 * the CSS ones; the class carries only that constant.
 */
package org.jetbrains.plugins.less.descriptors;

import com.intellij.psi.css.descriptor.CssPseudoSelectorDescriptor;
import com.intellij.psi.css.descriptor.CssPseudoSelectorDescriptorStub;

/**
 * Descriptors LESS adds to CSS: the ":extend(...)" pseudo-class.
 */
public final class LessCustomDescriptors {
  public static final CssPseudoSelectorDescriptor EXTEND_PSEUDO_CLASS_DESCRIPTOR = new CssPseudoSelectorDescriptorStub("extend");

  /**
   * Private, because the class is only a holder for its constant.
   */
  private LessCustomDescriptors() {
  }
}
