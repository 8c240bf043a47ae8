/*
 * Opens the settings dialog for the current project with the charts configurable preselected, and
 * does nothing when the event has no project.
 */
package com.intellij.charts.actions

import com.intellij.ide.actions.ShowSettingsUtilImpl
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehaviorSpecification
import com.intellij.openapi.options.ex.ConfigurableVisitor
import com.intellij.openapi.options.newEditor.SettingsDialogFactory
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project

internal class ShowChartSettingsAction : DumbAwareAction(), ActionRemoteBehaviorSpecification.Frontend {

  override fun actionPerformed(e: AnActionEvent) {
    e.project?.let { showSettings(it) }
  }

  private fun showSettings(project: Project) {
    val groups = ShowSettingsUtilImpl
      .getConfigurableGroups(project, true)
      .filter { it.configurables.isNotEmpty() }

    val id = "Settings.Inlays.Charts"
    val configurable = ConfigurableVisitor.findById(id, groups)

    // The configurable found by id is passed as the page selected when the dialog opens.
    val dialog = SettingsDialogFactory.getInstance().create(project, groups, configurable, null)
    dialog.show()
  }
}
