/*
 * Describes full-line completion experiments as data. A group (FullLineExperiment) carries an id,
 * a switch for full-line completion, an optional target language, and two hooks that change
 * ModelSettings and FullLineLanguageSettings in place. A connector gives a language's experiments
 * as RawFullLineExperimentData records. The experiments function and release form a small builder:
 * each release call appends one record for the builder's language, and the list comes back in call
 * order.
 */
package org.jetbrains.completion.full.line.experiments

import org.jetbrains.completion.full.line.language.ModelSettings
import org.jetbrains.completion.full.line.language.supporters.FullLineLanguageSettings

/**
 * A group of an experiment: what it changes in the model and language settings of its target
 * language (of every language where that is null), and whether full-line completion is on in it.
 */
interface FullLineExperiment {
  /**
   * The group's number; the control group uses 0.
   */
  val id: Int
  val fullLineEnabled: Boolean
  val targetLanguageId: String?

  fun ModelSettings.modelSettingsSetup() {}

  /**
   * Both hooks have empty bodies, so a group that overrides neither leaves the settings as they
   * are. They mutate their receiver, which works because both settings classes hold var fields.
   */
  fun FullLineLanguageSettings.languageSettingsSetup() {}
}

/** Groups of every language. */
enum class CommonExperiments(override val id: Int, override val fullLineEnabled: Boolean = true) : FullLineExperiment {
  /** The control group: the settings stay as they are. */
  DefaultControl(0);

  /**
   * Null, so the control group is not bound to one language.
   */
  override val targetLanguageId: String? = null
}

/** Gives the experiments of a language. */
interface FullLineExperimentConnector {
  fun connect(languageId: String): List<RawFullLineExperimentData>
}

/** An experiment of a language in a release: whether it runs, the share of users in it, and its groups. */
data class RawFullLineExperimentData(
  val languageId: String,
  val release: String,
  var enabled: Boolean = true,
  var userFraction: Double = 0.0,
  var groups: List<FullLineExperiment> = emptyList(),
)

/**
 * Keeps the language id so that every release made in the block shares it.
 */
class FullLineExperimentsBuilder(val languageId: String) {
  /**
   * Only release fills this, in call order, and duplicates are kept: two release calls with the
   * same version give two records.
   */
  internal val experiments = mutableListOf<RawFullLineExperimentData>()
}

/** The experiments of a language, one per [release] in [block]. */
fun experiments(languageId: String, block: FullLineExperimentsBuilder.() -> Unit): List<RawFullLineExperimentData> =
  FullLineExperimentsBuilder(languageId).apply(block).experiments

/**
 * Makes the record from the builder's language, the given version and the constructor defaults
 * (enabled, a share of 0.0, no groups). It then lets the block set fields and appends the record.
 */
fun FullLineExperimentsBuilder.release(version: String, block: RawFullLineExperimentData.() -> Unit) {
  experiments += RawFullLineExperimentData(languageId, version).apply(block)
}
