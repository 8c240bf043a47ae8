// Stand-in for the host's Indent: how far a block's lines start from its parent's.
package com.intellij.formatting;

public final class Indent {
  public enum Type { NONE, NORMAL, CONTINUATION }

  private static final Indent NONE = new Indent(Type.NONE);
  private static final Indent NORMAL = new Indent(Type.NORMAL);
  private static final Indent CONTINUATION = new Indent(Type.CONTINUATION);

  private final Type myType;

  private Indent(Type type) {
    myType = type;
  }

  public static Indent getNoneIndent() {
    return NONE;
  }

  public static Indent getNormalIndent() {
    return NORMAL;
  }

  /** Relative to the direct parent or not, the indent is the parent's one plus a normal step here. */
  public static Indent getNormalIndent(boolean relativeToDirectParent) {
    // The flag is ignored here, unlike the platform, whose indent for true is measured from the
    // direct parent.
    return NORMAL;
  }

  public static Indent getContinuationIndent() {
    return CONTINUATION;
  }

  public Type getType() {
    return myType;
  }

  @Override
  public String toString() {
    return myType.name();
  }
}
