/*
 * Hooks the chart style page into the IDE settings dialog.
 */
package com.intellij.charts.style

import com.intellij.charts.utils.ChartMessagesBundle
import com.intellij.openapi.options.SearchableConfigurable
import javax.swing.JComponent

/**
 * The chart style settings page: [ChartsConfigurationPanel] on the application's chart config;
 * apply makes the edited config the application's.
 */
class ChartsConfigurable : SearchableConfigurable {
    /**
     * Null until createComponent runs, so before then isModified is false and apply and reset do
     * nothing.
     */
    private var configurationPanel: ChartsConfigurationPanel? = null

    override fun getId(): String = "Settings.Inlays.Charts"

    override fun getDisplayName(): String = ChartMessagesBundle.message("configuration.displayName")

    override fun createComponent(): JComponent = ChartsConfigurationPanel(ChartsConfig.instance.settings).also { configurationPanel = it }.panel

    override fun isModified(): Boolean = configurationPanel?.isModified() == true

    override fun apply() {
        // The panel's config is copied rather than handed over, so the application holds its own
        // object.
        configurationPanel?.let { ChartsConfig.instance.settings = it.chartConfig.copy() }
    }

    override fun reset() {
        configurationPanel?.reset()
    }
}
