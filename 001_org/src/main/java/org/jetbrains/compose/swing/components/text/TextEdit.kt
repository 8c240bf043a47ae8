/*
 * Pairs a text mirror state with the callback run on user edits.
 */
package org.jetbrains.compose.swing.components.text

import org.jetbrains.compose.swing.node.MirrorState

internal class TextEdit(val mirror: MirrorState<String>, val onUserEdit: (String) -> Unit)
