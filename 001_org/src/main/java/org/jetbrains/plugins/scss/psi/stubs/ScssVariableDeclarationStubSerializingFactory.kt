/*
 * Builds, stores, restores and indexes stubs for SCSS variable declarations. Each stub carries the
 * name, text offset and global flag. On write the name and offset go first, then the flag, and
 * reading must take them back in that same order. Each stub is indexed under its normalized name.
 */
package org.jetbrains.plugins.scss.psi.stubs

import com.intellij.psi.PsiElement
import com.intellij.psi.css.impl.stubs.CssNamedStubSerializingFactory
import com.intellij.psi.css.impl.stubs.base.StylesheetVariableDeclarationStub
import com.intellij.psi.stubs.IndexSink
import com.intellij.psi.stubs.StubElement
import com.intellij.psi.stubs.StubInputStream
import com.intellij.psi.stubs.StubOutputStream
import com.intellij.psi.tree.IElementType
import org.jetbrains.plugins.scss.SASSSCSSLangUtil
import org.jetbrains.plugins.scss.psi.SassScssVariableDeclaration
import org.jetbrains.plugins.scss.psi.SassScssVariableDeclarationImpl

class ScssVariableDeclarationStubSerializingFactory(elementType: IElementType) :
    CssNamedStubSerializingFactory<StylesheetVariableDeclarationStub<SassScssVariableDeclaration>, SassScssVariableDeclaration>(elementType) {
    override fun createStub(psi: SassScssVariableDeclaration, parentStub: StubElement<out PsiElement>?): StylesheetVariableDeclarationStub<SassScssVariableDeclaration> {
        // The global flag is captured from the PSI here, so stubs keep it without reparsing.
        return StylesheetVariableDeclarationStub(parentStub, elementType, psi.name, psi.textOffset, psi.isGlobal)
    }

    override fun createPsi(stub: StylesheetVariableDeclarationStub<SassScssVariableDeclaration>): SassScssVariableDeclaration {
        return SassScssVariableDeclarationImpl(stub, elementType)
    }

    override fun serialize(stub: StylesheetVariableDeclarationStub<SassScssVariableDeclaration>, dataStream: StubOutputStream) {
        serializeNameAndTextOffset(stub, dataStream)
        // The flag is written after the name and offset; deserialize reads it in the same
        // position, so the two methods must change together.
        dataStream.writeBoolean(stub.isGlobal)
    }

    override fun deserialize(dataStream: StubInputStream, parentStub: StubElement<*>?): StylesheetVariableDeclarationStub<SassScssVariableDeclaration> {
        val nameAndOffset = deserializeNameAndTextOffset(dataStream)
        val isGlobal = dataStream.readBoolean()
        // The offset is restored through toInt() on the second value of the pair.
        return StylesheetVariableDeclarationStub(parentStub, elementType, nameAndOffset.first,
            nameAndOffset.second.toInt(), isGlobal)
    }

    override fun indexStub(stub: StylesheetVariableDeclarationStub<SassScssVariableDeclaration>, sink: IndexSink) {

        // The key is the normalized name, not the raw one. The !! throws if normalizeName returns
        // null for this stub's name.
        sink.occurrence(ScssVariablesIndex.KEY, SASSSCSSLangUtil.normalizeName(stub.name)!!)
    }
}
