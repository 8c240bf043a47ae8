/*
 * Drives the GitLab clone dialog's token login panel and its view model through the local stub
 * server. Typing a token and clicking the panel's single button adds an account to the view model.
 * The view model's items flow then lists the repositories of every account, in account order.
 * Login errors appear in the panel's last label and add no account.
 */
package org.jetbrains.plugins.gitlab

import java.awt.Container
import javax.swing.JButton
import javax.swing.JLabel
import javax.swing.JPasswordField
import javax.swing.JTextField
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.jetbrains.plugins.gitlab.ui.clone.GitLabCloneListItem
import org.jetbrains.plugins.gitlab.ui.clone.GitLabCloneLoginComponentFactory
import org.jetbrains.plugins.gitlab.ui.clone.model.GitLabCloneViewModelImpl
import org.jetbrains.plugins.gitlab.ui.clone.model.combineLoadingFlows

class GitLabCloneTest {
  /**
   * Flattens the component tree depth first, so fields and buttons are found however deeply the
   * panel nests them.
   */
  private fun Container.all(): List<java.awt.Component> = components.flatMap { listOf(it) + ((it as? Container)?.all() ?: emptyList()) }

  @Test
  fun `token login panel lists the repositories of all accounts`() = runBlocking {
    val cs = CoroutineScope(coroutineContext + Job())
    gitLabTestServer().use { server ->
      val vm = GitLabCloneViewModelImpl(cs)
      assertEquals(false, vm.isLoading.first())
      val panel = GitLabCloneLoginComponentFactory.createTokenLoginComponent(cs, vm, server.uri)
      for ((token, count) in listOf("t-ann" to 1, "t-bob" to 2)) {
        panel.all().filterIsInstance<JPasswordField>().single().text = token
        panel.all().filterIsInstance<JButton>().single().doClick()
        vm.accounts.first { it.size == count }
      }
      // Logging in again with a token already added keeps two accounts, in the order they were
      // added.
      vm.login(server.uri, "t-ann")
      assertEquals(listOf("ann", "bob"), vm.accounts.first().map { it.name })
      vm.isLoading.first { !it }
      assertEquals(listOf("ann" to "g/p1", "ann" to "g/p2", "ann" to "h/p3", "bob" to "g/p2", "bob" to "x/p4"),
                   vm.items.first().map { it.account.name to (it as GitLabCloneListItem.Repository).project.fullPath })

      panel.all().filterIsInstance<JPasswordField>().single().text = "wrong"
      panel.all().filterIsInstance<JButton>().single().doClick()
      val error = panel.all().filterIsInstance<JLabel>().last()
      // The label is filled asynchronously, so the test yields until its text is set.
      while (error.text.isNullOrEmpty()) yield()
      assertTrue("401" in error.text)
      // An invalid server address replaces the 401 message with another error, and neither failed
      // login adds an account.
      panel.all().filterIsInstance<JTextField>().first().text = "not a server"
      panel.all().filterIsInstance<JButton>().single().doClick()
      while ("401" in error.text) yield()
      assertEquals(2, vm.accounts.first().size)
    }
    cs.cancel()
  }

  @Test
  fun `loading is combined over all accounts`() = runBlocking {
    // With no flows the combined loading is false; a single true among the flows makes it true.
    assertEquals(false, combineLoadingFlows().first())
    assertEquals(true, combineLoadingFlows(kotlinx.coroutines.flow.flowOf(false), kotlinx.coroutines.flow.flowOf(true)).first())
  }
}
