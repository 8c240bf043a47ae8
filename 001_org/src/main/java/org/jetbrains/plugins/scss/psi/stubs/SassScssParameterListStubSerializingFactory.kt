/*
 * Stores parameter lists as primitive CSS stubs with no data of their own, and rebuilds each one
 * as a parameter list element bound to this factory's element type.
 */
package org.jetbrains.plugins.scss.psi.stubs

import com.intellij.psi.css.impl.stubs.CssPrimitiveStubSerializingFactory
import com.intellij.psi.css.impl.stubs.CssStub
import com.intellij.psi.tree.IElementType
import org.jetbrains.plugins.scss.psi.SassScssParameterList

class SassScssParameterListStubSerializingFactory(elementType: IElementType) : CssPrimitiveStubSerializingFactory<SassScssParameterList>(elementType) {
    override fun createPsi(stub: CssStub<SassScssParameterList>): SassScssParameterList = SassScssParameterList(stub, elementType)
}
