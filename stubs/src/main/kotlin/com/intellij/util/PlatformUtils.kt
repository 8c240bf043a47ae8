// Stand-in for the host's PlatformUtils: which IDE edition runs, from the platform prefix setting
// (the system property idea.platform.prefix).
package com.intellij.util

object PlatformUtils {
  fun isWebStorm(): Boolean = System.getProperty("idea.platform.prefix") == "WebStorm"
}
