// Stand-in for the host's LookupElementBuilder: an immutable item built step by step (each "with"
// gives a changed copy).
package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.psi.PsiElement;

import javax.swing.Icon;

public final class LookupElementBuilder extends LookupElement implements Cloneable {
  private final String myLookupString;
  private final Object myObject;
  private boolean myBold;
  private Icon myIcon;
  private String myTailText;
  private String myTypeText;
  private InsertHandler<LookupElement> myInsertHandler;

  private LookupElementBuilder(String lookupString, Object object) {
    myLookupString = lookupString;
    myObject = object;
  }

  public static LookupElementBuilder create(String lookupString) {
    return new LookupElementBuilder(lookupString, lookupString);
  }

  public static LookupElementBuilder create(Object object, String lookupString) {
    return new LookupElementBuilder(lookupString, object);
  }

  public static LookupElementBuilder createWithSmartPointer(String lookupString, PsiElement element) {
    return new LookupElementBuilder(lookupString, element);
  }

  private LookupElementBuilder copy() {
    try {
      return (LookupElementBuilder)clone();
    }
    catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  /** An item for the element, with this item's text. */
  public LookupElementBuilder withPsiElement(PsiElement element) {
    LookupElementBuilder copy = new LookupElementBuilder(myLookupString, element);
    copy.myBold = myBold;
    copy.myIcon = myIcon;
    copy.myTailText = myTailText;
    copy.myTypeText = myTypeText;
    copy.myInsertHandler = myInsertHandler;
    return copy;
  }

  public LookupElementBuilder bold() {
    return withBoldness(true);
  }

  public LookupElementBuilder withBoldness(boolean bold) {
    LookupElementBuilder copy = copy();
    copy.myBold = bold;
    return copy;
  }

  public LookupElementBuilder withIcon(Icon icon) {
    LookupElementBuilder copy = copy();
    copy.myIcon = icon;
    return copy;
  }

  /**
   * The grayed flag is ignored here; the platform draws the tail text gray when it is set.
   */
  public LookupElementBuilder withTailText(String tailText, boolean grayed) {
    LookupElementBuilder copy = copy();
    copy.myTailText = tailText;
    return copy;
  }

  /**
   * The grayed flag is ignored here; the platform draws the type text gray when it is set.
   */
  public LookupElementBuilder withTypeText(String typeText, boolean grayed) {
    LookupElementBuilder copy = copy();
    copy.myTypeText = typeText;
    return copy;
  }

  public LookupElementBuilder withInsertHandler(InsertHandler<? super LookupElement> insertHandler) {
    LookupElementBuilder copy = copy();
    copy.myInsertHandler = insertHandler;
    return copy;
  }

  @Override
  public String getLookupString() {
    return myLookupString;
  }

  @Override
  public Object getObject() {
    return myObject;
  }

  public boolean isBold() {
    return myBold;
  }

  public Icon getIcon() {
    return myIcon;
  }

  public String getTailText() {
    return myTailText;
  }

  public String getTypeText() {
    return myTypeText;
  }

  @Override
  public void handleInsert(InsertionContext context) {
    if (myInsertHandler != null) myInsertHandler.handleInsert(context, this);
  }
}
