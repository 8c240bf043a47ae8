/*
 * Registers the workspace-model metadata for two types: an entity source object with one nullable
 * file URL property, and a workspace entity that holds an entity source, one file URL and a list
 * of file URLs. The storage base fills its tables by calling initializeMetadata and
 * initializeMetadataHash. The entity data class later looks up the entity's description by its
 * fully qualified name, so each fqName string here must match that lookup string character for
 * character.
 */
package org.jetbrains.plugins.scss.index.entities.impl

import com.intellij.platform.workspace.storage.metadata.impl.MetadataStorageBase
import com.intellij.platform.workspace.storage.metadata.model.EntityMetadata
import com.intellij.platform.workspace.storage.metadata.model.FinalClassMetadata
import com.intellij.platform.workspace.storage.metadata.model.OwnPropertyMetadata
import com.intellij.platform.workspace.storage.metadata.model.ValueTypeMetadata

internal object MetadataStorageImpl : MetadataStorageBase() {
  override fun initializeMetadata() {
    // The source type is registered as ObjectMetadata with EntitySource as its only supertype, and
    // virtualFileUrl is the only nullable property declared in this file.
    addMetadata(
      FinalClassMetadata.ObjectMetadata(
        fqName = "org.jetbrains.plugins.scss.index.entities.SassScssDependencySource",
        properties = listOf(
          OwnPropertyMetadata(
            name = "virtualFileUrl",
            valueType = ValueTypeMetadata.SimpleType.CustomType(
              type = FinalClassMetadata.KnownClass(fqName = "com.intellij.platform.workspace.storage.url.VirtualFileUrl"),
              isNullable = true,
            ),
            withDefault = false,
            isKey = false,
            isOpen = false,
            isOverride = false,
          ),
        ),
        superTypes = listOf(
          "com.intellij.platform.workspace.storage.EntitySource",
        ),
      )
    )
    // The entity lists entitySource first, then globalFunctionsFile and builtInModuleFiles. None
    // of them is a key, is open or has a default, and builderFqName points at the data class that
    // stores their values.
    addMetadata(
      EntityMetadata(
        fqName = "org.jetbrains.plugins.scss.index.entities.SassScssDependenciesEntity",
        properties = listOf(
          OwnPropertyMetadata(
            name = "entitySource",
            valueType = ValueTypeMetadata.SimpleType.CustomType(
              type = FinalClassMetadata.KnownClass(fqName = "com.intellij.platform.workspace.storage.EntitySource"),
              isNullable = false,
            ),
            withDefault = false,
            isKey = false,
            isOpen = false,
            isOverride = false,
          ),
          OwnPropertyMetadata(
            name = "globalFunctionsFile",
            valueType = ValueTypeMetadata.SimpleType.CustomType(
              type = FinalClassMetadata.KnownClass(fqName = "com.intellij.platform.workspace.storage.url.VirtualFileUrl"),
              isNullable = false,
            ),
            withDefault = false,
            isKey = false,
            isOpen = false,
            isOverride = false,
          ),
          OwnPropertyMetadata(
            name = "builtInModuleFiles",
            valueType = ValueTypeMetadata.ParameterizedType(
              primitive = ValueTypeMetadata.SimpleType.PrimitiveType(
                name = "List",
                isNullable = false,
              ),
              parameterTypes = listOf(
                ValueTypeMetadata.SimpleType.CustomType(
                  type = FinalClassMetadata.KnownClass(fqName = "com.intellij.platform.workspace.storage.url.VirtualFileUrl"),
                  isNullable = false,
                ),
              ),
            ),
            withDefault = false,
            isKey = false,
            isOpen = false,
            isOverride = false,
          ),
        ),
        superTypes = listOf(
          "com.intellij.platform.workspace.storage.WorkspaceEntity",
        ),
        extProperties = emptyList(),
        builderFqName = "org.jetbrains.plugins.scss.index.entities.impl.SassScssDependenciesEntityData",
        listType = false,
      )
    )
  }

  /**
   * One hash is registered per type. The three fqNames are the entity, the EntitySource supertype
   * and the source object, the same names used in initializeMetadata.
   */
  override fun initializeMetadataHash() {
    addMetadataHash(typeFqn = "org.jetbrains.plugins.scss.index.entities.SassScssDependenciesEntity", hash = -464724053)
    addMetadataHash(typeFqn = "com.intellij.platform.workspace.storage.EntitySource", hash = 1511338911)
    addMetadataHash(typeFqn = "org.jetbrains.plugins.scss.index.entities.SassScssDependencySource", hash = 25107883)
  }
}
