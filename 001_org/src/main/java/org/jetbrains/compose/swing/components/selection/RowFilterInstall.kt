/*
 * Wraps a table RowFilter, which may be null, in a single read-only property.
 */
package org.jetbrains.compose.swing.components.selection

import javax.swing.RowFilter
import javax.swing.table.TableModel

internal class RowFilterInstall(val filter: RowFilter<in TableModel, in Int>?)
