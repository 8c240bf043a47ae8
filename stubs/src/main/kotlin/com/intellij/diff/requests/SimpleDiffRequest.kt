// Stand-in for the host's two-sided diff request: a title, and each side's content and title.
package com.intellij.diff.requests

import com.intellij.diff.contents.DocumentContent

/**
 * The platform's SimpleDiffRequest takes any DiffContent on each side, not only documents.
 */
class SimpleDiffRequest(
    val title: String,
    val content1: DocumentContent,
    val content2: DocumentContent,
    val title1: String,
    val title2: String,
)
