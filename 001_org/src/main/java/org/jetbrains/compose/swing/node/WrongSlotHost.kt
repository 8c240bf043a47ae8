package org.jetbrains.compose.swing.node

import java.awt.Container

/** The message for a child whose slot, declared by [builder], is used under a [host] that is not an [expected]. */
internal fun wrongSlotHost(host: Container, expected: Class<out Container>, builder: String): String =
    "$builder places its component in a ${expected.simpleName}, but it is used under ${host.javaClass.name}"
