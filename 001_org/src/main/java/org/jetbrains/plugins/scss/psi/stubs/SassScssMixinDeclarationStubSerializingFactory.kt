/*
 * Base for mixin declaration stub factories. The simple named CSS factory stores each stub. This
 * class adds one step: it records every mixin stub in the mixin index under its normalized name,
 * so lookups must normalize names the same way.
 */
package org.jetbrains.plugins.scss.psi.stubs

import com.intellij.psi.css.impl.stubs.CssSimpleNamedStubSerializingFactory
import com.intellij.psi.css.impl.stubs.base.CssNamedStub
import com.intellij.psi.stubs.IndexSink
import com.intellij.psi.tree.IElementType
import org.jetbrains.plugins.scss.SASSSCSSLangUtil
import org.jetbrains.plugins.scss.psi.SassScssMixinDeclaration

abstract class SassScssMixinDeclarationStubSerializingFactory(elementType: IElementType) : CssSimpleNamedStubSerializingFactory<SassScssMixinDeclaration>(
    elementType
) {
    override fun indexStub(stub: CssNamedStub<SassScssMixinDeclaration>, sink: IndexSink) {
        sink.occurrence(SassScssMixinIndex.KEY, SASSSCSSLangUtil.normalizeName(stub.name)!!)
    }
}
