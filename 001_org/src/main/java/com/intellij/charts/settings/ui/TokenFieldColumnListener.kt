/*
 * Callback interface for token field changes. Removal reports any element type, while add and
 * change report column tokens.
 */
package com.intellij.charts.settings.ui

/**
 * Told when a column token is added to, removed from or changed in a token field.
 */
interface TokenFieldColumnListener {
    fun onAdd(field: TokenFieldColumn, token: TokenFieldElementColumn)
    fun onRemove(field: TokenFieldColumn, token: TokenFieldElement)
    fun onChange(field: TokenFieldColumn, token: TokenFieldElementColumn)
}
