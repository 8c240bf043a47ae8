// Stand-in for the host IDE's settings registry: the settings pages registered on the
// application-configurable extension point (the host registers them from plug-in descriptors),
// as one group.
package com.intellij.ide.actions

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ConfigurableGroup
import com.intellij.openapi.project.Project

object ShowSettingsUtilImpl {
    @JvmField
    val CONFIGURABLES = ExtensionPointName<Configurable>("com.intellij.applicationConfigurable")

    /**
     * Both arguments are ignored here; the platform also groups a given project's settings.
     */
    @JvmStatic
    fun getConfigurableGroups(project: Project?, withIdeSettings: Boolean): List<ConfigurableGroup> =
        listOf(ConfigurableGroup("Settings", CONFIGURABLES.extensionList))
}
