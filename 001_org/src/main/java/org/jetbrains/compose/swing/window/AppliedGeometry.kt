package org.jetbrains.compose.swing.window

import java.awt.Insets
import java.awt.Point

/**
 * Stores the window geometry last applied by the library.
 * `null` properties mean geometry parameters are yet untouched by the library.
 */
internal class AppliedGeometry {

    /** Last applied [position] */
    var position: WindowPosition? = null

    /** Last applied [width] */
    var width: Int? = null

    /** Last applied [height] */
    var height: Int? = null

    /** Last applied extended state */
    var extendedState: Int? = null

    /** Last applied [position] in logical coordinates */
    var placement: Point? = null

    /**
     * When we previously set [placement], this was the logical position the user or OS had moved the window to.
     * `null` means we have not superseded a user placement.
     */
    var supersededPlacement: Point? = null

    /**
     * Whether the real AWT location did not match the applied [placement] and is being re-asserted.
     */
    var placementReasserted = false

    /**
     * Insets used when we last applied [width]/[height].
     * `null` means the window has not been sized yet.
     */
    var sizeRequestInsets: Insets? = null

    /**
     * Whether the real size for the last size request was reported late.
     */
    var sizeReportedLate = false

    /**
     * Set when the real resulting size did not match a previously requested size.
     */
    var supersededSize: SizeRequest? = null
}
