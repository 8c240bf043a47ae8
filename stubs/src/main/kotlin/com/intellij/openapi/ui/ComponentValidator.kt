// Stand-in for the host IDE's ComponentValidator: installed on a component, revalidate() runs the
// validator and shows its message (a red outline and the message as tooltip) or clears it.
package com.intellij.openapi.ui

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import java.awt.Color
import java.util.Optional
import java.util.function.Supplier
import javax.swing.BorderFactory
import javax.swing.JComponent
import javax.swing.border.Border

class ComponentValidator(parentDisposable: Disposable) : Disposable {
    private var validator: Supplier<ValidationInfo?> = Supplier { null }
    private var component: JComponent? = null
    private var plainBorder: Border? = null
    var validationInfo: ValidationInfo? = null
        private set

    init {
        Disposer.register(parentDisposable, this)
    }

    fun withValidator(validator: Supplier<ValidationInfo?>) = apply { this.validator = validator }

    fun installOn(component: JComponent) = apply {
        this.component = component
        plainBorder = component.border
        component.putClientProperty(ComponentValidator::class.java, this)
        revalidate()
    }

    fun revalidate() {
        val target = component ?: return
        validationInfo = validator.get()
        target.border = if (validationInfo == null) plainBorder
        else BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color(0xE5, 0x39, 0x35)), plainBorder)
        // The message replaces the component's tooltip and isn't restored on dispose; the host IDE
        // shows it in a popup beside the component instead.
        target.toolTipText = validationInfo?.message
        target.repaint()
    }

    override fun dispose() {
        component?.let { it.putClientProperty(ComponentValidator::class.java, null); it.border = plainBorder }
        component = null
    }

    companion object {
        @JvmStatic
        fun getInstance(component: JComponent): Optional<ComponentValidator> =
            Optional.ofNullable(component.getClientProperty(ComponentValidator::class.java) as ComponentValidator?)
    }
}
