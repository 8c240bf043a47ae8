/*
 * Builds the token login form of the clone dialog. The server and token fields sit in a nested
 * panel. The Log In button launches login on cs with the trimmed server text and the token, then
 * writes the outcome into the error label. The label is empty on success and shows the exception's
 * message on IOException or IllegalArgumentException.
 */
package org.jetbrains.plugins.gitlab.ui.clone

import com.intellij.ui.dsl.builder.panel
import java.io.IOException
import java.net.URI
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPasswordField
import javax.swing.JTextField
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.plugins.gitlab.ui.clone.model.GitLabCloneViewModelImpl

object GitLabCloneLoginComponentFactory {
  /** A server field, a token field and a button that logs in with them; a failed login shows why. */
  fun createTokenLoginComponent(cs: CoroutineScope, vm: GitLabCloneViewModelImpl, server: URI?): JComponent {
    // The field is prefilled with the given server, or left empty when it is null; both fields are
    // 30 columns wide.
    val serverField = JTextField(server?.toString().orEmpty(), 30)
    val tokenField = JPasswordField(30)
    val errorLabel = JLabel()
    val loginInputPanel = panel {
      row("Server:") { ServerRowPanelReference(this)({ it.row { cell(serverField) } }) }
      row("Token:") { TokenRowPanelReference(this)({ it.row { cell(tokenField) } }) }
    }
    return panel {
      row { cell(loginInputPanel) }
      row {
        button("Log In") {
          cs.launch {
            errorLabel.text = try {
              // URI.create throws IllegalArgumentException for malformed server text, and the
              // handler below catches it like a failed request.
              vm.login(URI.create(serverField.text.trim()), String(tokenField.password)).let { "" }
            }
            catch (e: IOException) {
              e.message
            }
            catch (e: IllegalArgumentException) {
              e.message
            }
          }
        }
        cell(errorLabel)
      }
    }
  }
}
