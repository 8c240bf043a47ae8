/*
 * PSI node for a LESS plugin declaration; it only fixes its element type, so code recognises it by
 * LESS_PLUGIN.
 */
package org.jetbrains.plugins.less.psi.impl;

import com.intellij.psi.impl.source.tree.CompositePsiElement;

import org.jetbrains.plugins.less.LESSElementTypes;
import org.jetbrains.plugins.less.psi.LessElement;

/**
 * "@plugin "name";".
 */
public class LessPluginDeclaration extends CompositePsiElement implements LessElement {
  public LessPluginDeclaration() {
    super(LESSElementTypes.LESS_PLUGIN);
  }
}
