package org.jetbrains.compose.swing.animation

/**
 * Receiver scope for [AnimatedContent]'s `content` parameter.
 */
interface AnimatedContentScope : AnimatedVisibilityScope
