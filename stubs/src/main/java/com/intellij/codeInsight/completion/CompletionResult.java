// Stand-in for the host's CompletionResult: an item and the matcher it matched.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;

public class CompletionResult {
  private final LookupElement myElement;
  private final PrefixMatcher myMatcher;

  public CompletionResult(LookupElement element, PrefixMatcher matcher) {
    myElement = element;
    myMatcher = matcher;
  }

  public LookupElement getLookupElement() {
    return myElement;
  }

  public PrefixMatcher getPrefixMatcher() {
    return myMatcher;
  }
}
