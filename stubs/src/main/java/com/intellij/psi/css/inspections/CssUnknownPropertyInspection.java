// Stand-in for the host's CSS inspection CssUnknownPropertyInspection, named by the dialects' inspection filters (its checks
// are the host's and do not run here).
package com.intellij.psi.css.inspections;

public class CssUnknownPropertyInspection extends com.intellij.psi.css.inspections.CssApiBaseInspection {
}
