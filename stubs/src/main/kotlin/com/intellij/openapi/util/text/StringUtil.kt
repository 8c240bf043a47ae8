// Stand-in for the host IDE's string helpers.
package com.intellij.openapi.util.text

object StringUtil {
    /** Cuts [text] to [maxLength] characters, with "…" in place of the middle; the last [suffixLength] characters stay. */
    @JvmStatic
    fun shortenTextWithEllipsis(text: String, maxLength: Int, suffixLength: Int): String {
        if (text.length <= maxLength) return text
        val prefixLength = maxLength - suffixLength - 1
        return text.take(prefixLength) + "…" + text.takeLast(suffixLength)
    }

    @JvmStatic
    fun join(strings: Collection<String>, separator: String): String = strings.joinToString(separator)

    @JvmStatic
    fun notNullize(text: String?): String = text ?: ""

    @JvmStatic
    fun startsWithChar(text: CharSequence?, c: Char): Boolean = !text.isNullOrEmpty() && text[0] == c

    @JvmStatic
    fun escapeXmlEntities(text: String): String =
        text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
}
