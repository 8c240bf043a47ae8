/*
 * Tree node for "@extend", built on CompositePsiElement directly, unlike the other directive
 * nodes, so it is not a SassScssElement and keeps the default toString.
 */
package org.jetbrains.plugins.scss.psi;

import com.intellij.psi.impl.source.tree.CompositePsiElement;

import org.jetbrains.plugins.scss.SCSSElementTypes;

/**
 * "@extend selectors [!optional]".
 */
public class SCSSExtendStatementImpl extends CompositePsiElement {
  public SCSSExtendStatementImpl() {
    super(SCSSElementTypes.SCSS_EXTEND_STATEMENT);
  }
}
