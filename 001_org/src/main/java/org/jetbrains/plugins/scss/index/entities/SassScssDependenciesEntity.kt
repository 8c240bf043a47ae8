/*
 * Workspace entity that records the global functions file and the built-in module files as URLs,
 * and both are indexed by URL.
 */
package org.jetbrains.plugins.scss.index.entities

import com.intellij.platform.workspace.storage.WorkspaceEntity
import com.intellij.platform.workspace.storage.annotations.IndexVfu
import com.intellij.platform.workspace.storage.url.VirtualFileUrl

interface SassScssDependenciesEntity : WorkspaceEntity {
  @IndexVfu
  val globalFunctionsFile: VirtualFileUrl

  @IndexVfu
  val builtInModuleFiles: List<VirtualFileUrl>
}
