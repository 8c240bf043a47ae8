/*
 * Selector lambda that ignores its transition scope receiver and always returns null.
 */
package org.jetbrains.compose.swing.animation

@Suppress("ObjectPropertyName")
internal val NoOpTransitionScopeSelector: AnimatedContentTransitionScope<*>.() -> Nothing? = { null }
