// Stand-in for the host's workspace model of a project: its entity storage and file URLs, and the
// lifecycle supporters that keep an entity as their plug-in defines it (the host runs them when a
// project opens; here the caller does, with syncEntities).
package com.intellij.platform.backend.workspace

import com.intellij.openapi.project.Project
import com.intellij.platform.workspace.storage.MutableEntityStorage
import com.intellij.platform.workspace.storage.WorkspaceEntity
import com.intellij.platform.workspace.storage.url.VirtualFileUrlManager
import java.util.WeakHashMap

class WorkspaceModel private constructor() {
    private val virtualFileUrlManager = VirtualFileUrlManager()
    /**
     * A mutable storage changed in place here; the IDE's currentSnapshot is a read-only snapshot,
     * changed only through the model's update calls.
     */
    val currentSnapshot = MutableEntityStorage()

    fun getVirtualFileUrlManager(): VirtualFileUrlManager = virtualFileUrlManager

    /** Adds the supporter's sample entity, or keeps the one there when its data is the same; removes it when there is no sample. */
    fun <E : WorkspaceEntity, B : WorkspaceEntity.Builder<E>> syncEntities(project: Project, supporter: WorkspaceEntityLifecycleSupporter<E, B>) {
        val sample = supporter.createSampleEntity(project)
        val existing = currentSnapshot.entities(supporter.getEntityClass())
        if (sample != null && existing.size == 1 && supporter.haveEqualData(sample, existing[0])) return
        existing.forEach(currentSnapshot::removeEntity)
        if (sample != null) currentSnapshot.addEntity(sample)
    }

    companion object {
        private val models = WeakHashMap<Project, WorkspaceModel>()

        @JvmStatic
        fun getInstance(project: Project): WorkspaceModel = synchronized(models) { models.getOrPut(project) { WorkspaceModel() } }
    }
}

interface WorkspaceEntityLifecycleSupporter<E : WorkspaceEntity, B : WorkspaceEntity.Builder<E>> {
    fun getEntityClass(): Class<E>
    fun createSampleEntity(project: Project): B?
    fun haveEqualData(first: B, second: E): Boolean
}
