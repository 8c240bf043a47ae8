/*
 * Stores placeholder selectors as named stubs carrying their name, text offset and whether they
 * sit inside an extend statement. createStub takes these values from the element. serialize writes
 * the name and offset through the base helper and then the flag, and deserialize reads them back
 * in that same order. indexStub records each selector's name in the placeholder selector index.
 */
package org.jetbrains.plugins.scss.psi.stubs

import com.intellij.psi.PsiElement
import com.intellij.psi.css.impl.stubs.CssNamedStubSerializingFactory
import com.intellij.psi.stubs.IndexSink
import com.intellij.psi.stubs.StubElement
import com.intellij.psi.stubs.StubInputStream
import com.intellij.psi.stubs.StubOutputStream
import com.intellij.psi.tree.IElementType
import org.jetbrains.plugins.scss.psi.SassScssPlaceholderSelector
import org.jetbrains.plugins.scss.psi.SassScssPlaceholderSelectorImpl
import org.jetbrains.plugins.scss.psi.stubs.impl.SassScssPlaceholderSelectorStub

class ScssPlaceholderSelectorStubSerializingFactory(elementType: IElementType) : CssNamedStubSerializingFactory<SassScssPlaceholderSelectorStub, SassScssPlaceholderSelector>(elementType) {
    override fun createPsi(stub: SassScssPlaceholderSelectorStub): SassScssPlaceholderSelector = SassScssPlaceholderSelectorImpl(stub, elementType)

    override fun createStub(psi: SassScssPlaceholderSelector, parentStub: StubElement<out PsiElement>?) =
            SassScssPlaceholderSelectorStub(parentStub, elementType, psi.name, psi.textOffset, psi.isInsideExtendStatement())

    /**
     * The flag is written after the name and offset, so deserialize must read it only once those
     * two have been consumed.
     */
    override fun serialize(stub: SassScssPlaceholderSelectorStub, dataStream: StubOutputStream) {
        serializeNameAndTextOffset(stub, dataStream)
        dataStream.writeBoolean(stub.isIsInsideExtendDeclaration)
    }

    override fun deserialize(dataStream: StubInputStream, parentStub: StubElement<*>?): SassScssPlaceholderSelectorStub {
        val (name, offset) = deserializeNameAndTextOffset(dataStream)
        val isInsideExtendDeclaration = dataStream.readBoolean()
        return SassScssPlaceholderSelectorStub(parentStub, elementType, name, offset, isInsideExtendDeclaration)
    }

    /**
     * Unlike the mixin and function factories, this one indexes the name exactly as stored, with
     * no normalization step.
     */
    override fun indexStub(stub: SassScssPlaceholderSelectorStub, sink: IndexSink) {
        sink.occurrence(ScssPlaceholderSelectorIndex.KEY, stub.name)
    }
}
