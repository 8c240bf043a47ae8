/*
 * Tree node for an interpolation, typed SCSS_INTERPOLATION, with no behaviour of its own.
 */
package org.jetbrains.plugins.scss.psi;

import org.jetbrains.plugins.scss.SCSSElementTypes;

/**
 * "#{expression}".
 */
public class SCSSInterpolationImpl extends SassScssElementImpl {
  public SCSSInterpolationImpl() {
    super(SCSSElementTypes.SCSS_INTERPOLATION);
  }
}
