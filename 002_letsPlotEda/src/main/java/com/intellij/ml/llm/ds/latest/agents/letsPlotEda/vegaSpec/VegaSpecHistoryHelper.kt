/*
 * Copies encoding field names back into the current Vega spec when the previous spec had a field
 * on a channel that still exists but has lost it. Channels holding a constant "value" are left
 * alone. Changes are made on a deep copy, and the result is always marked valid with no reply.
 */
package com.intellij.ml.llm.ds.latest.agents.letsPlotEda.vegaSpec

import com.intellij.ml.llm.ds.latest.agents.letsPlotEda.vegaSpec.handler.SpecHandlerUtil
import org.jetbrains.kotlinx.dataframe.DataFrame

object VegaSpecHistoryHelper {

  /**
   * Puts back encoding fields that the previous spec had but the current one lost,
   * as long as the channel still exists and is not a constant value.
   */
  fun restoreFieldsFromHistory(
    spec: Map<String, Any?>,
    df: DataFrame<Any?>?,
    prevSpec: Map<String, Any?>
  ): VegaSpecFix {
    val oldFields = getFields(prevSpec)
    val curFields = getFields(spec)

    val missingFields = mutableMapOf<List<String>, Any>()
    for ((oldPath, oldField) in oldFields) {
      // Paths have the form ["encoding", channel, "field"], so only channels whose field vanished
      // are considered.
      if (oldPath in curFields) continue

      val oldChannelPath = oldPath.dropLast(1)
      val (channelExists, channel) = getValueByPath(spec, oldChannelPath)
      // Example: previous x is {"field":"date","type":"temporal"} and current x is
      // {"type":"temporal"}, so x gets "date" back. If current x is {"value":5} or x is gone,
      // nothing is restored.
      if (channelExists && channel is Map<*, *> && "value" !in channel) {
        missingFields[oldChannelPath] = oldField
      }
    }

    // With nothing to restore, the original spec is returned uncopied.
    if (missingFields.isEmpty()) return VegaSpecFix(spec, true, null)

    val newSpec = SpecHandlerUtil.deepCopyMap(spec)

    for ((channelPath, newField) in missingFields) {
      val (channelExists, channel) = getValueByPath(newSpec, channelPath)
      if (channelExists && channel is MutableMap<*, *>) {
        @Suppress("UNCHECKED_CAST")
        val channelMap = channel as MutableMap<String, Any>

        channelMap["field"] = newField

        // The previous type is only copied when the channel has none. If the previous spec also
        // lacked a type, the channel stays without one.
        if ("type" !in channelMap) {
          val oldTypePath = channelPath + "type"
          val (oldTypeExists, oldTypeValue) = getValueByPath(prevSpec, oldTypePath)
          if (oldTypeExists) {
            channelMap["type"] = oldTypeValue!!
          }
        }
      }
    }

    return VegaSpecFix(newSpec, true, null)
  }

  /**
   * Keys ignore where an encoding block sits, so the same channel in several blocks collapses to
   * one entry, and toMap keeps the last one. The lookups later start at the spec root.
   */
  private fun getFields(s: Map<String, Any?>): Map<List<String>, Any> =
    SpecHandlerUtil.getSpecField(s, "encoding")
      .filterIsInstance<Map<String, Any?>>()
      .flatMap { encoding ->
        encoding
          .mapNotNull { (channelName, channelDef) ->
            if (channelDef is Map<*, *> && "field" in channelDef) {
              listOf("encoding", channelName, "field") to channelDef["field"]!!
            } else {
              null
            }
          }
      }.toMap()

  /**
   * Returns (false, null) when a key is absent or an intermediate value is not a map, and (true,
   * value) otherwise. This lets a present null be told apart from a missing key, e.g. path
   * [encoding, x] on {"encoding":{"x":null}} gives (true, null).
   */
  private fun getValueByPath(map: Map<String, Any?>, path: List<String>): Pair<Boolean, Any?> {
    var current: Any? = map
    for (key in path) {
      if (current is Map<*, *> && key in current) {
        current = current[key]
      } else {
        return false to null
      }
    }
    return true to current
  }
}
