// Stand-in for the host's entity implementation bases: the data of an entity, the entity over its
// data, and the builder that fills the data.
package com.intellij.platform.workspace.storage.impl

import com.intellij.platform.workspace.storage.ConnectionId
import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.MutableEntityStorage
import com.intellij.platform.workspace.storage.WorkspaceEntity
import com.intellij.platform.workspace.storage.metadata.model.EntityMetadata
import java.util.concurrent.atomic.AtomicBoolean

abstract class WorkspaceEntityData<E : WorkspaceEntity> : Cloneable {
    lateinit var entitySource: EntitySource

    fun isEntitySourceInitialized(): Boolean = ::entitySource.isInitialized

    abstract fun newInstance(): E
    abstract fun newBuilderInstance(): ModifiableWorkspaceEntityBase<E, *>
    abstract fun getMetadata(): EntityMetadata
    abstract fun getEntityInterface(): Class<out WorkspaceEntity>
    abstract fun createDetachedEntity(parents: List<WorkspaceEntity.Builder<*>>): WorkspaceEntity.Builder<*>
    abstract fun getRequiredParents(): List<Class<out WorkspaceEntity>>
    abstract fun equalsIgnoringEntitySource(other: Any?): Boolean
    abstract fun hashCodeIgnoringEntitySource(): Int

    @Suppress("UNCHECKED_CAST")
    public override fun clone(): WorkspaceEntityData<E> = super.clone() as WorkspaceEntityData<E>
}

abstract class WorkspaceEntityBase(private val data: WorkspaceEntityData<*>) : WorkspaceEntity {
    /** Where a property is read (the host records it; nothing is recorded here). */
    protected fun readField(name: String) {
    }

    abstract fun connectionIdList(): List<ConnectionId>

    /** A detached builder holding a copy of this entity's data. */
    fun copyToBuilder(): WorkspaceEntity.Builder<*> = data.clone().createDetachedEntity(emptyList())
}

abstract class ModifiableWorkspaceEntityBase<E : WorkspaceEntity, D : WorkspaceEntityData<E>>(private var result: D?) :
    WorkspaceEntity.Builder<E> {
    /** The storage the builder is added to, null while it is detached. */
    var diff: MutableEntityStorage? = null
    val modifiable = AtomicBoolean(true)
    val changedProperty: MutableSet<String> = mutableSetOf()

    fun getEntityData(): D = result!!

    /**
     * The flag is ignored and the one data object is returned; the IDE gives an attached builder a
     * copy to change.
     */
    fun getEntityData(forModification: Boolean): D = result!!

    protected fun checkModificationAllowed() {
        check(modifiable.get()) { "the entity cannot be modified now" }
    }

    /**
     * An empty body here; the IDE indexes the property's file URLs in the builder's storage.
     */
    protected fun index(builder: WorkspaceEntity.Builder<*>, name: String, value: Any?) {
    }

    protected fun updateChildToParentReferences(parents: Set<WorkspaceEntity>?) {
    }

    abstract fun checkInitialization()
    abstract fun connectionIdList(): List<ConnectionId>
    abstract fun afterModification()
    abstract fun relabel(dataSource: WorkspaceEntity, parents: Set<WorkspaceEntity>?)
    abstract fun index()
    abstract fun getEntityClass(): Class<E>

    /** Checks the data is complete and makes the entity of it. */
    fun build(): E {
        checkInitialization()
        afterModification()
        return getEntityData().newInstance()
    }
}
