/*
 * Provides the read-only entity view and its mutable Builder for SassScssDependenciesEntity, both
 * backed by a SassScssDependenciesEntityData. Each getter on the view calls readField with its
 * property name and then returns the stored value. Each builder setter checks that modification is
 * allowed, writes through getEntityData(true), adds the property name to changedProperty and, when
 * a diff is attached, indexes the new file URLs. The list property works differently: it installs
 * a callback on the list itself, so edits made in place are recorded the same way a full
 * replacement is.
 */
package org.jetbrains.plugins.scss.index.entities.impl

import com.intellij.platform.workspace.storage.ConnectionId
import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.GeneratedCodeApiVersion
import com.intellij.platform.workspace.storage.GeneratedCodeImplVersion
import com.intellij.platform.workspace.storage.WorkspaceEntity
import com.intellij.platform.workspace.storage.impl.ModifiableWorkspaceEntityBase
import com.intellij.platform.workspace.storage.impl.WorkspaceEntityBase
import com.intellij.platform.workspace.storage.impl.containers.MutableWorkspaceList
import com.intellij.platform.workspace.storage.url.VirtualFileUrl
import org.jetbrains.plugins.scss.index.entities.SassScssDependenciesEntity
import org.jetbrains.plugins.scss.index.entities.SassScssDependenciesEntityBuilder

@GeneratedCodeApiVersion(3)
@GeneratedCodeImplVersion(7)
class SassScssDependenciesEntityImpl(private val dataSource: SassScssDependenciesEntityData) : SassScssDependenciesEntity, WorkspaceEntityBase(dataSource) {

  override val globalFunctionsFile: VirtualFileUrl
    get() {
      readField("globalFunctionsFile")
      return dataSource.globalFunctionsFile
    }

  override val builtInModuleFiles: List<VirtualFileUrl>
    get() {
      readField("builtInModuleFiles")
      // Returns the stored list object itself, exposed only as a read-only List.
      return dataSource.builtInModuleFiles
    }

  override val entitySource: EntitySource
    get() {
      readField("entitySource")
      return dataSource.entitySource
    }

  /**
   * The entity has no parent or child references, so there are no connections to report.
   */
  override fun connectionIdList(): List<ConnectionId> {
    return emptyList()
  }

  class Builder(result: SassScssDependenciesEntityData?) : ModifiableWorkspaceEntityBase<SassScssDependenciesEntity, SassScssDependenciesEntityData>(
    result), SassScssDependenciesEntityBuilder {
    /**
     * Starts with empty data whose fields stay unset until each setter has run.
     */
    constructor() : this(SassScssDependenciesEntityData())

    /**
     * error throws IllegalStateException for the first missing field, checked in this order:
     * entitySource, globalFunctionsFile, builtInModuleFiles.
     */
    override fun checkInitialization() {
      val _diff = diff
      if (!getEntityData().isEntitySourceInitialized()) {
        error("Field WorkspaceEntity#entitySource should be initialized")
      }
      if (!getEntityData().isGlobalFunctionsFileInitialized()) {
        error("Field SassScssDependenciesEntity#globalFunctionsFile should be initialized")
      }
      if (!getEntityData().isBuiltInModuleFilesInitialized()) {
        error("Field SassScssDependenciesEntity#builtInModuleFiles should be initialized")
      }
    }

    override fun connectionIdList(): List<ConnectionId> {
      return emptyList()
    }

    /**
     * Removes the update action that the builtInModuleFiles getter installed, so later edits to
     * that list no longer run builtInModuleFilesUpdater.
     */
    override fun afterModification() {
      val collection_builtInModuleFiles = getEntityData().builtInModuleFiles
      if (collection_builtInModuleFiles is MutableWorkspaceList) {
        collection_builtInModuleFiles.cleanModificationUpdateAction()
      }
    }

    // Relabeling code, move information from dataSource to this builder
    override fun relabel(dataSource: WorkspaceEntity, parents: Set<WorkspaceEntity>?) {
      dataSource as SassScssDependenciesEntity
      // Each field is assigned only when it differs, so unchanged values never reach
      // changedProperty. toMutableList copies the source list, so this builder does not share the
      // other entity's list.
      if (this.entitySource != dataSource.entitySource) this.entitySource = dataSource.entitySource
      if (this.globalFunctionsFile != dataSource.globalFunctionsFile) this.globalFunctionsFile = dataSource.globalFunctionsFile
      if (this.builtInModuleFiles != dataSource.builtInModuleFiles) this.builtInModuleFiles = dataSource.builtInModuleFiles.toMutableList()
      updateChildToParentReferences(parents)
    }

    /**
     * Indexes both URL properties with their current values; if either one is still unset, reading
     * it here throws.
     */
    override fun index() {
      index(this, "globalFunctionsFile", this.globalFunctionsFile)
      index(this, "builtInModuleFiles", this.builtInModuleFiles)
    }


    override var entitySource: EntitySource
      get() = getEntityData().entitySource
      set(value) {
        checkModificationAllowed()
        getEntityData(true).entitySource = value
        changedProperty.add("entitySource")

      }

    override var globalFunctionsFile: VirtualFileUrl
      get() = getEntityData().globalFunctionsFile
      set(value) {
        checkModificationAllowed()
        getEntityData(true).globalFunctionsFile = value
        changedProperty.add("globalFunctionsFile")
        // Indexing happens only while a diff is attached. A detached builder just records the
        // property as changed.
        val _diff = diff
        if (_diff != null) index(this, "globalFunctionsFile", value)
      }
    /**
     * Used both by the list setter and as the list's update action, so replacing the list and
     * editing it in place both index the contents and mark builtInModuleFiles as changed.
     */
    private val builtInModuleFilesUpdater: (value: List<VirtualFileUrl>) -> Unit = { value ->
      val _diff = diff
      if (_diff != null) index(this, "builtInModuleFiles", value)
      changedProperty.add("builtInModuleFiles")
    }
    override var builtInModuleFiles: MutableList<VirtualFileUrl>
      get() {
        val collection_builtInModuleFiles = getEntityData().builtInModuleFiles
        // A plain list, such as one assigned through the setter, has no update hook and is
        // returned unchanged.
        if (collection_builtInModuleFiles !is MutableWorkspaceList) return collection_builtInModuleFiles
        // When attached and modifiable, the updater is hooked in. When attached but not
        // modifiable, it is removed so edits go unrecorded. When detached, it is always hooked in.
        if (diff != null) {
          if (modifiable.get()) {
            collection_builtInModuleFiles.setModificationUpdateAction(builtInModuleFilesUpdater)
          }
          else {
            collection_builtInModuleFiles.cleanModificationUpdateAction()
          }
        }
        else {
          collection_builtInModuleFiles.setModificationUpdateAction(builtInModuleFilesUpdater)
        }
        return collection_builtInModuleFiles
      }
      set(value) {
        checkModificationAllowed()
        // Stores the given list object as is, and only the next read through the getter decides
        // whether that list is hooked.
        getEntityData(true).builtInModuleFiles = value
        builtInModuleFilesUpdater.invoke(value)
      }

    override fun getEntityClass(): Class<SassScssDependenciesEntity> = SassScssDependenciesEntity::class.java
  }
}
