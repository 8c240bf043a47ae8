/*
 * Registers SASS stub handling with the platform stub registry: stylesheet and mixin declaration
 * types get serializing factories, and the SASS file type gets the shared Sass/SCSS file
 * serializer bound to the SASS language.
 */
package org.jetbrains.plugins.sass.psi

import com.intellij.psi.css.impl.stubs.CssStylesheetStubSerializingFactory
import com.intellij.psi.stubs.StubRegistry
import com.intellij.psi.stubs.StubRegistryExtension
import org.jetbrains.plugins.sass.SASSLanguage
import org.jetbrains.plugins.sass.psi.SASSElementTypes.SASS_FILE
import org.jetbrains.plugins.sass.psi.SASSElementTypes.SASS_MIXIN_DECLARATION
import org.jetbrains.plugins.sass.psi.SASSElementTypes.SASS_STYLESHEET
import org.jetbrains.plugins.scss.psi.SassScssFileStubSerializer

class SassStubRegistryExtension : StubRegistryExtension {
    override fun register(registry: StubRegistry) {
        // Each pair holds an element type and a factory constructor, and the constructor is called
        // with that same type, so a factory can never be registered under a type other than its
        // own.
        listOf(
            SASS_STYLESHEET to ::CssStylesheetStubSerializingFactory,
            SASS_MIXIN_DECLARATION to ::SassMixinDeclarationStubSerializingFactory
        )
            .forEach { (type, factory) ->
                registry.registerStubSerializingFactory(type, factory(type))
            }
        
        registry.registerStubSerializer(SASS_FILE, SassScssFileStubSerializer(SASSLanguage.INSTANCE))
    }
}
