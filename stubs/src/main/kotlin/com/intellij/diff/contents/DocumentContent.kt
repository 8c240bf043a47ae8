// Stand-in for the host's diff content: a document to show on one side of a diff.
package com.intellij.diff.contents

import com.intellij.openapi.editor.Document

interface DocumentContent {
    val document: Document
}
