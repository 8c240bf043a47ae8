// Stand-in for the host's StringPattern: conditions on a string.
package com.intellij.patterns;

import java.util.Set;

public class StringPattern extends ObjectPattern<String, StringPattern> {
  StringPattern() {
    super(String.class);
  }

  public StringPattern oneOf(String... values) {
    // Set.of throws on duplicate values, unlike the host's oneOf.
    Set<String> set = Set.of(values);
    return with((o, context) -> set.contains(o));
  }

  public StringPattern contains(String part) {
    return with((o, context) -> ((String)o).contains(part));
  }

  public StringPattern matches(String regex) {
    return with((o, context) -> ((String)o).matches(regex));
  }
}
