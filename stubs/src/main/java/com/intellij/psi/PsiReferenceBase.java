// Stand-in for the host's PsiReferenceBase: a reference from a range of its element (by default
// the whole element).
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.IncorrectOperationException;

public abstract class PsiReferenceBase<T extends PsiElement> implements PsiReference {
  protected final T myElement;
  private TextRange myRangeInElement;
  protected boolean mySoft;

  protected PsiReferenceBase(T element) {
    myElement = element;
  }

  protected PsiReferenceBase(T element, TextRange rangeInElement) {
    myElement = element;
    myRangeInElement = rangeInElement;
  }

  protected PsiReferenceBase(T element, TextRange rangeInElement, boolean soft) {
    this(element, rangeInElement);
    mySoft = soft;
  }

  @Override
  public T getElement() {
    return myElement;
  }

  @Override
  public TextRange getRangeInElement() {
    if (myRangeInElement == null) myRangeInElement = calculateDefaultRangeInElement();
    return myRangeInElement;
  }

  protected TextRange calculateDefaultRangeInElement() {
    // The whole element here; the host uses the manipulator's value range, e.g. inside quotes.
    return new TextRange(0, myElement.getTextLength());
  }

  /** The text of the reference's range. */
  public String getValue() {
    return getRangeInElement().substring(myElement.getText());
  }

  @Override
  public String getCanonicalText() {
    return getValue();
  }

  @Override
  public PsiElement handleElementRename(String newElementName) throws IncorrectOperationException {
    // Always throws here; the host rewrites the range's text through the element's manipulator.
    throw new IncorrectOperationException("cannot rename " + this);
  }

  @Override
  public boolean isReferenceTo(PsiElement element) {
    return element != null && element.equals(resolve());
  }

  @Override
  public Object[] getVariants() {
    return ArrayUtilRt.EMPTY_OBJECT_ARRAY;
  }

  @Override
  public boolean isSoft() {
    return mySoft;
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(" + getValue() + ")";
  }
}
