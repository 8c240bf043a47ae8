/*
 * SCSS mixin factory: it keeps the base class's stub storage and normalized-name indexing, and
 * only picks the SCSS mixin element class when rebuilding.
 */
package org.jetbrains.plugins.scss.psi.stubs

import com.intellij.psi.css.impl.stubs.base.CssNamedStub
import com.intellij.psi.tree.IElementType
import org.jetbrains.plugins.scss.psi.SCSSMixinDeclaration
import org.jetbrains.plugins.scss.psi.SassScssMixinDeclaration

class ScssMixinDeclarationStubSerializingFactory(elementType: IElementType) : SassScssMixinDeclarationStubSerializingFactory(elementType) {
    override fun createPsi(stub: CssNamedStub<SassScssMixinDeclaration>): SassScssMixinDeclaration = SCSSMixinDeclaration(stub, elementType)
}
