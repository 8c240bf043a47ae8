package org.jetbrains.compose.swing.tooling

import kotlin.annotation.AnnotationRetention.RUNTIME
import kotlin.annotation.AnnotationTarget.ANNOTATION_CLASS
import kotlin.annotation.AnnotationTarget.FUNCTION
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Repeatable
import kotlin.annotation.Retention
import kotlin.annotation.Target

/**
 * An annotation that Swing previews look for.
 *
 * @param name provides a user-visible name for the preview.
 *
 * @param width set the width, in pixels of the UI when rendered on the canvas.
 * @param height set the height, in pixels of the UI when rendered on the canvas.
 * @param lookAndFeel specifies a Swing look-and-feel. Each platform has its own, and additionally,
 * a number of platform-independent L&Fs are bundled with the Swing library.
 *
 * For more details, see [UIManager.getCrossPlatformLookAndFeelClassName] & [UIManager.getSystemLookAndFeelClassName].
 *
 * @see UIManager
 */
@Target(FUNCTION, ANNOTATION_CLASS)
@Retention(RUNTIME)
@Repeatable
@MustBeDocumented
public annotation class Preview(
    val name: String = "",
    val width: Int = -1,
    val height: Int = -1,
    val lookAndFeel: String = "",
)
