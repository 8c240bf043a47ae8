// Stand-in for the plotting library's Disposable: something that releases what it holds.
package org.jetbrains.letsPlot.commons.registration

interface Disposable {
    fun dispose()
}
