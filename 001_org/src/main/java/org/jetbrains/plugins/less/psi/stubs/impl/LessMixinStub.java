/*
 * Stub of a LESS mixin that carries only its name and text offset into CssNamedStub;
 * LessStubRegistryExtension fills the name with the mixin's full name.
 */
package org.jetbrains.plugins.less.psi.stubs.impl;

import com.intellij.psi.css.impl.stubs.base.CssNamedStub;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.plugins.less.psi.LESSMixin;

/**
 * The stub of a mixin: its name.
 */
public class LessMixinStub extends CssNamedStub<LESSMixin> {
  public LessMixinStub(StubElement parent, IElementType elementType, String name, int offset) {
    super(parent, elementType, name, offset);
  }
}
