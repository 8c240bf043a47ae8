// Stand-in for the host's workspace model entity API (com.intellij.platform.workspace.storage):
// entities with a source, their builders and types, and a storage that keeps them.
package com.intellij.platform.workspace.storage

import com.intellij.platform.workspace.storage.impl.ModifiableWorkspaceEntityBase
import com.intellij.platform.workspace.storage.url.VirtualFileUrl

interface WorkspaceEntity {
    val entitySource: EntitySource

    interface Builder<T : WorkspaceEntity> {
        var entitySource: EntitySource
    }
}

/** Where an entity comes from. */
interface EntitySource {
    val virtualFileUrl: VirtualFileUrl? get() = null
}

/** A link between two entities (none in this host's entities). */
class ConnectionId private constructor()

annotation class GeneratedCodeApiVersion(val version: Int)

annotation class GeneratedCodeImplVersion(val version: Int)

/** An entity class with its generated implementation and builder classes. */
abstract class EntityType<E : WorkspaceEntity, B : WorkspaceEntity.Builder<E>> {
    abstract fun getEntityImplClass(): Class<*>
    abstract fun getEntityImplBuilderClass(): Class<*>

    @Suppress("UNCHECKED_CAST")
    protected fun builder(): B = getEntityImplBuilderClass().getDeclaredConstructor().newInstance() as B
}

/** The entities of a project, changed through builders. */
class MutableEntityStorage {
    private val entities = mutableListOf<WorkspaceEntity>()

    /**
     * A list here; the IDE's storage returns a lazy sequence.
     */
    fun <E : WorkspaceEntity> entities(entityClass: Class<E>): List<E> = entities.filterIsInstance(entityClass)

    fun <E : WorkspaceEntity> addEntity(builder: WorkspaceEntity.Builder<E>): E {
        val entity = (builder as ModifiableWorkspaceEntityBase<E, *>).build()
        entities += entity
        return entity
    }

    fun removeEntity(entity: WorkspaceEntity) {
        entities.remove(entity)
    }

    fun <E : WorkspaceEntity, B : WorkspaceEntity.Builder<E>> modifyEntity(clazz: Class<B>, entity: E, modification: B.() -> Unit): E {
        val builder = clazz.cast((entity as com.intellij.platform.workspace.storage.impl.WorkspaceEntityBase).copyToBuilder())
        builder.modification()
        removeEntity(entity)
        return addEntity(builder)
    }
}
