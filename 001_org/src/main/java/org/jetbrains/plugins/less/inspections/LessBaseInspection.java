package org.jetbrains.plugins.less.inspections;

import com.intellij.codeInspection.LocalInspectionTool;

/**
 * Base of the LESS inspections.
 */
public abstract class LessBaseInspection extends LocalInspectionTool {
}
