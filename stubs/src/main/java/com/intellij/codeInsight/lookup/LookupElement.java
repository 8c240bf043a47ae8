// Stand-in for the host's LookupElement: an item of a completion list.
package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.completion.InsertionContext;

public abstract class LookupElement {
  public abstract String getLookupString();

  /** What the item stands for: a PSI element, a descriptor, or its lookup string. */
  public Object getObject() {
    return this;
  }

  /** Finishes the insertion after the lookup string has replaced the typed prefix. */
  public void handleInsert(InsertionContext context) {
  }

  @Override
  public String toString() {
    return getLookupString();
  }
}
