/*
 * Bundles a slot's name with its parent protocol and attachment; all three are read-only
 * properties.
 */
package org.jetbrains.compose.swing.node

import org.jetbrains.compose.swing.layout.ParentProtocol
import org.jetbrains.compose.swing.layout.SlotAttachment

internal class DeclaredSlot(val parentProtocol: ParentProtocol, val attachment: SlotAttachment, val name: String)
