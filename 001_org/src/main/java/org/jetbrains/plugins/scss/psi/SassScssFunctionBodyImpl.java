/*
 * Function body held as a lazily parsed chunk: it keeps its text buffer and builds its child nodes
 * only when first accessed.
 */
package org.jetbrains.plugins.scss.psi;

import com.intellij.psi.impl.source.tree.LazyParseablePsiElement;
import com.intellij.psi.tree.IElementType;

/**
 * The body of a function declaration, parsed when first read.
 */
public class SassScssFunctionBodyImpl extends LazyParseablePsiElement implements SassScssBlock {
  public SassScssFunctionBodyImpl(IElementType type, CharSequence buffer) {
    super(type, buffer);
  }
}
