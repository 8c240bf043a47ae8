/*
 * Keeps a TableState across recompositions and attaches it to a Swing JTable through a modifier
 * binding.
 */
@file:JvmMultifileClass
@file:JvmName("SelectionComponentsKt")

package org.jetbrains.compose.swing.components.selection

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import javax.swing.JTable
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.binding

/**
 * With no remember keys, initialSelectedRowIndices is read only on first composition, and later
 * values are ignored.
 */
@Composable
public fun rememberTableState(initialSelectedRowIndices: Set<Int>? = emptySet()): TableState =
    remember { TableState(initialSelectedRowIndices) }

/**
 * Registers TableState::bind and TableState::unbind with binding for JTable under the "tableState"
 * key.
 */
public fun SwingModifier.tableStateBinding(state: TableState): SwingModifier = binding(
    JTable::class.java,
    "tableState",
    state,
    TableState::bind,
    TableState::unbind,
)
