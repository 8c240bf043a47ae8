/*
 * Checks the dependency manager's bundled Sass files: a global functions file and one file per
 * built-in module. It also checks how @use and plain calls resolve against those files in a
 * project from StylesheetHost. The last test turns a registry flag on and then off again. While
 * the flag is set, the manager reports no roots of its own and a workspace sync creates one
 * SassScssDependenciesEntity holding the bundled files; the finally block resets the flag so later
 * tests see the default.
 */
package org.jetbrains.plugins.scss.index

import com.intellij.openapi.util.registry.Registry
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.intellij.psi.util.PsiTreeUtil
import org.jetbrains.plugins.sass.stdlib.SassScssStdlibInclusionContext
import org.jetbrains.plugins.scss.StylesheetHost
import org.jetbrains.plugins.scss.file
import org.jetbrains.plugins.scss.index.entities.SassScssDependenciesEntity
import org.jetbrains.plugins.scss.psi.SassScssUseAtRule
import org.jetbrains.plugins.scss.resolved
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertSame
import kotlin.test.assertTrue

/** The bundled Sass built-in modules, the dependency manager and the workspace entity. */
class SassBuiltInModulesTest {
    /**
     * One shared manager instance, so the registry flag set in the last test affects every use of
     * it until the flag is reset.
     */
    private val manager = SassScssDependencyManager.getInstance()

    @Test
    fun `the built-in modules are found and @use resolves to them`() {
        assertEquals("sass_functions.scss", manager.globalFunctionsFile!!.name)
        // Each module name maps to a file named with its colon turned into an underscore,
        // sass:math giving sass_math.scss, in the order of SASS_BUILTIN_MODULES.
        assertEquals(SassScssStdlibInclusionContext.SASS_BUILTIN_MODULES.map { it.replace(':', '_') + ".scss" },
                     SassScssStdlibInclusionContext.SASS_BUILTIN_MODULES.map { manager.getBuiltInModuleFile(it)!!.name })
        val project = StylesheetHost.project(mapOf("a.scss" to "@use \"sass:math\" as m;\n.a { w: m.div(m.${'$'}pi, 2); }"))
        val file = project.file("a.scss")
        val use = PsiTreeUtil.findChildOfType(file, SassScssUseAtRule::class.java)!!
        assertEquals(listOf("sass_math.scss"), use.resolveTargetFiles().map { it.name })
        // The prefix m resolves twice to the namespace declared in a.scss, once for m.div and once
        // for the pi variable, while the call and the variable themselves resolve into
        // sass_math.scss.
        assertEquals(listOf("sass:math -> sass_math.scss", "m.div(m.${'$'}pi, 2) -> sass_math.scss @function div(${'$'}number1, ${'$'}number2) {}",
                            "m -> a.scss m", "pi -> sass_math.scss ${'$'}pi: 3.1415926536", "m -> a.scss m"), file.resolved())
    }

    @Test
    fun `without a @use only the global functions are seen, not the modules' members`() {
        val project = StylesheetHost.project(mapOf("a.scss" to ".a { w: div(10px, 2); c: mix(red, blue); }"))
        // Without @use, div from sass:math stays unresolved, while mix resolves into the global
        // functions file.
        assertEquals(listOf("div(10px, 2) -> unresolved", "mix(red, blue) -> sass_functions.scss @function mix(${'$'}color1, ${'$'}color2, ${'$'}weight: 50%) {}"),
                     project.file("a.scss").resolved())
    }

    @Test
    fun `the workspace entity follows the registry flag`() {
        val project = StylesheetHost.project(emptyMap())
        val model = WorkspaceModel.getInstance(project)
        // With the flag off, the manager's roots are the global functions file plus every module
        // file, so there is one more root than there are modules.
        assertTrue(manager.rootsForIndexableSetContributor.size == SassScssStdlibInclusionContext.SASS_BUILTIN_MODULES.size + 1)
        Registry.setValue("sass.scss.use.workspace.model.for.dependencies", true)
        try {
            assertEquals(emptySet(), manager.rootsForIndexableSetContributor)
            model.syncEntities(project, SassEntityLifecycleSupporter())
            val entity = model.currentSnapshot.entities(SassScssDependenciesEntity::class.java).single()
            assertEquals(manager.globalFunctionsFile!!.url, entity.globalFunctionsFile.url)
            assertEquals(SassScssStdlibInclusionContext.SASS_BUILTIN_MODULES.map { manager.getBuiltInModuleFile(it)!!.url },
                         entity.builtInModuleFiles.map { it.url })
            // A second sync must keep the very same entity object.
            model.syncEntities(project, SassEntityLifecycleSupporter())
            assertSame(entity, model.currentSnapshot.entities(SassScssDependenciesEntity::class.java).single())
        }
        finally {
            Registry.setValue("sass.scss.use.workspace.model.for.dependencies", false)
        }
        // Once the flag is reset, syncing removes the entity.
        model.syncEntities(project, SassEntityLifecycleSupporter())
        assertEquals(emptyList(), model.currentSnapshot.entities(SassScssDependenciesEntity::class.java))
    }
}
