// Stand-in for the host IDE's ConfigurableGroup: settings pages shown together.
package com.intellij.openapi.options

class ConfigurableGroup(val displayName: String, val configurables: List<Configurable>)
