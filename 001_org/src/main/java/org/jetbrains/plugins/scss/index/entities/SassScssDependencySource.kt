/*
 * A single entity source with no file URL, so entities it marks point back to no file on disk.
 */
package org.jetbrains.plugins.scss.index.entities

import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.url.VirtualFileUrl

/**
 * The source of the entity that points at the bundled Sass files: no file of the project.
 */
object SassScssDependencySource : EntitySource {
  override val virtualFileUrl: VirtualFileUrl? get() = null
}
