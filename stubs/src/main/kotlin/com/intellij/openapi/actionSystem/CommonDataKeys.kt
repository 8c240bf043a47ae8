// Stand-in for the host IDE's CommonDataKeys: the project of the context.
package com.intellij.openapi.actionSystem

import com.intellij.openapi.project.Project

object CommonDataKeys {
    @JvmField
    val PROJECT: DataKey<Project> = DataKey.create("project")
}
