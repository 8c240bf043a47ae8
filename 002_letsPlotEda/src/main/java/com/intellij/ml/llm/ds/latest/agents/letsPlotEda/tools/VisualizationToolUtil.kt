/*
 * Writes a plot's description and specification into a new .lpeda JSON file in the project's root
 * directory and opens it in an editor. The file name is built from the title and made unique with
 * a counter. Disk and VFS work runs on the IO dispatcher, and the editor is opened on the EDT. Any
 * exception is logged and returned as a false result with its message instead of being thrown.
 */
package com.intellij.ml.llm.ds.latest.agents.letsPlotEda.tools

import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectUtil
import com.intellij.openapi.vfs.LocalFileSystem
import java.io.IOException
import java.nio.file.Files
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonPrimitive

object VisualizationToolUtil {
    private val logger = Logger.getInstance(VisualizationToolUtil::class.java)
    /**
     * Returns true with a message naming the created file, or false with the error message.
     */
    suspend fun displayPlot(project: Project, title: String, description: String, specification: String): Pair<Boolean, String> {
        // The description is written as a JSON string. The specification is inserted raw and must
        // already be valid JSON.
        val content = """
            {
              "description": ${JsonPrimitive(description)},
              "specification": $specification
            }
        """.trimIndent()
        return try {
            val filename = withContext(Dispatchers.IO) {
                // Replacement comes before truncation, so "Sales by Region!" becomes
                // "Sales_by_Region_" and the stem is at most 50 characters.
                val sanitizedTitle = title.replace(Regex("[^a-zA-Z0-9_-]"), "_").take(50) // Max 50 chars

                val projectDir = ProjectUtil.guessProjectDir(project) ?: throw IOException("Failed to find project directory")
                val projectDirPath = projectDir.toNioPath()

                var counter = 0
                var targetFileName = "$sanitizedTitle.lpeda"
                // If "x.lpeda" exists, tries "x(1).lpeda", then "x(2).lpeda", and so on.
                while (Files.exists(projectDirPath.resolve(targetFileName))) {
                    targetFileName = "$sanitizedTitle(${++counter}).lpeda"
                }
                val tempFilePath = Files.createTempFile("lpeda_temp", ".json")
                Files.writeString(tempFilePath, content)

                val targetFilePath = projectDirPath.resolve(targetFileName)
                // Without a replace option, Files.copy throws if the target already exists, and
                // the catch below reports it.
                Files.copy(tempFilePath, targetFilePath)
                Files.delete(tempFilePath) // Clean up temp file

                // The VFS must be refreshed to see a file written through java.nio before the
                // editor can open it.
                val virtualFile = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(targetFilePath.toFile())
                    ?: throw IOException("Failed to locate created file in VFS")

                withContext(Dispatchers.EDT) {
                    val fileEditorManager = FileEditorManager.getInstance(project)
                    // Passing true gives the opened editor focus.
                    fileEditorManager.openFile(virtualFile, true)
                }
                targetFileName
            }
            Pair(true, "EDA file '$filename' created successfully")
        } catch (e: Exception) {
            logger.warn("Error creating visualization file", e)
            Pair(false, "Error creating visualization file: ${e.message}")
        }
    }

}
