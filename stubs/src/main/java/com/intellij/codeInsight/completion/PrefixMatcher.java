// Stand-in for the host's PrefixMatcher: items whose lookup string, or one of its words (after a
// character that is no letter or digit), starts with the typed prefix (case aside) match.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;

public class PrefixMatcher {
  private final String myPrefix;

  public PrefixMatcher(String prefix) {
    myPrefix = prefix;
  }

  public String getPrefix() {
    return myPrefix;
  }

  public boolean prefixMatches(String name) {
    for (int i = 0; i < name.length() || i == 0; i++) {
      if ((i == 0 || !Character.isLetterOrDigit(name.charAt(i - 1))) && name.regionMatches(true, i, myPrefix, 0, myPrefix.length())) return true;
    }
    return false;
  }

  /**
   * Only the item's main lookup string is tried; the platform tries each of the item's lookup
   * strings.
   */
  public boolean prefixMatches(LookupElement element) {
    return prefixMatches(element.getLookupString());
  }
}
