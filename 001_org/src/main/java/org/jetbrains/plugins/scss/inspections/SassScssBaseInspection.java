package org.jetbrains.plugins.scss.inspections;

import com.intellij.codeInspection.LocalInspectionTool;

/**
 * Base of the Sass and SCSS inspections.
 */
public abstract class SassScssBaseInspection extends LocalInspectionTool {
}
