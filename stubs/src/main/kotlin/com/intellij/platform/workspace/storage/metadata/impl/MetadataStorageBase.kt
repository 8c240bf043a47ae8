// Stand-in for the host's MetadataStorageBase: the metadata of a plug-in's entity types by name,
// with a hash of each type (the host compares them with stored entities).
package com.intellij.platform.workspace.storage.metadata.impl

import com.intellij.platform.workspace.storage.metadata.model.StorageTypeMetadata

abstract class MetadataStorageBase {
    private val metadata = mutableMapOf<String, StorageTypeMetadata>()
    private val hashes = mutableMapOf<String, Int>()
    private var initialized = false

    protected abstract fun initializeMetadata()
    protected abstract fun initializeMetadataHash()

    protected fun addMetadata(typeMetadata: StorageTypeMetadata) {
        metadata[typeMetadata.fqName] = typeMetadata
    }

    protected fun addMetadataHash(typeFqn: String, hash: Int) {
        hashes[typeFqn] = hash
    }

    private fun ensureInitialized() = synchronized(this) {
        if (!initialized) {
            initializeMetadata()
            initializeMetadataHash()
            initialized = true
        }
    }

    fun getMetadataByTypeFqn(fqName: String): StorageTypeMetadata {
        ensureInitialized()
        return metadata[fqName] ?: error("no metadata of $fqName")
    }

    fun getHashByTypeFqn(fqName: String): Int? {
        ensureInitialized()
        return hashes[fqName]
    }
}
