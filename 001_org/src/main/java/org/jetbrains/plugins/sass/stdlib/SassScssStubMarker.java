/*
 * Carries no members; only its location counts, and the private constructor rules out instances.
 */
package org.jetbrains.plugins.sass.stdlib;

/**
 * Marks where the bundled Sass sources are: "sass_functions.scss" (the global functions) and one
 * "sass_&lt;module&gt;.scss" per built-in module, resources of this package.
 */
public final class SassScssStubMarker {
  private SassScssStubMarker() {
  }
}
