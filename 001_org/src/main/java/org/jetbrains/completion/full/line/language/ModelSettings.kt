/*
 * Keeps a language's model settings as mutable data classes; ModelSettings owns one RAGSettings
 * and one FimSettings. ragEnabled and nativeLLaMAVersion are delegated properties, so reading or
 * writing them reads or writes contextSettings.enabled and revision. deepCopy exists because a
 * data class copy is shallow. A plain copy would share the same RAGSettings and FimSettings
 * objects, so changing one copy's context settings would change the defaults too.
 */
package org.jetbrains.completion.full.line.language

import com.intellij.lang.Language

/**
 * The completion model of a language: which model (the revision of its native bundle, and where it
 * comes from), whether it is on, the context it is given (retrieval, RAG) and fill-in-the-middle.
 */
data class ModelSettings(
  var language: Language?,
  var revision: String,
  var modelOrigin: String,
  var enabled: Boolean = true,
  val contextSettings: RAGSettings = RAGSettings(),
  var fimModel: Boolean = false,
  val fimSettings: FimSettings = FimSettings(),
) {
  /** The context settings, under the name the experiments give them. */
  val ragSettings: RAGSettings get() = contextSettings
  /**
   * The delegate is bound to this instance's contextSettings when the instance is made.
   * contextSettings is a val, so the delegate cannot move to another object, and a copy gets a
   * delegate to its own.
   */
  var ragEnabled: Boolean by contextSettings::enabled

  /** The native bundle of the model: its revision. */
  var nativeLLaMAVersion: String by this::revision

  /** A copy whose context and fill-in-the-middle settings are copies too. */
  fun deepCopy(): ModelSettings = copy(contextSettings = contextSettings.copy(), fimSettings = fimSettings.copy())
}

/**
 * Retrieval of the model's context: from which languages' files (by priority, or as additional
 * languages), similar or recent files, and how the files are cut into chunks. A value left null is
 * the engine's own.
 */
data class RAGSettings(
  var enabled: Boolean = false,
  var useSimilarFiles: Boolean = false,
  var languagePriority: Set<Language> = emptySet(),
  var useLanguagePriority: Boolean = false,
  var jaccardRagEnabled: Boolean = false,
  var recentContextEnabled: Boolean = false,
  var additionalLanguages: List<Language> = emptyList(),
  var useAdditionalLanguages: Boolean = false,
  var chunkSize: Int? = null,
  var chunkStride: Int? = null,
  var chunkContinuationSize: Int? = null,
  var cacheSimilarityThreshold: Double? = null,
  var chunksFilterThreshold: Double? = null,
  var filesTraversingLimit: Int? = null,
)

/** Fill-in-the-middle: how many lines after the caret are left out of the suffix (null: the engine's own). */
data class FimSettings(var nLinesToSkip: Int? = null)
