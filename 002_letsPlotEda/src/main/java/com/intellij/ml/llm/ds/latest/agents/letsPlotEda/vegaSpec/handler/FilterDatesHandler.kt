/*
 * Rewrites date-like values in Vega-Lite filter transforms on temporal fields into Vega-Lite
 * datetime objects, and collects a message for each value it cannot convert. handle copies the
 * spec, walks each transform list and passes every filter transform to fixFilterByDate. That
 * method validates the filter, flattens one level of and/or/not, and sends each predicate on a
 * temporal field to fixDatetimeFilterPredicate. This last step converts scalars or array elements
 * through convertToVlDatetime and edits the predicate maps in place. A field counts as temporal by
 * its DataFrame column type, or else by the spec's encoding types.
 */
package com.intellij.ml.llm.ds.latest.agents.letsPlotEda.vegaSpec.handler

import com.intellij.ml.llm.ds.latest.agents.letsPlotEda.vegaSpec.VegaSpecFix
import com.intellij.ml.llm.ds.latest.agents.letsPlotEda.vegaSpec.VegaSpecFixHandler
import java.time.temporal.Temporal
import kotlin.reflect.KClass
import org.jetbrains.kotlinx.dataframe.DataColumn
import org.jetbrains.kotlinx.dataframe.DataFrame

class FilterDatesHandler : VegaSpecFixHandler {
    override fun handle(spec: Map<String, Any?>, df: DataFrame<Any?>?): VegaSpecFix {
        // Messages from every filter transform accumulate here. Any non-null reply marks the
        // result invalid, even when some fixes were applied.
        var reply: String? = null
        var specChanged = false
        val mutableSpec = SpecHandlerUtil.deepCopyMap(spec)

        val transforms = SpecHandlerUtil.getSpecField(mutableSpec, "transform")
        for (transformList in transforms) {
            if (transformList !is List<*>) {
                continue
            }

            // Treat the list as mutable so fixed transforms can be replaced in place
            @Suppress("UNCHECKED_CAST")
            val transformMutableList = transformList as MutableList<Any?>

            // Looping by index lets a fixed transform replace the old one at the same position, so
            // the order of transforms is kept.
            for (i in transformMutableList.indices) {
                val trans = transformMutableList[i]
                if (trans !is Map<*, *>) {
                    continue
                }

                @Suppress("UNCHECKED_CAST")
                val transMap = trans as Map<String, Any?>

                if (getTransformType(transMap) != "filter") {
                    continue
                }

                // The original spec is passed, so field-type lookups read the untouched encodings.
                // Only the "filter" entry of the returned map is used, and only when fixed is
                // true.
                val (fixed, filterDict, filtersReply) = fixFilterByDate(spec, df, transMap)
                reply = SpecHandlerUtil.appendReply(reply, filtersReply)

                if (fixed) {
                    @Suppress("UNCHECKED_CAST")
                    val mutableTrans = transMap.toMutableMap()
                    mutableTrans["filter"] = filterDict["filter"]!!
                    transformMutableList[i] = mutableTrans
                    specChanged = true
                }
            }
        }

        // When nothing changed, the caller's own spec object is returned rather than the copy.
        return if (!specChanged) {
            VegaSpecFix(spec, isValidSpec = reply == null, reply = reply)
        } else {
            VegaSpecFix(mutableSpec, isValidSpec = reply == null, reply = reply)
        }
    }

