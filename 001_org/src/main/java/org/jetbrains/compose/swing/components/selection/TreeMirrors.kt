package org.jetbrains.compose.swing.components.selection

import org.jetbrains.compose.swing.node.MirrorState

/**
 * Per-tree bookkeeping that has to outlive any single settlement: the selection and
 * expansion mirrors, plus the selection narrowing already reported since the declared
 * selection last changed.
 */
internal class TreeMirrors(
    val selection: MirrorState<Set<List<Int>>>,
    val expansion: MirrorState<Set<List<Int>>>,
) {
    private var narrowedDeclaration: Set<List<Int>>? = null
    private var reportedNarrowing: Set<List<Int>> = emptySet()

    /**
     * The hidden selection paths not already reported against the same declared selection.
     *
     * The reported set is reset whenever the declared selection changes, so each hidden
     * path is returned once until then.
     */
    fun takeNarrowing(declaredSelection: Set<List<Int>>, hidden: Set<List<Int>>): Set<List<Int>> {
        // A null start never equals a declared set, so the first call always resets and reports
        // every hidden path.
        if (declaredSelection != narrowedDeclaration) {
            narrowedDeclaration = declaredSelection
            reportedNarrowing = emptySet()
        }
        val unreported = hidden - reportedNarrowing
        // Replaced rather than merged, so a path that stops being hidden and later hides again
        // under the same declaration is reported again.
        reportedNarrowing = hidden
        return unreported
    }
}
