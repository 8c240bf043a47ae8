/*
 * Stores function declarations as simple named stubs and rebuilds them as function declaration
 * elements. It records each one in the functions index by name, which lets functions be found
 * across files.
 */
package org.jetbrains.plugins.scss.psi.stubs

import com.intellij.psi.css.impl.stubs.CssSimpleNamedStubSerializingFactory
import com.intellij.psi.css.impl.stubs.base.CssNamedStub
import com.intellij.psi.stubs.IndexSink
import com.intellij.psi.tree.IElementType
import org.jetbrains.plugins.scss.SASSSCSSLangUtil
import org.jetbrains.plugins.scss.psi.SassScssFunctionDeclaration
import org.jetbrains.plugins.scss.psi.SassScssFunctionDeclarationImpl

class ScssFunctionDeclarationStubSerializingFactory(elementType: IElementType) : CssSimpleNamedStubSerializingFactory<SassScssFunctionDeclaration>(elementType) {
    override fun createPsi(stub: CssNamedStub<SassScssFunctionDeclaration>): SassScssFunctionDeclaration = SassScssFunctionDeclarationImpl(stub, elementType)

    /**
     * The key is the normalized name, not the raw stub name, so index lookups must pass names
     * through normalizeName as well.
     */
    override fun indexStub(stub: CssNamedStub<SassScssFunctionDeclaration>, sink: IndexSink) {
        sink.occurrence(ScssFunctionsIndex.KEY, SASSSCSSLangUtil.normalizeName(stub.name)!!)
    }

}
