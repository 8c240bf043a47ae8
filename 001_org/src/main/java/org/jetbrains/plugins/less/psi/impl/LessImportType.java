/*
 * PSI node for the parenthesised options of a LESS import, read back as text. The option words are
 * the node's direct identifier children, so commas and parentheses drop out. Callers can compare
 * what was written against the set of option words the class lists.
 */
package org.jetbrains.plugins.less.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.tree.TokenSet;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.plugins.less.LESSElementTypes;
import org.jetbrains.plugins.less.psi.LessElement;

/**
 * The options of an import: "(reference, optional)" in "@import (reference, optional) "file";".
 */
public class LessImportType extends CompositePsiElement implements LessElement {
  /**
   * The option words this class recognises; getImportTypes does not filter by it and returns any
   * identifier written. Set.of makes it unmodifiable, and its contains throws on null.
   */
  public static final Set<String> KNOWN_IMPORT_TYPES = Set.of("reference", "inline", "less", "css", "once", "multiple", "optional");

  public LessImportType() {
    super(LESSElementTypes.LESS_IMPORT_TYPE);
  }

  /**
   * Only direct CSS_IDENT children are returned, in source order; "()" gives an empty array.
   */
  public ASTNode[] getImportTypeNodes() {
    return getChildren(TokenSet.create(CssElementTypes.CSS_IDENT));
  }

  public Set<String> getImportTypes() {
    // A LinkedHashSet keeps the written order and drops repeats, e.g. "(reference, optional,
    // reference)" gives [reference, optional].
    Set<String> result = new LinkedHashSet<>();
    for (ASTNode node : getImportTypeNodes()) result.add(node.getText());
    return result;
  }
}
