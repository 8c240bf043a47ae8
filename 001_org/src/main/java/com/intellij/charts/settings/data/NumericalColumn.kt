package com.intellij.charts.settings.data

import com.intellij.charts.dataframe.columns.Column

/** A column read for its numbers, such as a pie's slice sizes. */
typealias NumericalColumn = Column<Number>
