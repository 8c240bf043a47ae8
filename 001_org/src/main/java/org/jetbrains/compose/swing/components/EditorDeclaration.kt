/*
 * Value-equal bundle of spinner model, optional format, flag and value class.
 */
package org.jetbrains.compose.swing.components

import javax.swing.SpinnerModel

internal data class EditorDeclaration(
    val model: SpinnerModel,
    val format: String?,
    val composed: Boolean,
    val valueClass: Class<*>?
)
