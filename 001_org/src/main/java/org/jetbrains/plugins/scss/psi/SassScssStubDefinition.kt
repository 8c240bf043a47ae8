/*
 * Builds stubs for these files with the default stub builder and reports the CSS stub version plus
 * one as its own version.
 */
package org.jetbrains.plugins.scss.psi

import com.intellij.psi.StubBuilder
import com.intellij.psi.css.impl.stubs.CssStubDefinition
import com.intellij.psi.stubs.DefaultStubBuilder

class SassScssStubDefinition : CssStubDefinition() {
    override fun getBuilder(): StubBuilder = DefaultStubBuilder()

    override fun getStubVersion() = super.getStubVersion() + versionOffset
}

// Added on top of the CSS stub version.
private const val versionOffset = 1
