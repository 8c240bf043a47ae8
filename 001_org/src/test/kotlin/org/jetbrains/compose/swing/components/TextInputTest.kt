/*
 * Checks that each text component reports typing to its caller and shows text set by the caller.
 * The components are composed into one column and found by type in composition order, then edited
 * with replaceSelection as typing would. Between steps awaitApplied lets recomposition push state
 * into the Swing components. A shared document state, hyperlink activation and a formatted field
 * that commits on focus loss are covered as well.
 */
package org.jetbrains.compose.swing.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.text.NumberFormat
import javax.swing.JEditorPane
import javax.swing.JFormattedTextField
import javax.swing.JPasswordField
import javax.swing.JTextArea
import javax.swing.JTextField
import javax.swing.JTextPane
import javax.swing.event.HyperlinkEvent
import javax.swing.text.DefaultFormatterFactory
import javax.swing.text.NumberFormatter
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertSame
import org.jetbrains.compose.swing.awaitApplied
import org.jetbrains.compose.swing.awaitUntil
import org.jetbrains.compose.swing.components.text.EditorPane
import org.jetbrains.compose.swing.components.text.FormattedTextField
import org.jetbrains.compose.swing.components.text.PasswordField
import org.jetbrains.compose.swing.components.text.TextArea
import org.jetbrains.compose.swing.components.text.TextField
import org.jetbrains.compose.swing.components.text.TextPane
import org.jetbrains.compose.swing.components.text.rememberDocumentState
import org.jetbrains.compose.swing.inWindow

class TextInputTest {
    @Test
    fun `typing reaches the caller, the caller's text shows, and formatted values commit or revert`() {
        var name by mutableStateOf("")
        var notes by mutableStateOf("")
        // The password is held as a char array and compared by turning it into a String.
        var password by mutableStateOf(CharArray(0))
        var styled by mutableStateOf("")
        var amount by mutableStateOf<Any?>(5)
        val links = mutableListOf<String>()
        // Records every name change, so the test can show that text set by the caller is not
        // reported back as an edit.
        val edits = mutableListOf<String>()
        inWindow({
            Column {
                TextField(name, onValueChange = { edits += it; name = it })
                TextArea(notes, onValueChange = { notes = it })
                PasswordField(password, onValueChange = { password = it })
                TextPane(styled, onValueChange = { styled = it })
                // One remembered document state, bound to a text field and an editor pane below.
                val shared = rememberDocumentState("shared")
                TextField(shared)
                EditorPane(shared, editable = true)
                EditorPane("<a href='next'>next</a>", onLinkActivate = { links += it }, contentType = "text/html")
                FormattedTextField(
                    amount, onValueChange = { amount = it },
                    formatterFactory = DefaultFormatterFactory(NumberFormatter(NumberFormat.getIntegerInstance())),
                )
            }
        }) { frame ->
            awaitApplied()
            // Password and formatted fields are JTextField subclasses and are filtered out,
            // leaving the name field and the shared field in composition order.
            val (nameField, sharedField) = frame.contentPane.find<JTextField>().filter { it !is JPasswordField && it !is JFormattedTextField }
            val area = frame.contentPane.find<JTextArea>().single()
            val passwordField = frame.contentPane.find<JPasswordField>().single()
            val pane = frame.contentPane.find<JTextPane>().single()
            // JTextPane extends JEditorPane, so it is filtered out, leaving the shared pane and
            // the HTML pane.
            val (sharedPane, rendered) = frame.contentPane.find<JEditorPane>().filter { it !is JTextPane }
            val formatted = frame.contentPane.find<JFormattedTextField>().single()

            // Typing, as the text components' key actions do.
            nameField.replaceSelection("Ann")
            area.replaceSelection("line")
            passwordField.replaceSelection("s3")
            pane.replaceSelection("styled")
            awaitApplied()
            assertEquals(listOf("Ann"), edits)
            assertEquals("line", notes)
            assertEquals("s3", String(password))
            assertEquals("styled", styled)

            // Setting state pushes text into the components without calling onValueChange, as the
            // unchanged edits list shows.
            name = "Bob"
            notes = "other"
            password = "pw".toCharArray()
            awaitApplied()
            assertEquals("Bob", nameField.text)
            assertEquals("other", area.text)
            assertEquals("pw", String(passwordField.password))
            assertEquals(listOf("Ann"), edits)

            // One DocumentState shows in both components bound to it.
            assertSame(sharedField.document, sharedPane.document)
            // The caret sits at the start, so the inserted text lands before the shared text and
            // shows at once in the other component.
            sharedField.replaceSelection("!")
            assertEquals("!shared", sharedPane.text)

            // The event has no URL, only the description "next", and the callback receives that
            // description.
            rendered.fireHyperlinkUpdate(HyperlinkEvent(rendered, HyperlinkEvent.EventType.ACTIVATED, null, "next"))
            assertEquals(listOf("next"), links)

            // A valid edit commits when the field loses the focus; an invalid one is reverted.
            assertEquals("5", formatted.text)
            // Focuses the field, replaces its text, then moves focus away; each focus change is
            // awaited, since commit happens on focus loss.
            suspend fun editAndLeave(text: String) {
                formatted.requestFocusInWindow()
                awaitUntil { formatted.isFocusOwner }
                formatted.text = text
                nameField.requestFocusInWindow()
                awaitUntil { nameField.isFocusOwner }
            }
            editAndLeave("42")
            // The integer NumberFormatter parses "42" to a Long, so the state holds 42L rather
            // than the Int it started with.
            awaitUntil { amount == 42L }
            assertEquals(42L, amount)
            // "forty" does not parse, so the field goes back to its last valid text and amount
            // keeps 42L.
            editAndLeave("forty")
            awaitUntil { formatted.text == "42" }
            assertEquals("42", formatted.text)
            assertEquals(42L, amount)
        }
    }
}
