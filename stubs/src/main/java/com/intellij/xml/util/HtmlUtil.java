// Stand-in for the host's HtmlUtil: whether a link is a web address rather than a file path.
package com.intellij.xml.util;

public final class HtmlUtil {
  private HtmlUtil() {
  }

  public static boolean hasHtmlPrefix(String url) {
    String lower = url.toLowerCase();
    return lower.startsWith("http:") || lower.startsWith("https:") || lower.startsWith("//") || lower.startsWith("ftp:") ||
           lower.startsWith("mailto:") || lower.startsWith("data:");
  }
}
