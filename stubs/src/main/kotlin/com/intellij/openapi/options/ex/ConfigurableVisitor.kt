// Stand-in for the host IDE's ConfigurableVisitor: finds a settings page by id in groups.
package com.intellij.openapi.options.ex

import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ConfigurableGroup
import com.intellij.openapi.options.SearchableConfigurable

object ConfigurableVisitor {
    @JvmStatic
    fun findById(id: String, groups: List<ConfigurableGroup>): Configurable? =
        groups.flatMap { it.configurables }.firstOrNull { (it as? SearchableConfigurable)?.getId() == id }
}
