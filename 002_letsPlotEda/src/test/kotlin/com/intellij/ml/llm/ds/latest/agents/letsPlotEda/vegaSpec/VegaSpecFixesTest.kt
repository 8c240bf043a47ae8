/*
 * Tests VegaSpecFixes.validateAndFix, which takes a parsed Vega-Lite spec, the data frame it plots
 * and earlier specs. It returns whether the spec is valid, the possibly repaired spec, and a reply
 * for the model when the spec is rejected. Each test feeds in one kind of fault and checks that it
 * is either repaired in place or sent back with a specific message.
 */
package com.intellij.ml.llm.ds.latest.agents.letsPlotEda.vegaSpec

import com.intellij.dataspell.jupyter.customCells.visualization.letsPlot.PlotSpecsUtil
import java.time.LocalDate
import kotlin.reflect.typeOf
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.jetbrains.kotlinx.dataframe.DataColumn
import org.jetbrains.kotlinx.dataframe.api.Infer
import org.jetbrains.kotlinx.dataframe.api.toDataFrame
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** Each handler repairs the spec it is for, and a correct spec passes unchanged. */
class VegaSpecFixesTest {
  /**
   * Infer.Type lets each column take the actual type of its values: LocalDate for day, String for
   * kind and Int for value.
   */
  private val df = listOf(
    DataColumn.create("day", listOf(LocalDate.of(2020, 1, 1), LocalDate.of(2021, 6, 1)), typeOf<Any?>(), Infer.Type),
    DataColumn.create("kind", listOf("a", "b"), typeOf<Any?>(), Infer.Type),
    DataColumn.create("value", listOf(1, 2), typeOf<Any?>(), Infer.Type),
  ).toDataFrame()

  /**
   * Parses JSON into plain maps and lists, so expected and actual specs compare with equals.
   */
  private fun spec(json: String) = PlotSpecsUtil.convertJsonObject(Json.parseToJsonElement(json).jsonObject)

  /**
   * Each history entry is parsed the same way and keeps its position; the last entry is the
   * previous spec.
   */
  private fun fix(json: String, history: List<String> = emptyList()) = VegaSpecFixes.validateAndFix(spec(json), df, history.map { spec(it) })

  @Test
  fun `a correct spec passes every handler unchanged`() {
    // The spec uses a timeUnit, an aggregate, a colour domain the data contains and a
    // datetime-object filter, so every handler meets a case it must leave alone.
    val json = """{"mark":"line","encoding":{"x":{"field":"day","type":"temporal","timeUnit":"year"},"y":{"field":"value","aggregate":"sum","type":"quantitative"},
      "color":{"field":"kind","type":"nominal","scale":{"domain":["a","b"]}}},"transform":[{"filter":{"field":"day","gte":{"year":2020}}}]}"""
    val result = fix(json)
    assertTrue(result.isValidSpec)
    assertNull(result.reply)
    assertEquals(spec(json), result.spec)
  }

  @Test
  fun `a top-level facet moves into the encoding, and one beside encoding facets is sent back`() {
    // With no clash, the facet's row channel is merged into encoding and the top-level facet is
    // removed.
    val merged = fix("""{"mark":"point","facet":{"row":{"field":"kind"}},"encoding":{"x":{"field":"value"}}}""")
    assertTrue(merged.isValidSpec)
    assertEquals(spec("""{"mark":"point","encoding":{"x":{"field":"value"},"row":{"field":"kind"}}}"""), merged.spec)

    // Here encoding already holds a column facet, so the spec is returned as invalid with the
    // corrective reply.
    val clash = fix("""{"mark":"point","facet":{"row":{"field":"kind"}},"encoding":{"column":{"field":"kind"}}}""")
    assertFalse(clash.isValidSpec)
    assertTrue(clash.reply!!.startsWith("`encoding` and `facet` are not allowed"))
  }

