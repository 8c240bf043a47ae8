// Stand-in for the host's PrioritizedLookupElement: an item with a priority (higher comes first).
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;

public final class PrioritizedLookupElement<T extends LookupElement> extends LookupElement {
  private final T myDelegate;
  private final double myPriority;

  private PrioritizedLookupElement(T delegate, double priority) {
    myDelegate = delegate;
    myPriority = priority;
  }

  public static LookupElement withPriority(LookupElement element, double priority) {
    return new PrioritizedLookupElement<>(element, priority);
  }

  public T getDelegate() {
    return myDelegate;
  }

  public double getPriority() {
    return myPriority;
  }

  /**
   * Reading a builder's icon, boldness or tail text needs getDelegate first; the platform's
   * decorator forwards rendering to the item it wraps.
   */
  @Override
  public String getLookupString() {
    return myDelegate.getLookupString();
  }

  @Override
  public Object getObject() {
    return myDelegate.getObject();
  }

  @Override
  public void handleInsert(InsertionContext context) {
    myDelegate.handleInsert(context);
  }
}
