/*
 * Drives the series settings panel with real Swing events on the event thread and reads back the
 * chart settings it builds. Each test builds the panel over a small data frame. The first test
 * shows it in a frame, which close() disposes after the test, then clicks tokens, picks items from
 * popup menus and drags a column, checking panel.settings after each step. Each step depends on
 * the state the one before it left, so the order of the steps matters.
 */
package com.intellij.charts.settings

import com.intellij.charts.all
import com.intellij.charts.await
import com.intellij.charts.button
import com.intellij.charts.core.axes.settings.AxesSettings
import com.intellij.charts.core.settings.ChartSettings
import com.intellij.charts.dataframe.DataFrameImpl
import com.intellij.charts.dataframe.columns.Column
import com.intellij.charts.dataframe.columns.ColumnId
import com.intellij.charts.dataframe.columns.DoubleColumn
import com.intellij.charts.dataframe.columns.IntColumn
import com.intellij.charts.dataframe.columns.StringColumn
import com.intellij.charts.edt
import com.intellij.charts.find
import com.intellij.charts.mouse
import com.intellij.charts.settings.data.BarSeriesSettings
import com.intellij.charts.settings.data.ColumnModifier
import com.intellij.charts.settings.data.ColumnSettings
import com.intellij.charts.settings.data.LineSeriesSettings
import com.intellij.charts.settings.ui.TokenFieldColumn
import com.intellij.charts.settings.ui.TokenFieldColumnList
import com.intellij.charts.settings.ui.TokenFieldElementActionAdd
import com.intellij.charts.settings.ui.TokenFieldElementColumn
import com.intellij.charts.showInFrame
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.impl.ActionButton
import java.awt.Point
import java.awt.Window
import java.awt.event.MouseEvent
import javax.swing.JFrame
import javax.swing.JMenuItem
import javax.swing.SwingUtilities
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs

class SeriesSettingsPanelTest {
    /**
     * Two string columns, one int column and one double column, with two rows each. The ColumnId
     * indexes used below (day 0, units 2) match these positions.
     */
    private val df = DataFrameImpl(mutableListOf(
        StringColumn("day", listOf("mon", "tue")), StringColumn("shop", listOf("x", "y")),
        IntColumn("units", listOf(1, 2)), DoubleColumn("price", listOf(1.5, 2.5)),
    ))
    /**
     * Kept in a field so close() can dispose the frame even when an assertion fails part way
     * through. It stays null in a test that never shows a frame.
     */
    private var frame: JFrame? = null

    @AfterTest
    fun close() {
        frame?.let { edt { it.dispose() } }
    }

    /**
     * Turns for example ColumnSettings(ColumnId("units", 2), Sum) into "units:Sum", so one
     * assertion checks the column names, their modifiers and their order.
     */
    private fun columns(settings: List<ColumnSettings>) = settings.map { "${it.columnId.name}:${it.modifier}" }

    /**
     * The !! fails the test at once when this field holds no token for the named column.
     */
    private fun TokenFieldColumn.token(name: String) = find<TokenFieldElementColumn> { it.columnSettings.columnId.name == name }!!

    /** Picks [text] in the popup menu that shows. */
    private fun pick(text: String) =
        await { Window.getWindows().filter { it.isShowing }.firstNotNullOfOrNull { it.find<JMenuItem> { item -> item.text == text } } }.let { edt { it.doClick() } }

    @Test
    fun `the series editor adds, drops, modifies and removes columns and switches the series type`() {
        // The panel starts with one line series, with day as its key, units as its values and no
        // groups. WITH_COLUMNS_LIST adds the columns list that the drag step takes price from, and
        // init() runs before the panel is shown.
        val panel = edt {
            SeriesSettingsPanel(df, ChartSettings(AxesSettings(), listOf(LineSeriesSettings(listOf(ColumnSettings(ColumnId("day", 0))),
                values = listOf(ColumnSettings(ColumnId("units", 2)))))), SeriesSettingsPanel.Mode.WITH_COLUMNS_LIST).apply { init() }
        }
        // Counts onChange calls. Five actions below are expected to fire it once each: add a
        // group, set Sum, drop price, remove the group and switch to Bar.
        var changes = 0
        panel.onChange = { changes++ }
        frame = showInFrame(panel)
        // takeIf returns null until exactly three token fields are showing, so await keeps
        // polling. The fields are then destructured in component order as the keys, the groups and
        // the values.
        val (x, groups, y) = await { panel.all().filterIsInstance<TokenFieldColumn>().filter { it.isShowing }.toList().takeIf { it.size == 3 } }
        // Fails unless the settings still hold a single line series, and returns that series.
        fun line() = edt { assertIs<LineSeriesSettings>(panel.settings.seriesSettings.single()) }

        // A release at (2, 2) on the add element opens the column popup. pick then chooses shop,
        // which enters with modifier None.
        edt { mouse(groups.find<TokenFieldElementActionAdd>()!!, MouseEvent.MOUSE_RELEASED, 2, 2) }
        pick("shop")
        assertEquals(listOf("shop:None"), columns(line().groups))

        // An aggregate on the values makes the x axis grouped and sorted.
        edt { y.token("units").find<ActionButton> { it.action is DefaultActionGroup }!!.click() }
        pick("Sum")
        assertEquals(listOf("day:GroupAndSort") to listOf("units:Sum"), line().let { columns(it.keys) to columns(it.values) })

        // A column dragged from the columns list onto the values is added, averaged like the others.
        val price = edt { panel.find<TokenFieldColumnList>()!!.find<TokenFieldElementColumn> { it.columnSettings.columnId.name == "price" }!! }
        edt {
            // The mouse helper sends every event to price, so the target point is converted from
            // y's coordinates into price's: 4 px inside y's right edge, at half its height. The
            // press, the drag and the release all go to the component where the press started.
            val over = SwingUtilities.convertPoint(y, Point(y.width - 4, y.height / 2), price)
            mouse(price, MouseEvent.MOUSE_PRESSED, 4, 4)
            mouse(price, MouseEvent.MOUSE_DRAGGED, over.x, over.y)
            mouse(price, MouseEvent.MOUSE_RELEASED, over.x, over.y)
        }
        assertEquals(listOf("units:Sum", "price:Mean"), columns(line().values))

        // Removing the only group token leaves an empty groups list.
        edt { groups.token("shop").button("Remove").click() }
        assertEquals(emptyList(), line().groups)

        // Switching the type carries the keys and values over with their modifiers intact, as the
        // next assertion checks.
        edt { panel.button("Bar").click() }
        val bar = edt { assertIs<BarSeriesSettings>(panel.settings.seriesSettings.single()) }
        assertEquals(listOf("day:GroupAndSort", "units:Sum", "price:Mean"), columns(bar.keys + bar.values))
        assertEquals(5, changes)
    }

    @Test
    fun `the columns list shows at most the tokens limit`() {
        // Twenty int columns named c0 to c19, with one row each. The list's component count must
        // equal TOKENS_LIMIT exactly.
        val wide = DataFrameImpl((0 until 20).mapTo(mutableListOf<Column<*>>()) { IntColumn("c$it", listOf(it)) })
        // The panel has no series and is never shown; only its component tree is inspected.
        val panel = edt { SeriesSettingsPanel(wide, ChartSettings(AxesSettings(), emptyList()), SeriesSettingsPanel.Mode.WITH_COLUMNS_LIST).apply { init() } }
        assertEquals(SeriesSettingsPanel.TOKENS_LIMIT, edt { panel.all().filterIsInstance<TokenFieldColumnList>().single().componentCount })
    }
}
