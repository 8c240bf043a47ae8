/*
 * Infers a column type from the text of one cell. Cheap character checks at fixed positions pick
 * at most one of the date, date-time or time regexes. If none applies or matches, the text is
 * tried as Int, then Long, then Double, and anything else is a string.
 */
package com.intellij.charts.dataframe.analyzing

import com.intellij.charts.dataframe.columns.DateTimeType
import com.intellij.charts.dataframe.columns.DateType
import com.intellij.charts.dataframe.columns.IntegerType
import com.intellij.charts.dataframe.columns.LongType
import com.intellij.charts.dataframe.columns.RealType
import com.intellij.charts.dataframe.columns.StringType
import com.intellij.charts.dataframe.columns.TableColumnType
import com.intellij.charts.dataframe.columns.TimeType
import java.util.regex.Pattern

class CsvTypeParser {

  fun parse(typeString: String, maxLengthForDouble: Int = Int.MAX_VALUE): TableColumnType {
    // Empty cells and the literal null both count as IntegerType.
    if (typeString.isEmpty() || typeString == "null") return IntegerType

    val patternType =
      when {

        // fast path in order to not check others:

        typeString.length == DATE_FORMAT_LENGTH && isDateLikePrefix(typeString) -> DATE_PATTERN to DateType

        // The minimum length keeps indexes 11 to 18, which isTimeLikePrefix(typeString, 11) reads,
        // in range.
        typeString.length >= DATE_TIME_FORMAT_MINIMUM_LENGTH &&
        isDateLikePrefix(typeString) &&
        isTimeLikePrefix(typeString, 11) -> DATE_TIME_PATTERN to DateTimeType

        typeString.length >= TIME_FORMAT_MINIMUM_LENGTH &&
        isTimeLikePrefix(typeString, 0) -> TIME_PATTERN to TimeType

        else -> null
      }

    // The full regex must still match; otherwise the text falls through to the numeric checks.
    patternType?.let { (pattern, tpe) ->
      if (pattern.matcher(typeString).matches())
        return tpe
    }

    try {
      typeString.toInt()
      // Numbers with a leading zero, such as 007, become StringType, while a lone 0 stays
      // IntegerType.
      if (typeString[0] == '0' && typeString.length > 1) // leading zero -> string
        return StringType
      return IntegerType
    }
    catch (_: NumberFormatException) {
      try {
        typeString.toLong()
        if (typeString[0] == '0' && typeString.length > 1) // leading zero -> string
          return StringType
        return LongType
      }
      catch (_: NumberFormatException) {
        // With a limit set, one dot and one minus sign are not counted; -12.5 against a limit of 3
        // counts 3 digits and is tried as Double.
        var probableDigitsCount = typeString.length
        if (maxLengthForDouble != Int.MAX_VALUE) {
          if (typeString.contains(".")) probableDigitsCount--
          if (typeString.contains("-")) probableDigitsCount--
        }
        // check only small Double values, check for Double is expensive
        if (probableDigitsCount <= maxLengthForDouble) {
          try {
            typeString.toDouble()
            return RealType
          }
          catch  (_: NumberFormatException) {

          }
        }
        return StringType
      }
    }
  }

  /**
   * Reads indexes 0, 4 and 9, so callers check the length first.
   */
  private fun isDateLikePrefix(typeString: String): Boolean {
    return typeString[0].isDigit() &&
           typeString[4] == '-' &&
           typeString[9].isDigit()
  }

  /**
   * Reads from, from + 2 and from + 7, so callers must guarantee the length.
   */
  private fun isTimeLikePrefix(typeString: String, from: Int): Boolean {
    return typeString[from].isDigit() &&
           typeString[from + 2] == ':' &&
           typeString[from + 7].isDigit()
  }

  companion object {

    private const val DATE_FORMAT_LENGTH: Int = "2024-02-29".length

    private const val TIME_FORMAT_MINIMUM_LENGTH: Int = "12:34:56".length

    private const val DATE_TIME_FORMAT_MINIMUM_LENGTH: Int = "2024-02-29 12:34:56".length

    /**
     * A date format in the range of years from 1000 to 2999.
     */
    private val DATE_PATTERN = Pattern.compile("([12]\\d{3}-(0[1-9]|1[0-2])-(0[1-9]|[12]\\d|3[01]))")

    /**
     * Hours and minutes with an optional colon, optional seconds and fraction, and an optional Z
     * or signed hour offset.
     */
    private val TIME_PATTERN =
      Pattern.compile("(\\d{2}):?(\\d{2})(?::?(\\d{2})(\\.\\d+)?)?(Z|(?:([+-]\\d{2})(?::?(\\d{2}))?))?")

    /**
     * Year, month and day with optional hyphens and an optional T or whitespace separator,
     * followed by the same time and zone parts as TIME_PATTERN.
     */
    private val DATE_TIME_PATTERN =
      Pattern.compile("(\\d{4})-?(\\d{2})-?(\\d{2})[T\\s]?(\\d{2}):?(\\d{2})(?::?(\\d{2})(\\.\\d+)?)?(Z|(?:([+-]\\d{2})(?::?(\\d{2}))?))?")
  }
}
