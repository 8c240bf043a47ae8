/*
 * Keeps a parameter's default value and vararg flag in its stub, so a parameter element can be
 * rebuilt without parsing. createStub reads both values from the element. serialize writes them in
 * a fixed order and deserialize reads them back in that order. createPsi wraps the stub in a
 * parameter element of this factory's element type.
 */
package org.jetbrains.plugins.scss.psi.stubs

import com.intellij.psi.PsiElement
import com.intellij.psi.css.impl.stubs.CssStubSerializingFactory
import com.intellij.psi.stubs.StubElement
import com.intellij.psi.stubs.StubInputStream
import com.intellij.psi.stubs.StubOutputStream
import com.intellij.psi.tree.IElementType
import org.jetbrains.plugins.scss.psi.SassScssParameter
import org.jetbrains.plugins.scss.psi.SassScssParameterImpl
import org.jetbrains.plugins.scss.psi.stubs.impl.SassScssParameterStub

class SassScssParameterStubSerializingFactory(elementType: IElementType) : CssStubSerializingFactory<SassScssParameterStub, SassScssParameter>(elementType) {
    override fun createPsi(stub: SassScssParameterStub): SassScssParameter = SassScssParameterImpl(stub, elementType)

    override fun createStub(psi: SassScssParameter, parentStub: StubElement<out PsiElement>?) =
            SassScssParameterStub(parentStub, elementType, psi.defaultValue, psi.isVarArg)

    /**
     * The text is written first and the boolean second. deserialize must read them in exactly that
     * order.
     */
    override fun serialize(stub: SassScssParameterStub, dataStream: StubOutputStream) {
        dataStream.writeUTFFast(stub.defaultValue)
        dataStream.writeBoolean(stub.isVarArg)
    }

    /**
     * Kotlin evaluates arguments left to right, so the string is read before the boolean, matching
     * the write order in serialize.
     */
    override fun deserialize(dataStream: StubInputStream, parentStub: StubElement<*>?) =
            SassScssParameterStub(parentStub, elementType, dataStream.readUTFFast(), dataStream.readBoolean())
}
