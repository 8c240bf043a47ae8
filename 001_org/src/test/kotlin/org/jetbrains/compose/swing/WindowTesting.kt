/*
 * Runs each test's composition in a real window and lets the test drive it from a suspend script.
 * `inWindow` starts an application, finds the shown `JFrame` by its title and hands it to the
 * script inside a `LaunchedEffect`. The script then waits with `awaitApplied` for composition, or
 * with `awaitUntil` for Swing events. `screenOf` and `awaitScreenColor` read pixels back through a
 * `Robot`, so they see what is painted on screen, not the component's state.
 */
package org.jetbrains.compose.swing

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.withFrameNanos
import java.awt.Color
import java.awt.Component
import java.awt.Dimension
import java.awt.Frame
import java.awt.Rectangle
import java.awt.Robot
import java.awt.image.BufferedImage
import javax.swing.JFrame
import kotlinx.coroutines.delay
import org.jetbrains.compose.swing.window.WindowScope
import org.jetbrains.compose.swing.window.Window
import org.jetbrains.compose.swing.window.application
import org.jetbrains.compose.swing.window.rememberWindowState

/**
 * Counts windows across tests so that each title is unique; the lookup below can then tell this
 * test's frame from frames that earlier tests left behind.
 */
private var windows = 0

/**
 * Shows [content] in a window of an application; once it shows, runs [script] on the event
 * thread with the window, then exits the application.
 */
internal fun inWindow(content: @Composable WindowScope.() -> Unit, script: suspend (JFrame) -> Unit) {
    val title = "test window ${++windows}"
    application(exitProcessOnExit = false) {
        Window(::exitApplication, rememberWindowState(size = Dimension(400, 300)), title, content = content)
        LaunchedEffect(Unit) {
            // `single` throws if no frame, or more than one frame, has this title, so the script
            // always gets exactly this window.
            script(Frame.getFrames().filterIsInstance<JFrame>().single { it.title == title })
            // Ends the application once the script returns normally, which lets `application`
            // return and the test finish.
            exitApplication()
        }
    }
}

/** Waits until the state written so far is composed and applied. */
internal suspend fun awaitApplied() = repeat(2) { withFrameNanos { } }

/** Waits up to three seconds for [condition], which events that Swing posts make true. */
internal suspend fun awaitUntil(condition: () -> Boolean) {
    // 150 tries with 20 ms between them gives about three seconds. On timeout it returns silently,
    // so callers assert the condition again afterwards.
    repeat(150) {
        if (condition()) return
        delay(20)
    }
}

/** What the screen shows of [component] now, read back with a Robot. */
internal fun screenOf(component: Component): BufferedImage =
    Robot().createScreenCapture(Rectangle(component.locationOnScreen, component.size))

/** Waits up to three seconds for the screen to show [color] at ([x], [y]) of [component], and returns what it shows there. */
internal suspend fun awaitScreenColor(component: Component, x: Int, y: Int, color: Color): Color {
    // The screen is read again after waiting, so on timeout the caller gets the colour that really
    // shows and its assertion can report it.
    awaitUntil { screenOf(component).getRGB(x, y) == color.rgb }
    return Color(screenOf(component).getRGB(x, y))
}
