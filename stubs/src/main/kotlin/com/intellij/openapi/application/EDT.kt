// Stand-in for the host's EDT coroutine dispatcher: the Swing event thread.
package com.intellij.openapi.application

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.swing.Swing

val Dispatchers.EDT: CoroutineContext get() = Dispatchers.Swing
