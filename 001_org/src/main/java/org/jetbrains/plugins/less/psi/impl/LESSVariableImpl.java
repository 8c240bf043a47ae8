/*
 * PSI for a LESS variable. Its name is its text with the leading sigils stripped. A rename
 * rewrites only the first token and keeps its sigils. A leading "$" chooses a property reference
 * over a variable reference.
 */
package org.jetbrains.plugins.less.psi.impl;

import com.intellij.css.util.CssPsiUtilCore;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.tree.CompositePsiElement;

import org.jetbrains.plugins.less.LESSElementTypes;
import org.jetbrains.plugins.less.psi.LessElement;
import org.jetbrains.plugins.less.references.LESSVariableReference;
import org.jetbrains.plugins.less.references.LessPropertyAsVariableReference;

/**
 * A variable: "@name", "@@name" (the variable named by another's value), "$name" (a property of the
 * enclosing rulesets), or "@{name" in an interpolation.
 */
public class LESSVariableImpl extends CompositePsiElement implements LessElement {
  public LESSVariableImpl() {
    super(LESSElementTypes.LESS_VARIABLE);
  }

  /** The name without "@", "$" or "{". */
  public String getName() {
    // The regex removes every leading "@", "$" and "{", so "@@name" and "@{name" both give "name".
    return getText().replaceFirst("^[@${]+", "");
  }

  /** Puts the new name in place of the old one, keeping the "@" or "$". */
  @Override
  public PsiElement setName(String name) {
    PsiElement token = getFirstChild();
    String text = token.getText();
    // The old name's length is cut from the end of the first token, so token "@@size" renamed to
    // "w" keeps "@@" and becomes "@@w". This relies on the first child token ending with the whole
    // name.
    CssPsiUtilCore.replaceToken(token, text.substring(0, text.length() - getName().length()) + name);
    return this;
  }

  /** Whether it is "$name", a property of the enclosing rulesets. */
  public boolean isPropertyAsVariable() {
    return getText().startsWith("$");
  }

  @Override
  public PsiReference[] getReferences() {
    // Each variable carries exactly one reference, chosen by its leading character.
    return new PsiReference[]{isPropertyAsVariable() ? new LessPropertyAsVariableReference(this) : new LESSVariableReference(this)};
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof LESSElementVisitor lessVisitor) lessVisitor.visitLESSVariable(this);
    else super.accept(visitor);
  }
}
