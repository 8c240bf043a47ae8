// Stand-in for the host's Alignment: blocks that share one are meant to start in the same column.
// This host's formatter applies spacing and indents only, so alignments are carried but not applied.
package com.intellij.formatting;

public final class Alignment {
  private Alignment() {
  }

  public static Alignment createAlignment() {
    return new Alignment();
  }
}
