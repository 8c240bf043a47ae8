/*
 * Builds small multi-file Sass and SCSS projects and checks, for one file, the ordered list of its
 * references. Each entry is written as "name -> file and target text", or "name -> unresolved".
 * The cases cover loading with @use, @forward and @import, and finding partial and index files.
 * They also cover built-in modules and functions, namespaces and "as *", block scoping, "!global",
 * redeclaration and private names, and the indented syntax.
 */
package org.jetbrains.plugins.scss

import kotlin.test.Test
import kotlin.test.assertEquals

/** Sass/SCSS references resolve across the files of a project. */
class ScssResolveTest {
    /**
     * Written into the templates as ${d} wherever a literal dollar is needed.
     */
    private val d = '$'

    @Test
    fun `variables, mixins, functions, placeholders, imports and modules resolve across files`() {
        val project = StylesheetHost.project(mapOf(
            "main.scss" to """
                @use "sass:math";
                @use "theme" as t;
                @import "mixins";
                .a { @include round(${d}r_size); @include t.shade; @extend %panel; w: math.div(${d}gap, 2); c: t.${d}tone-main; d: darken(red, 5%); }
            """,
            "_mixins.scss" to "${d}r-size: 2px;\n@mixin round(${d}r) { border-radius: ${d}r; }\n%panel { margin: 0; }",
            "theme/_index.scss" to "@forward \"colors\" as tone-*;\n@mixin shade { color: black; }",
            "theme/_colors.scss" to "${d}main: red;",
            "gaps.scss" to "${d}gap: 1px;",
        ))
        // "r_size" reaches "$r-size", so underscore and hyphen match. "gap" is loaded by no rule
        // and is marked as resolved by name only. "tone-main" reaches "$main" through the "tone-"
        // prefix added by @forward. Built-ins resolve into sass_math.scss and sass_functions.scss.
        assertEquals(listOf(
            "sass:math -> sass_math.scss",
            "theme -> _index.scss",
            "mixins -> _mixins.scss",
            "round -> _mixins.scss @mixin round(${d}r) { border-radius: ${d}r; }",
            "r_size -> _mixins.scss ${d}r-size: 2px",
            "shade -> _index.scss @mixin shade { color: black; }",
            "t -> main.scss t",
            "panel -> _mixins.scss %panel",
            "math.div(${d}gap, 2) -> sass_math.scss @function div(${d}number1, ${d}number2) {}",
            "math -> main.scss \"sass:math\"",
            "gap -> gaps.scss ${d}gap: 1px (by name only)",
            "tone-main -> _colors.scss ${d}main: red",
            "t -> main.scss t",
            "darken(red, 5%) -> sass_functions.scss @function darken(${d}color, ${d}amount) {}",
        ), project.file("main.scss").resolved())
    }

    @Test
    fun `a module used as star lends its members, every used module its placeholders`() {
        val project = StylesheetHost.project(mapOf(
            "main.scss" to "@use \"shapes\" as *;\n@use \"colors\" as c;\n.a { width: ${d}corner; @include squared; h: grow(1); @extend %chip; }",
            "_shapes.scss" to "${d}corner: 2px;\n@mixin squared { }\n@function grow(${d}x) { @return ${d}x; }",
            "_colors.scss" to "%chip { x: 1; }",
        ))
        // With "as *", the members of shapes resolve with no prefix, and the placeholder %chip
        // resolves from colors even though that module is used under a namespace.
        assertEquals(listOf(
            "shapes -> _shapes.scss", "colors -> _colors.scss", "corner -> _shapes.scss ${d}corner: 2px",
            "squared -> _shapes.scss @mixin squared { }", "grow(1) -> _shapes.scss @function grow(${d}x) { @return ${d}x; }", "chip -> _colors.scss %chip",
        ), project.file("main.scss").resolved())
    }

    @Test
    fun `scopes, order, overrides and private members`() {
        // Declarations produce entries of their own, so "$local: 1" and each "$twice" declaration
        // appear in the list as well as their uses.
        val project = StylesheetHost.project(mapOf(
            "a.scss" to """
                @use "lib";
                .x { ${d}local: 1; w: ${d}local; }
                .y { w: ${d}local; h: ${d}later; g: ${d}glob; }
                ${d}later: 2;
                .z { ${d}glob: 3 !global; }
                ${d}twice: 1;
                ${d}twice: 2;
                .q { w: ${d}twice; p: lib.${d}-hidden; }
            """,
            "_lib.scss" to "${d}-hidden: 1;",
        ))
        // The final entry is the namespace of "lib.$-hidden", which resolves to the "lib" string
        // of the @use rule.
        assertEquals(listOf(
            "lib -> _lib.scss",
            "local -> a.scss ${d}local: 1", "local -> a.scss ${d}local: 1",
            // outside its block a local is not seen; a global later in the file is, a "!global" one only in its block
            "local -> unresolved", "later -> a.scss ${d}later: 2", "glob -> unresolved",
            "later -> a.scss ${d}later: 2", "glob -> a.scss ${d}glob: 3 !global",
            // of two declarations in the file the last one wins
            "twice -> a.scss ${d}twice: 1", "twice -> a.scss ${d}twice: 2", "twice -> a.scss ${d}twice: 2",
            // a module's members starting with "-" are private
            "-hidden -> unresolved", "lib -> a.scss \"lib\"",
        ), project.file("a.scss").resolved())
    }

    @Test
    fun `indented Sass resolves its mixins, variables and partial imports`() {
        // In indented Sass, "+cols(2)" is the include and "=cols($n)" the declaration, and @import
        // "grid" finds the partial "_grid.sass".
        val project = StylesheetHost.project(mapOf(
            "layout.sass" to "@import \"grid\"\n.l\n  width: ${d}w\n  +cols(2)",
            "_grid.sass" to "${d}w: 9px\n=cols(${d}n)\n  column-count: ${d}n",
        ))
        // The mixin's target is shown as its header text "=cols($n)" alone, without its indented
        // body.
        assertEquals(listOf("grid -> _grid.sass", "w -> _grid.sass ${d}w: 9px", "cols -> _grid.sass =cols(${d}n)"),
                     project.file("layout.sass").resolved())
    }
}