    companion object {
        /**
         * Key order decides the type, so a transform holding both filter and calculate counts as a
         * filter.
         */
        private fun getTransformType(trans: Map<String, Any?>): String? {
            return when {
                "filter" in trans -> "filter"
                "calculate" in trans -> "calculate"
                "aggregate" in trans -> "aggregate"
                "bin" in trans -> "bin"
                "timeUnit" in trans -> "timeUnit"
                else -> null
            }
        }

        /**
         * Returns whether any predicate changed, then either a map holding only the rewritten
         * "filter" or the original transform, and then any messages.
         */
        fun fixFilterByDate(
            spec: Map<String, Any?>,
            df: DataFrame<*>?,
            filterDict: Map<String, Any?>
        ): Triple<Boolean, Map<String, Any?>, String?> {
            val ranges = SpecHandlerUtil.getSpecField(filterDict, "range")
            // When every range value is a two-element list, validation sees a copy with those
            // elements overwritten. Everything after validation reads the unmodified filterDict.
            val patchedFiltDict = if (ranges.isNotEmpty() && ranges.all { it is List<*> && it.size == 2 }) {
                val patched = SpecHandlerUtil.deepCopyMap(filterDict)
                val patchedRanges = SpecHandlerUtil.getSpecField(patched, "range")
                for (range in patchedRanges) {
                    if (range is MutableList<*>) {
                        @Suppress("UNCHECKED_CAST")
                        val mutableRange = range as MutableList<Any?>
                        mutableRange[0] = 1
                        mutableRange[1] = 2
                    }
                }
                patched
            } else {
                filterDict
            }

            val (validSchema, reply) = validateFilterTransformSchema(patchedFiltDict)
            if (!validSchema) {
                return Triple(false, filterDict, reply)
            }

            val filter = filterDict["filter"]
            if (filter !is Map<*, *>) {
                // A string expression passes validation but stops here with no reply, so it is
                // left as it is.
                return Triple(false, filterDict, null)
            }

            @Suppress("UNCHECKED_CAST")
            val filterCopy = SpecHandlerUtil.deepCopyMap(filter as Map<String, Any?>)

            // Flatten the filter into a list of filters
            val filters = mutableListOf<Map<String, Any?>>()
            val compositionOps = listOf("and", "or", "not")
            var isComposition = false

            // Only the first operator found in the order and, or, not is flattened; a filter with
            // both "and" and "or" uses only "and". Nested compositions stay as maps without
            // "field" and are skipped further down.
            for (op in compositionOps) {
                if (op in filterCopy) {
                    val opFilt = filterCopy[op]
                    if (op == "and" || op == "or") {
                        if (opFilt !is List<*>) {
                            // The empty map here is never read, because handle uses the second
                            // element only when fixed is true.
                            return Triple(false, emptyMap(), "The \"$op\" section in the \"filter\" transform must be an array!")
                        }
                        @Suppress("UNCHECKED_CAST")
                        filters.addAll(opFilt as List<Map<String, Any?>>)
                    } else {
                        @Suppress("UNCHECKED_CAST")
                        filters.add(opFilt as Map<String, Any?>)
                    }
                    isComposition = true
                    break
                }
            }

            if (!isComposition) {
                // A plain predicate is the copy itself, so edits to it change filterCopy directly.
                filters.add(filterCopy)
            }

            var fixed = false
            var combinedReply: String? = null

            // Each flt is the same map object held inside filterCopy, so in-place edits by
            // fixDatetimeFilterPredicate show up in the filterCopy returned below.
            for (flt in filters) {
                @Suppress("UNCHECKED_CAST")
                val fltMap = flt as MutableMap<String, Any?>

                // Predicates on non-temporal fields are skipped without a message.
                if (!specIsTemporalField(spec, df, fltMap["field"])) {
                    continue
                }

                val (isFltFixed, fltReply) = fixDatetimeFilterPredicate(fltMap)
                combinedReply = SpecHandlerUtil.appendReply(combinedReply, fltReply)
                if (isFltFixed) {
                    fixed = true
                }
            }

            return if (fixed) {
                Triple(true, mapOf("filter" to filterCopy), combinedReply)
            } else {
                Triple(false, filterDict, combinedReply)
            }
        }

        /**
         * Uses the first predicate key found in the listed order and edits filt in place. Returns
         * whether the value was replaced, along with any messages.
         */
        private fun fixDatetimeFilterPredicate(filt: MutableMap<String, Any?>): Pair<Boolean, String?> {
            val vlFieldPredicates = listOf("equal", "lt", "lte", "gt", "gte", "range", "oneOf")
            val op = vlFieldPredicates.find { it in filt } ?: return Pair(false, null)

            var reply: String? = null
            var isFixed = false

            val opVal = filt[op]
            val filterTimeUnit = filt["timeUnit"]

            // Scalar comparisons such as equal, lt and gte convert a single value.
            if (op != "range" && op != "oneOf") {
                val (fixedOpVal, replyVal) = convertToVlDatetime(opVal, filterTimeUnit)
                reply = SpecHandlerUtil.appendReply(reply, replyVal)
                if (fixedOpVal != null) {
                    filt[op] = fixedOpVal
                    isFixed = true
                }
            } else {
                if (op == "range" && (opVal !is List<*> || opVal.size != 2)) {
                    reply = "\"range\" in the filter transform must be a 2-element array!"
                } else if (op == "oneOf" && opVal !is List<*>) {
                    reply = "\"oneOf\" in the filter transform must be an array!"
                } else {
                    @Suppress("UNCHECKED_CAST")
                    val array = opVal as List<Any?>
                    val newArray = mutableListOf<Any?>()
                    var arrayChanged = false

                    // Elements that cannot be converted are kept as they are. For example,
                    // ["2020", true] becomes [{year: 2020}, true].
                    for (rangeValue in array) {
                        val (fixedOpVal, replyVal) = convertToVlDatetime(rangeValue, filterTimeUnit)
                        reply = SpecHandlerUtil.appendReply(reply, replyVal)
                        if (fixedOpVal != null) {
                            newArray.add(fixedOpVal)
                            arrayChanged = true
                        } else {
                            newArray.add(rangeValue)
                        }
                    }

                    if (arrayChanged) {
                        filt[op] = newArray
                        isFixed = true
                    }
                }
            }

            return Pair(isFixed, reply)
        }

        /**
         * Returns the converted value, or null when there is none, together with a message.
         * Boolean and Map values match no branch and come back as (null, null), so they stay
         * unchanged and raise no message. Numbers that are not Int, such as Long or Double, hit
         * the first branch.
         */
        private fun convertToVlDatetime(opVal: Any?, filterTimeUnit: Any?): Pair<Any?, String?> {
            var fixedOpVal: Any? = null
            var reply: String? = null

            when {
                opVal !is String && opVal !is Int && opVal !is Boolean && opVal !is Map<*, *> -> {
                    reply = "Invalid type for temporal field '$opVal' in 'filter'!"
                }
                // With a timeUnit set, integers are left alone with no reply. Without one, only
                // 4-digit values become years: 2020 gives {year: 2020}, 12 is rejected. A digit
                // string beyond Int range is rejected the same way.
                opVal is Int || (opVal is String && opVal.matches(Regex("\\d+"))) -> {
                    val intVal = if (opVal is Int) opVal else (opVal as String).toIntOrNull()
                    if (filterTimeUnit == null) {
                        if (intVal != null && intVal.toString().length == 4) {
                            fixedOpVal = mapOf("year" to intVal)
                        } else {
                            reply = "'$opVal' is not a valid Vega-Lite datetime! Are you missing a 'timeUnit'?"
                        }
                    }
                }
                opVal is String -> {
                    try {
                        val vlDatetime = SpecHandlerUtil.parseStringToVlDatetime(opVal)
                        // When timeUnit names a key present in the parsed map, only that component
                        // is kept. For example, timeUnit "year" with a parsed map holding year
                        // 2020 yields 2020. Any exception from parsing becomes the reply below.
                        fixedOpVal = if (filterTimeUnit != null && vlDatetime is Map<*, *> && vlDatetime.containsKey(filterTimeUnit)) {
                            vlDatetime[filterTimeUnit]
                        } else {
                            vlDatetime
                        }
                    } catch (e: Exception) {
                        reply = "Couldn't parse '$opVal' as a valid Vega-Lite datetime!"
                    }
                }
            }

            return Pair(fixedOpVal, reply)
        }

        /**
         * The DataFrame is checked first. If df is null, lacks the column, or holds a non-temporal
         * column, the spec's encoding types decide.
         */
        private fun specIsTemporalField(spec: Map<String, Any?>, df: DataFrame<*>?, field: Any?): Boolean {
            if (field !is String) {
                return false
            }

            return when {
                df != null && field in df.columnNames() && df[field].isTemporalColumn() -> true
                else -> SpecHandlerUtil.getSpecEncodingFieldTypes(spec)[field] == "temporal"
            }
        }

        /**
         * A string filter is accepted as it is. A map passes if it has any one of the listed keys,
         * so {"field": "x"} alone passes.
         */
        private fun validateFilterTransformSchema(filtDict: Map<String, Any?>): Pair<Boolean, String?> {
            if ("filter" !in filtDict) {
                return Pair(false, "Missing 'filter' field in filter transform")
            }

            val filter = filtDict["filter"]
            if (filter !is String && filter !is Map<*, *>) {
                return Pair(false, "Filter must be a string expression or object")
            }

            if (filter is Map<*, *>) {
                @Suppress("UNCHECKED_CAST")
                val filterMap = filter as Map<String, Any?>
                val validOps = setOf("field", "and", "or", "not", "equal", "lt", "lte", "gt", "gte", "range", "oneOf")
                val hasValidOp = filterMap.keys.any { it in validOps }
                if (!hasValidOp) {
                    return Pair(false, "Invalid filter predicate structure")
                }
            }

            return Pair(true, null)
        }

        /**
         * Checks that the column's type classifier is a KClass whose Java class implements
         * java.time.temporal.Temporal, as java.time.LocalDate does.
         */
        private fun DataColumn<*>.isTemporalColumn(): Boolean {
            return this.type().classifier.let { classifier ->
                classifier is KClass<*> && Temporal::class.java.isAssignableFrom(classifier.java)
            }
        }
    }
}
