// Stand-in for the host IDE's SearchableConfigurable: a settings page with an id.
package com.intellij.openapi.options

interface SearchableConfigurable : Configurable {
    fun getId(): String
}
