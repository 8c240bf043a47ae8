/*
 * Tells the workspace model how to keep SassScssDependenciesEntity up to date for a project: which
 * entity class it manages, how the dependency manager builds the expected entity, and when a
 * stored entity already matches it.
 */
package org.jetbrains.plugins.scss.index

import com.intellij.openapi.project.Project
import com.intellij.platform.backend.workspace.WorkspaceEntityLifecycleSupporter
import org.jetbrains.plugins.scss.index.entities.SassScssDependenciesEntity
import org.jetbrains.plugins.scss.index.entities.SassScssDependenciesEntityBuilder

class SassEntityLifecycleSupporter: WorkspaceEntityLifecycleSupporter<SassScssDependenciesEntity, SassScssDependenciesEntityBuilder> {
  override fun getEntityClass(): Class<SassScssDependenciesEntity> = SassScssDependenciesEntity::class.java

  override fun createSampleEntity(project: Project): SassScssDependenciesEntityBuilder? =
    SassScssDependencyManager.getInstance().createSampleEntity(project)

  override fun haveEqualData(first: SassScssDependenciesEntityBuilder, second: SassScssDependenciesEntity): Boolean {
    // Only the two URL fields are compared, and the entity source is ignored. List equality counts
    // order.
    return first.globalFunctionsFile == second.globalFunctionsFile && first.builtInModuleFiles == second.builtInModuleFiles
  }
}
