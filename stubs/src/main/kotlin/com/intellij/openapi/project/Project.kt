// Stand-in for the host's project (com.intellij.openapi.project.Project): an open project by name.
package com.intellij.openapi.project

open class Project(val name: String)
