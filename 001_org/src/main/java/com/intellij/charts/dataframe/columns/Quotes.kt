package com.intellij.charts.dataframe.columns

/** Removes one pair of enclosing double or single quotes: "\"12\"" gives "12"; other text stays. */
fun stripQuotes(text: String): String =
  if (text.length >= 2 && text[0] == text[text.length - 1] && (text[0] == '"' || text[0] == '\'')) text.substring(1, text.length - 1)
  else text
