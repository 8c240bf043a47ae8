/*
 * Supplies the stub factory for SASS mixin declarations, reusing the shared Sass/SCSS
 * serialization and overriding only the step that turns a stub back into PSI.
 */
package org.jetbrains.plugins.sass.psi

import com.intellij.psi.css.impl.stubs.base.CssNamedStub
import com.intellij.psi.tree.IElementType
import org.jetbrains.plugins.sass.psi.impl.SASSMixinDeclaration
import org.jetbrains.plugins.scss.psi.SassScssMixinDeclaration
import org.jetbrains.plugins.scss.psi.stubs.SassScssMixinDeclarationStubSerializingFactory

class SassMixinDeclarationStubSerializingFactory(elementType: IElementType) :
    SassScssMixinDeclarationStubSerializingFactory(elementType) {
    override fun createPsi(stub: CssNamedStub<SassScssMixinDeclaration>): SassScssMixinDeclaration {
        // Rebuilt mixins become the SASS-specific element and carry the factory's element type,
        // matching the type the factory was registered under.
        return SASSMixinDeclaration(stub, elementType)
    }
}
