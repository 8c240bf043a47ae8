/*
 * Top-level helpers for creating and changing SassScssDependenciesEntity, which Java sees under
 * one class name.
 */
@file:JvmName("SassScssDependenciesEntityModifications")

package org.jetbrains.plugins.scss.index.entities

import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.MutableEntityStorage
import com.intellij.platform.workspace.storage.url.VirtualFileUrl

/**
 * Runs the modification on a builder for the stored entity inside this mutable storage, then
 * returns the updated entity.
 */
fun MutableEntityStorage.modifySassScssDependenciesEntity(
  entity: SassScssDependenciesEntity,
  modification: SassScssDependenciesEntityBuilder.() -> Unit
): SassScssDependenciesEntity = modifyEntity(SassScssDependenciesEntityBuilder::class.java, entity, modification)

/**
 * Because of JvmOverloads, Java callers also get a variant without init. Creation hands everything
 * to the entity type's invoke operator.
 */
@JvmOverloads
@JvmName("createSassScssDependenciesEntity")
fun createSassScssDependenciesEntity(
  globalFunctionsFile: VirtualFileUrl,
  builtInModuleFiles: List<VirtualFileUrl>,
  entitySource: EntitySource,
  init: (SassScssDependenciesEntityBuilder.() -> Unit)? = null
): SassScssDependenciesEntityBuilder = SassScssDependenciesEntityType(globalFunctionsFile, builtInModuleFiles, entitySource, init)
