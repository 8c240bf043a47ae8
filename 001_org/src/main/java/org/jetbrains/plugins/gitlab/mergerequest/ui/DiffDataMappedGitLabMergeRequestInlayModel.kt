/*
 * Defines inlays that are located in the diff, and selects from a list those whose location is
 * currently non-null.
 */
package org.jetbrains.plugins.gitlab.mergerequest.ui

import com.intellij.diff.util.Side
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/** An inlay of the diff placed through the diff data: its location, null while it is not in the shown file. */
interface DiffDataMappedGitLabMergeRequestInlayModel {
  /**
   * Each inlaysInFile call maps this flow to the model itself, or to null while the location is
   * null.
   */
  val location: Flow<Pair<Side, Int>?>
}

/** The models that are in the shown file, in their order, updated as their locations change. */
fun inlaysInFile(models: List<DiffDataMappedGitLabMergeRequestInlayModel>): Flow<List<DiffDataMappedGitLabMergeRequestInlayModel>> =
  if (models.isEmpty()) flowOf(emptyList())
  else FilterInFileMappedFlow(CombinedInlayModelsFlow(models.map { model -> model.location.map { it?.let { model } } }.toTypedArray()))
