/*
 * Adds no members; every AnimatedVisibilityScope call delegates to the wrapped scope.
 */
package org.jetbrains.compose.swing.animation

class AnimatedContentScopeImpl(scope: AnimatedVisibilityScope) :
    AnimatedContentScope,
    AnimatedVisibilityScope by scope
