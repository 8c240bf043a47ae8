// Stand-in for the host's CssReferenceProviderUtil: the path in a string or url() and its range.
package com.intellij.psi.css.resolve;

import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CssReferenceProviderUtil {
  private static final Pattern URL = Pattern.compile("url\\(\\s*(['\"]?)(.*?)\\1\\s*\\)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
  private static final Pattern STRING = Pattern.compile("(['\"])(.*)\\1", Pattern.DOTALL);

  private CssReferenceProviderUtil() {
  }

  /** The path and its range in the element, for a quoted string, a url() or a bare path. */
  public static Pair<String, TextRange> getFileReferenceData(PsiElement element) {
    String text = element.getText();
    for (Pattern pattern : new Pattern[]{URL, STRING}) {
      Matcher matcher = pattern.matcher(text);
      if (matcher.matches()) return Pair.create(matcher.group(2), new TextRange(matcher.start(2), matcher.end(2)));
    }
    return text.isBlank() ? null : Pair.create(text.trim(), new TextRange(text.indexOf(text.trim()), text.indexOf(text.trim()) + text.trim().length()));
  }

  /** The file references of the path in the element (files of the given extensions, in the host). */
  public static PsiReference[] getFileReferences(PsiElement element, boolean soft, boolean endingSlashNotAllowed, boolean urlEncoded,
                                                 String... extensions) {
    Pair<String, TextRange> data = getFileReferenceData(element);
    if (data == null) return PsiReference.EMPTY_ARRAY;
    // The endingSlashNotAllowed and urlEncoded arguments are ignored here, so the path is split as
    // written and not decoded, unlike in the host's version.
    return new FileReferenceSet(data.first, element, data.second.getStartOffset()) {
      @Override
      public boolean isSoft() {
        return soft;
      }
    }.getAllReferences();
  }
}
