// Stand-in for the host's presentation of a named CSS element: its name (or a given text), its icon
// and its file's name as location.
package com.intellij.psi.css.impl;

import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.impl.stubs.base.CssNamedStubElement;

import javax.swing.Icon;

public class CssNamedItemPresentation implements ItemPresentation {
  private final PsiElement myElement;
  private final String myText;

  public CssNamedItemPresentation(CssNamedStubElement<?> element) {
    this(element, element.getName());
  }

  public CssNamedItemPresentation(PsiElement element, String text) {
    myElement = element;
    myText = text;
  }

  @Override
  public String getPresentableText() {
    return myText;
  }

  @Override
  public String getLocationString() {
    PsiFile file = myElement.getContainingFile();
    return file == null ? null : file.getName();
  }

  @Override
  public Icon getIcon(boolean unused) {
    return myElement.getIcon(0);
  }

  /** A presentation shown as of another element (its location, e.g. the ruleset an "&" selector makes). */
  public static class WithCustomContext implements ItemPresentation {
    private final ItemPresentation myPresentation;
    private final PsiElement myContext;

    public WithCustomContext(ItemPresentation presentation, PsiElement context) {
      myPresentation = presentation;
      myContext = context;
    }

    @Override
    public String getPresentableText() {
      return myPresentation.getPresentableText();
    }

    @Override
    public String getLocationString() {
      PsiFile file = myContext.getContainingFile();
      return file == null ? null : file.getName();
    }

    @Override
    public Icon getIcon(boolean unused) {
      return myPresentation.getIcon(unused);
    }
  }
}
