// Stand-in for the host's CSS inspection CssMissingCommaInspection, named by the dialects' inspection filters (its checks
// are the host's and do not run here).
package com.intellij.psi.css.inspections.bugs;

public class CssMissingCommaInspection extends com.intellij.psi.css.inspections.CssApiBaseInspection {
}
