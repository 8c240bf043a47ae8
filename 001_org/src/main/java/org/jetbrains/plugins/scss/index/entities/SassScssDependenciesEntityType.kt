/*
 * Entity type object for SassScssDependenciesEntity. It tells the storage which implementation and
 * builder classes to use, and its invoke operator returns a builder with all required fields
 * filled in.
 */
package org.jetbrains.plugins.scss.index.entities

import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.EntityType
import com.intellij.platform.workspace.storage.impl.containers.toMutableWorkspaceList
import com.intellij.platform.workspace.storage.url.VirtualFileUrl
import org.jetbrains.plugins.scss.index.entities.impl.SassScssDependenciesEntityImpl

object SassScssDependenciesEntityType : EntityType<SassScssDependenciesEntity, SassScssDependenciesEntityBuilder>() {
  override fun getEntityImplClass(): Class<*> = SassScssDependenciesEntityImpl::class.java
  override fun getEntityImplBuilderClass(): Class<*> = SassScssDependenciesEntityImpl.Builder::class.java

  operator fun invoke(
    globalFunctionsFile: VirtualFileUrl,
    builtInModuleFiles: List<VirtualFileUrl>,
    entitySource: EntitySource,
    init: (SassScssDependenciesEntityBuilder.() -> Unit)? = null
  ): SassScssDependenciesEntityBuilder {
    val builder = builder()
    builder.globalFunctionsFile = globalFunctionsFile
    // The read-only input list is converted to the mutable workspace list type that the builder
    // property requires.
    builder.builtInModuleFiles = builtInModuleFiles.toMutableWorkspaceList()
    builder.entitySource = entitySource
    // init runs last, so it sees every required field already set and can override any of them.
    init?.invoke(builder)
    return builder
  }
}
