/*
 * Mutable builder form of SassScssDependenciesEntity. The same two URL fields become writable, the
 * module files become a mutable list, and the entity source can be set.
 */
package org.jetbrains.plugins.scss.index.entities

import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.GeneratedCodeApiVersion
import com.intellij.platform.workspace.storage.WorkspaceEntity
import com.intellij.platform.workspace.storage.url.VirtualFileUrl

@GeneratedCodeApiVersion(3)
interface SassScssDependenciesEntityBuilder : WorkspaceEntity.Builder<SassScssDependenciesEntity> {
  override var entitySource: EntitySource
  var globalFunctionsFile: VirtualFileUrl
  var builtInModuleFiles: MutableList<VirtualFileUrl>
}
