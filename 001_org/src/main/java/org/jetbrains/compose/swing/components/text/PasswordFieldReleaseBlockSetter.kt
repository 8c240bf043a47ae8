package org.jetbrains.compose.swing.components.text

import org.jetbrains.compose.swing.node.SwingNodeHolder

// Installs a release block that hands the holder's component to the given callback.
object PasswordFieldReleaseBlockSetter : Function2<SwingNodeHolder<out DefaultMaskPasswordField>, Function1<DefaultMaskPasswordField, Unit>?, Unit> {
    override fun invoke(holder: SwingNodeHolder<out DefaultMaskPasswordField>, release: ((DefaultMaskPasswordField) -> Unit)?) {
        // A null release clears any earlier block; otherwise the component is read only when
        // release runs.
        holder.releaseBlock = release?.let { { it(holder.component) } }
    }
}
