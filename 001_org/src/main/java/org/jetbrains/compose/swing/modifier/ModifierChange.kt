/*
 * Declares three kinds of modifier change as plain constants with no data.
 */
package org.jetbrains.compose.swing.modifier

enum class ModifierChange {
    NodesAddedOrRemoved,
    ParentLayoutUpdated,
    ListenerNeedsUpdatedNodes,
}
