/*
 * Stub form of a Sass/SCSS placeholder selector. It passes name and offset to CssNamedStub and
 * adds one flag saying whether the selector sits inside an extend declaration. Both constructors
 * set the flag the same way, and nothing changes it afterwards.
 */
package org.jetbrains.plugins.scss.psi.stubs.impl;

import com.intellij.psi.css.impl.stubs.base.CssNamedStub;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.scss.psi.SassScssPlaceholderSelector;

public class SassScssPlaceholderSelectorStub extends CssNamedStub<SassScssPlaceholderSelector> {

  private final boolean myIsInsideExtendDeclaration;

  /**
   * Takes the name as a StringRef, for callers that already hold one.
   */
  public SassScssPlaceholderSelectorStub(final StubElement parent, @NotNull final IElementType elementType, @NotNull final StringRef name, final int offset, final boolean isInsideExtendDeclaration) {
    super(parent, elementType, name, offset);
    myIsInsideExtendDeclaration = isInsideExtendDeclaration;
  }

  /**
   * Same as the StringRef constructor but accepts a plain String name.
   */
  public SassScssPlaceholderSelectorStub(final StubElement parent, @NotNull final IElementType elementType, @NotNull final String name, final int offset, final boolean isInsideExtendDeclaration) {
    super(parent, elementType, name, offset);
    myIsInsideExtendDeclaration = isInsideExtendDeclaration;
  }

  /**
   * Returns the flag exactly as passed to whichever constructor built this stub.
   */
  public boolean isIsInsideExtendDeclaration() {
    return myIsInsideExtendDeclaration;
  }
}
