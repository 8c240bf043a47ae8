/*
 * Shows a LetsPlotMessagePart in chat as a LetsPlotPanel with a toolbar and an EDA viewer, and
 * exports the part's text as a fenced markdown block plus an escaped HTML pre block. Reading
 * component rebuilds the panel only when the part's modCount differs from the last one seen;
 * otherwise it returns the same panel.
 */
package com.intellij.ml.llm.ds.latest.agents.letsPlotEda

import com.intellij.dataspell.jupyter.customCells.visualization.letsPlot.LetsPlotEDAViewer
import com.intellij.ml.llm.core.chat.ui.chat.MessagePartView
import com.intellij.ml.llm.ds.latest.agents.letsPlotEda.ui.LetsPlotPanel
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.openapi.util.text.StringUtil
import java.awt.BorderLayout
import java.awt.Component
import java.io.StringWriter
import javax.swing.JComponent

class LetsPlotMessagePartView(override val part: LetsPlotMessagePart, val previous: MessagePartView?) : UserDataHolderBase(), MessagePartView {

  private val holderComponent = LetsPlotPanel()

  private val lpedaViewer = LetsPlotEDAViewer(this)
  /**
   * Last part.modCount the panel was built for. It starts at -1, so the first read builds the
   * panel unless the part itself reports -1.
   */
  private var modCount = -1
  val component: Component
    get() {
      return updateAndGet()
    }

  private fun updateAndGet(): JComponent {
    if (modCount == part.modCount) {
      return holderComponent
    }

    modCount = part.modCount

    // The panel is cleared before refilling, so toolbar and viewer are never added twice.
    holderComponent.removeAll()
    holderComponent.addToolbar(lpedaViewer)

    lpedaViewer.setJsonSpecification(part.spec, part.dataFrame, part.visualizationCell)
    holderComponent.add(lpedaViewer, BorderLayout.CENTER)
    return holderComponent
  }

  override fun writeContent(md: StringWriter, html: StringWriter) {
    // The markdown fence uses the lpeda tag. The HTML copy escapes the text with
    // escapeXmlEntities, so markup in it cannot break the surrounding pre block.
    md.appendLine(StringBuilder().append("```lpeda\n").append(part.textContent).append("\n```").toString())
    html.appendLine(StringBuilder().append("<pre><code>\n").append(StringUtil.escapeXmlEntities(part.textContent)).append("\n</code></pre>").toString())
  }

}
