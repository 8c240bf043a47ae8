/*
 * Infers the layout of CSV text from a sample: column names, column types, the delimiter, the
 * quote character and whether the first row is a header. A character-level state machine
 * (CsvHeaderParser) reads one row per call and passes each field to addField, which records the
 * field text, its name and its type. startAnalysis and continueAnalysis load text and run
 * analyzeImpl, which parses rows until rowsCount rows are finished. If the text ends in the middle
 * of a row, it returns a request for more text instead, carrying a partial result once types
 * exist. The first row supplies the names, and later rows merge their types column by column
 * through parsedIterator.
 */
package com.intellij.charts.dataframe.analyzing

import com.intellij.charts.dataframe.columns.IntegerType
import com.intellij.charts.dataframe.columns.StringType
import com.intellij.charts.dataframe.columns.TableColumnType
import com.intellij.openapi.util.InvalidDataException
import kotlin.math.abs

/**
 * Samples up to rowsCount rows (a negative value means no limit) and infers column names, column
 * types, delimiter, quote and whether the first row is a header. With keepRows, [rows] keeps each
 * row's fields as they were read.
 */
class CsvFileAnalyzer(
  private val rowsCount: Int = 2,
  private val knownDelimiter: Char? = null,
  private val strict: Boolean = false,
  private val fixedNoHeader: Boolean? = null,
  knownQuote: Char? = null,
  offsetMap: List<Int>? = null,
  private val keepRows: Boolean = false,
) : StructuredFileAnalyzer() {
  /** The fields of each row read so far (header included, quotes kept): the texts the types were found on. */
  val rows = mutableListOf<MutableList<String>>()
  /**
   * True once the current row has its list in rows. analyzeImpl clears it when a row finishes, so
   * the next field opens a new list.
   */
  private var rowOpen = false

  private val headerParser = CsvHeaderParser(offsetMap)

  private val typeParser = CsvTypeParser()
  private val parsedNames = mutableListOf<String>()
  private val parsedTypes = mutableListOf<TableColumnType>()

  /**
   * Null while a row's types are being appended to parsedTypes. After a data row finishes, it
   * holds a fresh iterator that the next row walks to merge types.
   */
  private var parsedIterator: MutableListIterator<TableColumnType>? = null

  /**
   * Number of finished rows. It is also the row index used for the delimiter counts.
   */
  private var rowsProcessed = 0
  /**
   * fixedNoHeader takes precedence. Otherwise this starts false and addType may switch it to true
   * during the first row.
   */
  private var noHeader = fixedNoHeader ?: false
  /**
   * For each candidate character, a list indexed by row of how often it split fields in that row.
   */
  private val delimiters = mutableMapOf<Char, ArrayList<Int>>()
  var expectedQuote: Char? = knownQuote
  /**
   * Fallback result for findDelimiter, updated on every counted delimiter.
   */
  private var lastDelimiter = ','

  override fun continueAnalysis(nextPart: String): AnalyzerState {
    // The text is appended and the parser keeps its offset, so parsing resumes where the last part
    // stopped.
    headerParser.addText(nextPart)
    return analyzeImpl()
  }

  override fun startAnalysis(startPart: String): AnalyzerState {
    headerParser.text = startPart
    return analyzeImpl()
  }

  fun getCurrentResult(): CsvAnalysisSuccess {
    // May be called at any point; the header flag is the inverse of noHeader.
    return CsvAnalysisSuccess(extractData(), findDelimiter(), !noHeader, expectedQuote)
  }

  private fun extractData(): List<CsvField> {
    // With a header and no finished data row, parsedTypes is empty because analyzeImpl cleared the
    // header's types, so every name is paired with StringType.
    return if (noHeader || parsedTypes.isNotEmpty()) {
      // In strict mode a count mismatch throws; otherwise the names are fitted to the types below.
      if (strict && parsedTypes.size != parsedNames.size) throw InvalidDataException(
        "Column count mismatch, columns expected: ${parsedNames.size}, columns found: ${parsedTypes.size}")
      // Names are padded or trimmed to match the type count before they are paired with the types.
      if (parsedTypes.size > parsedNames.size) {
        val i = parsedTypes.size - parsedNames.size
        for (i in 0 until i)
          parsedNames.add("Unnamed field #${i + 1}")
      }
      else if (parsedTypes.size < parsedNames.size)
        (parsedNames.take(parsedTypes.size)).let {
          parsedNames.clear()
          parsedNames.addAll(it) }
      // Without a header, the names read from the first row are replaced by "Field #1", "Field #2"
      // and so on; only their count is used.
      val data = if (noHeader) parsedTypes.zip((0..parsedNames.size - 1).map { "Field #${it + 1}" })
      else parsedTypes.zip(parsedNames)
      // For example, types [Integer, String] with names ["id", "name"] become CsvField("id",
      // Integer) and CsvField("name", String).
      data.map { (tpe, name) -> CsvField(name, tpe) }
    } else parsedNames.map { CsvField(it, StringType) }
  }

  private fun shouldContinue(): Boolean {
    // With rowsCount = 2, parsing stops after two finished rows; a negative value parses until the
    // text runs out.
    return rowsCount < 0 || rowsProcessed < rowsCount
  }

  private fun analyzeImpl(): AnalyzerState {
    while (shouldContinue()) {
      when (parserRun()) {
        CsvParserState.FINISHED -> {
          rowsProcessed++
          rowOpen = false
          // After a header row, its types only served to decide noHeader, so they are dropped and
          // the next row rebuilds the list. After a data row, the next row is merged into the
          // existing types.
          if (noHeader || rowsProcessed > 1) parsedIterator = parsedTypes.listIterator()
          else parsedTypes.clear()
          // Puts the parser back to START_ENTRY, so the next parse call starts a new row at the
          // current offset.
          headerParser.reset()
        }
        else -> return nextSampleRequest()
      }
    }
    return getCurrentResult()
  }

  private fun parserRun(): CsvParserState {
    headerParser.parse()
    return headerParser.state
  }

  /**
   * Reached when parse stopped before finishing a row, which means the text is used up.
   */
  private fun nextSampleRequest(): NextPartNeeded {
    return if (parsedTypes.isNotEmpty()) PartialSuccessImpl(extractData()) else NextPartNeededImpl()
  }

  /**
   * Set after the first line break is processed; from then on addName ignores fields, so only the
   * first row supplies names.
   */
  private var headerOver = false

  private fun addName(name: String) {
    if (!headerOver) parsedNames.add(name)
  }

  private fun addType(typeString: String) {
    addType(typeParser.parse(typeString))
  }

  private fun addType(newType: TableColumnType) {
    val iterator = parsedIterator
    when (iterator) {
      null -> {
        parsedTypes.add(newType)
        // A non-string field in the first row (such as 42) marks that row as data, unless
        // fixedNoHeader already decided.
        if (newType != StringType && rowsProcessed == 0 && fixedNoHeader == null) noHeader = true
      }
      else -> {
        // A row with more fields than the merged columns has its extra fields ignored.
        if (!iterator.hasNext()) {
          reportError("Lines size mismatch")
          return
        }
        val oldType = iterator.next()
        // The column's type is widened by union with this row's type.
        iterator.set(oldType.union(newType))
      }
    }
  }

  private fun addField(text: String) {
    keepField(text)
    addName(text)
    addType(text)
  }

  private fun keepField(text: String) {
    if (!keepRows) return
    // The first field of each row opens a new list.
    if (!rowOpen) rows += mutableListOf<String>()
    rowOpen = true
    rows.last() += text
  }

  private fun countDelimiter(d: Char) {
    // When the delimiter is given, nothing is counted and findDelimiter returns it directly.
    if (knownDelimiter != null) { return }
    val counter = delimiters.getOrPut(d) { arrayListOf() }
    // The list is padded with zeros up to this row index, then the row's slot is incremented. A row
    // with three commas, for example, stores 3 in its slot.
    if (counter.size <= rowsProcessed) for (i in counter.size..rowsProcessed) counter.add(i, 0)
    counter[rowsProcessed] += 1
    lastDelimiter = d
  }

  private fun findDelimiter(): Char {
    if (knownDelimiter != null) return knownDelimiter
    for ((c, list) in delimiters) {
      if (list.isEmpty() || list[0] <= 0) continue
      // First choice: a delimiter with the same positive count in every row, for example commas
      // counted [3, 3, 3].
      if (list.all { it == list[0] }) return c
    }

    for ((c, list) in delimiters) {
      if (list.isEmpty() || list[0] <= 0) continue
      // Second choice: a count shared by a strict majority; for [2, 2, 2, 2, 1] the first count
      // appears 4 times, which is more than 5 / 2 + 1 = 3.
      if (list.count { it == list[0] } > ((list.size / 2) + 1)) return c
    }

    // Third choice: candidates with a nonzero count in every recorded row and enough rows. Only a
    // single such candidate is accepted.
    val onEveryLine = delimiters.filter { (_, list) -> list.isNotEmpty() && list.size >= (rowsProcessed - 3) && (!list.contains(0)) }

    if (onEveryLine.size == 1) {
      return onEveryLine.keys.first()
    }
    // Otherwise the most recently counted delimiter wins, and ',' if none was counted.
    return lastDelimiter
  }

  private fun reportError(msg: String) {
  }

  /**
   * Reads from text at offset until a row ends or the text runs out. When offsetMap is given, its
   * entries are the positions of delimiters in ascending order, with negative entries for line
   * breaks; they replace character-based detection.
   */
  private inner class CsvHeaderParser(offsetMap: List<Int>?) {
    private val currentField = StringBuilder()
    private val offsetsIterator = offsetMap?.listIterator()
    /**
     * The next position from offsetMap still to be reached; null once the list is used up.
     */
    private var currentDelOffset: Int? = if (offsetsIterator != null && offsetsIterator.hasNext())
      offsetsIterator.next() else null
    var text: String = ""
    var state = CsvParserState.START_ENTRY
      private set
    private var offset = 0

    private fun addEmptyField() {
      keepField("")
      addName("")
      // An empty field is typed IntegerType directly rather than being parsed from empty text.
      addType(IntegerType)
      afterNewField()
    }

    private fun addCurrentField() {
      addField(currentField.toString())
      afterNewField()
    }

    private fun afterNewField() {
      currentField.setLength(0)
      state = CsvParserState.AFTER_ENTRY
    }

    private fun lookUp(i: Int): Char? {
      // Relative to the current offset; null past the end of the text.
      val j = i + offset
      return if (j >= text.length) null else text[j]
    }

    private fun isDelimiterOffset(): Boolean {
      if (currentDelOffset != null && offsetsIterator != null) when {
        // Needs an exact match, so a negative line-break entry never matches here.
        currentDelOffset == offset -> {
          currentDelOffset = if (offsetsIterator.hasNext()) offsetsIterator.next() else null
          return true
        }
        else -> return false
      }
      else return false
    }

    // Negative offsets mark line breaks
    private fun isNewLineOffset(): Boolean {
      if (currentDelOffset != null && offsetsIterator != null) when {
        // Compares the absolute value but consumes only negative entries; a positive entry at this
        // offset leaves it for isDelimiterOffset.
        abs(currentDelOffset!!) == offset -> {
          if ((currentDelOffset!!) < 0) {
            currentDelOffset = if (offsetsIterator.hasNext()) offsetsIterator.next() else null
            return true
          }
          else return false
        }
        else -> return false
      }
      else return false
    }

    fun reset() {
      state = CsvParserState.START_ENTRY
    }

    fun addText(newText: String) {
      // The new part is appended, so offset (and the offsets of an offset map) keep counting from
      // the start of the first part.
      text += newText
    }

    fun parse() {
      // Counts quote characters in the current field and is reset at each parse call. An even
      // count means the quotes are balanced, so a delimiter or line break closes the field; for
      // "a""b" the count is 4.
      var quoteCount = 0

      fun processLineFeed(c: Char) {
        when (state) {
          CsvParserState.START_ENTRY -> {
          }
          CsvParserState.AFTER_ENTRY -> {
            addEmptyField()
            state = CsvParserState.FINISHED
          }
          CsvParserState.INSIDE_ENTRY -> {
            addCurrentField()
            state = CsvParserState.FINISHED
          }
          CsvParserState.FINISHED -> {
          }
          CsvParserState.INSIDE_QUOTED, CsvParserState.INSIDE_QUOTED_QUOTE, CsvParserState.INSIDE_ENTRY_QUOTE ->
            if (quoteCount % 2 == 0) {
              addCurrentField()
              state = CsvParserState.FINISHED
              quoteCount = 0
            }
            else currentField.append(c)

        }
        headerOver = true
      }

      fun addOtherChar(c: Char) {
        when (state) {
          CsvParserState.START_ENTRY ->
            state = CsvParserState.INSIDE_ENTRY
          CsvParserState.AFTER_ENTRY ->
            state = CsvParserState.INSIDE_ENTRY
          else -> {}
        }
        currentField.append(c)
      }

      // The loop also ends once a row finishes, leaving offset just past the line break for the
      // next call.
      while (offset < text.length && state != CsvParserState.FINISHED) {
        val c = text[offset]
        when {
          // Positions from the offset map are checked before the character itself, so a listed
          // delimiter ends the field even inside quotes.
          isDelimiterOffset() -> when (state) {
            CsvParserState.START_ENTRY, CsvParserState.AFTER_ENTRY -> addEmptyField()
            else -> addCurrentField()
          }
          isNewLineOffset() -> processLineFeed(c)
          knownDelimiter != null && knownDelimiter == c -> when (state) {
            CsvParserState.START_ENTRY, CsvParserState.AFTER_ENTRY -> addEmptyField()
            CsvParserState.INSIDE_ENTRY -> addCurrentField()
            CsvParserState.INSIDE_QUOTED, CsvParserState.INSIDE_QUOTED_QUOTE ->
              if (quoteCount % 2 == 0) {
                addCurrentField()
                quoteCount = 0
              }
              else currentField.append(c)
            CsvParserState.INSIDE_ENTRY_QUOTE -> currentField.append(c)
            CsvParserState.FINISHED -> {}
          }
          else -> when (c) {
            '\n' -> {
              // With an offset map, a raw '\n' is field content; only negative entries end rows.
              if (offsetsIterator == null) processLineFeed(c)
              else addOtherChar(c)
            }
            '\r' -> when (lookUp(1)) {
              null, '\n' -> {
              }
              else -> processLineFeed(c)
            }
            ',', ';', '\t' -> {
              // Once the delimiter is known or positions are given, these characters are ordinary
              // content.
              if (knownDelimiter != null || offsetsIterator != null) {
                addOtherChar(c)
              }
              else when (state) {
                CsvParserState.START_ENTRY, CsvParserState.AFTER_ENTRY -> {
                  addEmptyField()
                  countDelimiter(c)
                }
                CsvParserState.INSIDE_ENTRY -> {
                  addCurrentField()
                  countDelimiter(c)
                }
                CsvParserState.INSIDE_QUOTED, CsvParserState.INSIDE_QUOTED_QUOTE ->
                  if (quoteCount % 2 == 0) {
                    addCurrentField()
                    countDelimiter(c)
                    quoteCount = 0
                  }
                  else currentField.append(c)
                CsvParserState.INSIDE_ENTRY_QUOTE -> currentField.append(c) // parse error
                CsvParserState.FINISHED -> reportError("Wrong token: [ , ] after parsing has been finished")
              }
            }
            '\"', '\'' -> when (state) {
              CsvParserState.START_ENTRY, CsvParserState.AFTER_ENTRY -> {
                state = CsvParserState.INSIDE_QUOTED
                // The first opening quote fixes expectedQuote unless a quote was given, so a field
                // starting with ' makes ' the quote.
                expectedQuote = expectedQuote ?: c
                quoteCount += 1
                currentField.append(c)
              }
              CsvParserState.INSIDE_ENTRY -> {
                if (expectedQuote != null && c == expectedQuote)
                  reportError("Wrong token [ \" ] inside field not enclosed with double quotes")
                currentField.append(c)
                // A matching quote inside an unquoted field switches to quoted mode, so later
                // delimiters are kept until the quotes balance.
                if (expectedQuote != null && c == expectedQuote) {
                  quoteCount += 1
                  state = CsvParserState.INSIDE_QUOTED
                }
              }
              CsvParserState.INSIDE_QUOTED, CsvParserState.INSIDE_QUOTED_QUOTE -> {
                currentField.append(c)
                // Either quote character counts here, whether or not it is expectedQuote.
                quoteCount += 1
              }
              CsvParserState.INSIDE_ENTRY_QUOTE ->
                state = CsvParserState.INSIDE_QUOTED_QUOTE
              CsvParserState.FINISHED ->
                reportError("Wrong token: [ \" ] after parsing has been finished")
            }
            else -> addOtherChar(c)
          }
        }
        offset++
      }
      // A row without a trailing line break still gets its last field recorded. The state is not
      // FINISHED, so analyzeImpl asks for more text.
      if (currentField.isNotEmpty()) {
        addCurrentField()
      }
    }
  }

  private enum class CsvParserState {
    START_ENTRY, AFTER_ENTRY, INSIDE_ENTRY, INSIDE_QUOTED, INSIDE_ENTRY_QUOTE, INSIDE_QUOTED_QUOTE, FINISHED
  }

  private inner class NextPartNeededImpl : NextPartNeeded {
    override fun providePart(part: String): AnalyzerState {
      return continueAnalysis(part)
    }
  }

  /**
   * Carries the fields found so far while still accepting more text, which is appended to the same
   * analyzer.
   */
  private inner class PartialSuccessImpl(override val result: List<CsvField>) : CsvSuccessBase(),
                                                                               AnalysisPartialSuccess,
                                                                               NextPartNeeded {
    override fun providePart(part: String): AnalyzerState {
      return continueAnalysis(part)
    }
  }
}
