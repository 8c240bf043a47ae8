/*
 * Builds a three-file LESS project once per test instance and checks two things against it. The
 * first test checks that every reference in site.less resolves to the expected declaration. The
 * second checks that the go-to-symbol contributor indexes and finds mixins and global variables.
 * The resolve test compares the whole ordered list returned by resolved(), so adding or moving a
 * reference in the fixture shifts every later entry.
 */
package org.jetbrains.plugins.less

import com.intellij.navigation.GotoClassContributor
import com.intellij.navigation.NavigationItem
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.util.indexing.FindSymbolParameters
import org.jetbrains.plugins.scss.StylesheetHost
import org.jetbrains.plugins.scss.file
import org.jetbrains.plugins.scss.resolved
import kotlin.test.Test
import kotlin.test.assertEquals

/** LESS mixins, namespaces, variables and imports resolve across files; go to symbol. */
class LessResolveTest {
    /**
     * Nothing in site.less references other.less; it is there so go to symbol can show that it
     * reaches global variables of a file that is never imported.
     */
    private val project = StylesheetHost.project(mapOf(
        "site.less" to """
            @import (reference) "lib";
            @import (optional, css) "gone";
            .m { .round(2px); #ns > .dark(); #ns.dark(); .plain; c: @tone; d: @nowhere; }
            .n(@a) { w: @a; all: @arguments; e: each(@tone, @value); }
            .p(@b: @arguments) { }
        """,
        "lib.less" to "@tone: red;\n.round(@r) { radius: @r; }\n#ns { .dark() { c: black; } }\n.plain { x: 1; }\n.local { @tone: blue; }",
        "other.less" to "@unseen: 1;",
    ))

    @Test
    fun `mixins, namespaces, variables and imports resolve`() {
        // Entries follow the order of references in site.less; "#ns > .dark()" and "#ns.dark()"
        // each give the mixin first and then its namespace.
        assertEquals(listOf(
            "lib -> lib.less", "gone -> unresolved",
            "round -> lib.less .round",
            "dark -> lib.less .dark", "ns -> lib.less #ns",
            "dark -> lib.less .dark", "ns -> lib.less #ns",
            "plain -> lib.less .plain",
            "tone -> lib.less @tone: red", "nowhere -> unresolved",
            "a -> site.less @a", "a -> site.less @a", "arguments -> site.less (@a)", "tone -> lib.less @tone: red", "value -> site.less @value",
            // "@arguments" in the parameter list of a mixin with no enclosing mixin resolves to nothing
            "b -> site.less @b: @arguments", "arguments -> unresolved",
        ), project.file("site.less").resolved())
    }

    @Test
    fun `go to symbol finds mixins and global variables with or without their sign`() {
        // The contributor is created by reflection with its constructor made accessible, so the
        // test does not need the class to be public.
        val contributor = Class.forName("org.jetbrains.plugins.less.LessGotoSymbolContributor").getDeclaredConstructor()
            .apply { isAccessible = true }.newInstance() as GotoClassContributor
        val scope = GlobalSearchScope.allScope(project)
        val names = mutableSetOf<String>()
        // A null filter is passed, and names collect into a set, so a name reported more than once
        // counts once.
        contributor.processNames({ names.add(it) }, scope, null)
        assertEquals(true, names.containsAll(listOf(".round", "round", "#ns", "ns", "tone", "@tone")))
        // Each found item is reported by its qualified name, falling back to its plain name when
        // the qualified name is null.
        fun find(name: String) = mutableListOf<NavigationItem>().also {
            contributor.processElementsWithName(name, { item -> it.add(item) }, FindSymbolParameters.wrap(project, scope))
        }.map { contributor.getQualifiedName(it) ?: it.name }
        // "round" without its dot and ".dark" with it both find the mixin, and mixin results are
        // listed without their sign.
        assertEquals(listOf("round"), find("round"))
        assertEquals(listOf("dark"), find(".dark"))
        // a ruleset used as a mixin is no navigation target
        assertEquals(emptyList(), find("#ns"))
        // the local "@tone" of ".local" is not offered
        assertEquals(listOf("@tone"), find("@tone"))
        // "unseen" finds the variable of other.less without its "@", and the result keeps the
        // sign.
        assertEquals(listOf("@unseen"), find("unseen"))
    }
}
