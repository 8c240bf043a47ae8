/*
 * Registers stub support for SCSS elements in the IDE stub registry. Seven element types each get
 * a serializing factory, built by calling its constructor reference with that same type. The SCSS
 * file type gets a file-level serializer bound to the SCSS language. The registry is the only
 * state touched; this class holds nothing itself.
 */
package org.jetbrains.plugins.scss.psi.stubs

import com.intellij.psi.stubs.StubRegistry
import com.intellij.psi.stubs.StubRegistryExtension
import com.intellij.psi.css.impl.stubs.CssStylesheetStubSerializingFactory
import org.jetbrains.plugins.scss.SCSSElementTypes.*
import org.jetbrains.plugins.scss.SCSSLanguage
import org.jetbrains.plugins.scss.psi.SassScssFileStubSerializer

class ScssStubRegistryExtension : StubRegistryExtension {

    override fun register(registry: StubRegistry) {
        // Each factory is created per type inside the loop, so a factory is always bound to the
        // type it is registered under. The stylesheet type reuses the plain CSS factory.
        listOf(
            SCSS_FUNCTION_DECLARATION to ::ScssFunctionDeclarationStubSerializingFactory,
            SCSS_MIXIN_DECLARATION to ::ScssMixinDeclarationStubSerializingFactory,
            SCSS_PARAMETER to ::SassScssParameterStubSerializingFactory,
            SCSS_PARAMETER_LIST to ::SassScssParameterListStubSerializingFactory,
            SCSS_PLACEHOLDER_SELECTOR to ::ScssPlaceholderSelectorStubSerializingFactory,
            SCSS_STYLESHEET to ::CssStylesheetStubSerializingFactory,
            SCSS_VARIABLE_DECLARATION to ::ScssVariableDeclarationStubSerializingFactory
        ).forEach { (type, factory) ->
            registry.registerStubSerializingFactory(type, factory(type))
        }

        // The file type uses a separate registration call, taking a serializer object rather than
        // a factory.
        registry.registerStubSerializer(SCSS_FILE, SassScssFileStubSerializer(SCSSLanguage.INSTANCE))
    }

}
