/*
 * Holds the field values of a SassScssDependenciesEntity in storage and turns them into an
 * immutable view (newInstance), an empty builder (newBuilderInstance) or a detached builder
 * carrying the same values. Both file fields are lateinit and start unset, and the isXInitialized
 * helpers let the builder's checkInitialization reject data that is missing them. Equality and
 * hashing cover the entity source plus both fields, with matching variants that leave the source
 * out.
 */
package org.jetbrains.plugins.scss.index.entities.impl

import com.intellij.platform.workspace.storage.WorkspaceEntity
import com.intellij.platform.workspace.storage.impl.ModifiableWorkspaceEntityBase
import com.intellij.platform.workspace.storage.impl.WorkspaceEntityData
import com.intellij.platform.workspace.storage.impl.containers.toMutableWorkspaceList
import com.intellij.platform.workspace.storage.metadata.model.EntityMetadata
import com.intellij.platform.workspace.storage.url.VirtualFileUrl
import org.jetbrains.plugins.scss.index.entities.SassScssDependenciesEntity
import org.jetbrains.plugins.scss.index.entities.createSassScssDependenciesEntity

class SassScssDependenciesEntityData : WorkspaceEntityData<SassScssDependenciesEntity>() {
  lateinit var globalFunctionsFile: VirtualFileUrl
  /**
   * Stored as a MutableList so that clone and the builder can swap in a workspace list, while
   * readers of the entity only see it as a List.
   */
  lateinit var builtInModuleFiles: MutableList<VirtualFileUrl>

  internal fun isGlobalFunctionsFileInitialized(): Boolean = ::globalFunctionsFile.isInitialized
  internal fun isBuiltInModuleFilesInitialized(): Boolean = ::builtInModuleFiles.isInitialized

  override fun newInstance(): SassScssDependenciesEntity {
    return SassScssDependenciesEntityImpl(this)
  }

  override fun newBuilderInstance(): ModifiableWorkspaceEntityBase<SassScssDependenciesEntity, *> {
    // Passing null gives a builder with no data, unlike the builder's no-argument constructor,
    // which creates fresh empty data.
    return SassScssDependenciesEntityImpl.Builder(null)
  }

  override fun getMetadata(): EntityMetadata {
    return MetadataStorageImpl.getMetadataByTypeFqn("org.jetbrains.plugins.scss.index.entities.SassScssDependenciesEntity") as EntityMetadata
  }

  override fun clone(): SassScssDependenciesEntityData {
    val clonedEntity = super.clone()
    clonedEntity as SassScssDependenciesEntityData
    @Suppress("UNCHECKED_CAST")
    clonedEntity.builtInModuleFiles = clonedEntity.builtInModuleFiles.toMutableWorkspaceList() as MutableList<VirtualFileUrl>
    return clonedEntity
  }

  override fun getEntityInterface(): Class<out WorkspaceEntity> {
    return SassScssDependenciesEntity::class.java
  }

  override fun createDetachedEntity(parents: List<WorkspaceEntity.Builder<*>>): WorkspaceEntity.Builder<*> {
    // Hands over the current list object and values. Reading either lateinit field while it is
    // unset throws UninitializedPropertyAccessException.
    return createSassScssDependenciesEntity(this.globalFunctionsFile,
        this.builtInModuleFiles,
        this.entitySource,
        )
  }

  /**
   * The entity has no parents, so this list is always empty.
   */
  override fun getRequiredParents(): List<Class<out WorkspaceEntity>> {
    val res = mutableListOf<Class<out WorkspaceEntity>>()
    return res
  }

  override fun equals(other: Any?): Boolean {
    if (other == null) return false
    if (this::class != other::class) return false

    other as SassScssDependenciesEntityData

    // List equality compares elements in order, so [a, b] and [b, a] count as different data.
    if (this.entitySource != other.entitySource) return false
    if (this.globalFunctionsFile != other.globalFunctionsFile) return false
    if (this.builtInModuleFiles != other.builtInModuleFiles) return false
    return true
  }

  override fun equalsIgnoringEntitySource(other: Any?): Boolean {
    if (other == null) return false
    if (this::class != other::class) return false

    other as SassScssDependenciesEntityData

    if (this.globalFunctionsFile != other.globalFunctionsFile) return false
    if (this.builtInModuleFiles != other.builtInModuleFiles) return false
    return true
  }

  override fun hashCode(): Int {
    var result = entitySource.hashCode()
    result = 31 * result + globalFunctionsFile.hashCode()
    result = 31 * result + builtInModuleFiles.hashCode()
    return result
  }

  override fun hashCodeIgnoringEntitySource(): Int {
    // javaClass's hash takes the place of entitySource, so two data objects that differ only in
    // their source get equal values here but not from hashCode.
    var result = javaClass.hashCode()
    result = 31 * result + globalFunctionsFile.hashCode()
    result = 31 * result + builtInModuleFiles.hashCode()
    return result
  }
}