  @Test
  fun `transforms inside an encoding channel are sent back`() {
    // Both a filter key in x and a fold object used as y's field count; the reply lists each one
    // as a (channel, key) pair in encoding order.
    val result = fix("""{"mark":"bar","encoding":{"x":{"field":"kind","filter":"datum.value > 1"},"y":{"field":{"fold":["value"]}}}}""")
    assertFalse(result.isValidSpec)
    assertEquals(CORRECTIVE_START + "[(x, filter), (y, field)].", result.reply!!.lines().first())
  }

  @Test
  fun `dates in filters on temporal fields become datetime objects, and unreadable ones are sent back`() {
    // The range strings on the date field day become datetime objects: a full date gets every part
    // down to milliseconds, and a bare year gets only year. The filter on the text column kind
    // keeps its string.
    val result = fix("""{"mark":"point","encoding":{"x":{"field":"day","type":"temporal"}},
      "transform":[{"filter":{"field":"day","range":["2020-03-04","2021"]}},{"filter":{"field":"kind","equal":"2020"}}]}""")
    assertTrue(result.isValidSpec)
    val filters = (result.spec["transform"] as List<*>).map { (it as Map<*, *>)["filter"] }
    assertEquals(spec("""{"field":"day","range":[{"year":2020,"month":3,"date":4,"hours":0,"minutes":0,"seconds":0,"milliseconds":0},{"year":2021}]}"""), filters[0])
    assertEquals(mapOf("field" to "kind", "equal" to "2020"), filters[1])

    // A string that cannot be read as a date makes the spec invalid and is quoted back in the
    // reply.
    val bad = fix("""{"mark":"point","transform":[{"filter":{"field":"day","lt":"last spring"}}]}""")
    assertFalse(bad.isValidSpec)
    assertEquals("Couldn't parse 'last spring' as a valid Vega-Lite datetime!", bad.reply)

    // Fractional seconds are read; a millisecond timestamp is sent back, not thrown on.
    val fraction = fix("""{"mark":"point","transform":[{"filter":{"field":"day","lt":"2020-03-01T10:20:30.5Z"}}]}""")
    assertTrue(fraction.isValidSpec)
    assertNull(fraction.reply)
    // Digits alone are taken as a timestamp and refused, with a hint about timeUnit.
    val millis = fix("""{"mark":"point","transform":[{"filter":{"field":"day","gt":"1583058000000"}}]}""")
    assertFalse(millis.isValidSpec)
    assertEquals("'1583058000000' is not a valid Vega-Lite datetime! Are you missing a 'timeUnit'?", millis.reply)
  }

  @Test
  fun `colour domains that the data lacks and scale domains holding null are dropped`() {
    // Domain [a, z] contains z, which kind lacks, so the whole domain is dropped; [0, null] is
    // dropped because it holds null. Both scale objects remain, empty.
    val result = fix("""{"mark":"point","encoding":{"color":{"field":"kind","type":"nominal","scale":{"domain":["a","z"]}},
      "y":{"field":"value","type":"quantitative","scale":{"domain":[0,null]}}}}""")
    assertTrue(result.isValidSpec)
    assertEquals(spec("""{"mark":"point","encoding":{"color":{"field":"kind","type":"nominal","scale":{}},
      "y":{"field":"value","type":"quantitative","scale":{}}}}"""), result.spec)
  }

  @Test
  fun `fields that the last spec had come back from the history, unless the channel became a constant`() {
    // There are two history entries, and only the last one, previous, supplies fields.
    val previous = """{"mark":"bar","encoding":{"x":{"field":"kind","type":"nominal"},"color":{"field":"kind"}}}"""
    // x has lost its field and type, so both are copied from previous while its axis title stays;
    // color now holds a constant value, so no field is added to it.
    val result = fix("""{"mark":"bar","encoding":{"x":{"axis":{"title":"Kind"}},"color":{"value":"red"}}}""", listOf("{}", previous))
    assertEquals(spec("""{"mark":"bar","encoding":{"x":{"axis":{"title":"Kind"},"field":"kind","type":"nominal"},"color":{"value":"red"}}}"""), result.spec)
  }

  private companion object {
    /**
     * The first line of the reply for transforms found in encoding; the list of (channel, key)
     * pairs follows it.
     */
    const val CORRECTIVE_START = "The following transforms are not allowed to appear in the `encoding` section: "
  }
}
