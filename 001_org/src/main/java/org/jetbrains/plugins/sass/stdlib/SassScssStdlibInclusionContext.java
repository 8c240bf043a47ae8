/*
 * Holds constants only: the private constructor rules out instances, and the array names the seven
 * built-in modules in alphabetical order.
 */
package org.jetbrains.plugins.sass.stdlib;

/**
 * The Sass built-in modules, as "@use" names them; each has a bundled source next to
 * SassScssStubMarker ("sass:math" in "sass_math.scss").
 */
public final class SassScssStdlibInclusionContext {
  public static final String[] SASS_BUILTIN_MODULES =
    {"sass:color", "sass:list", "sass:map", "sass:math", "sass:meta", "sass:selector", "sass:string"};

  private SassScssStdlibInclusionContext() {
  }
}
