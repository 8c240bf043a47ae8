/*
 * Models a file-path segment of a LESS @import and applies the import options written in that
 * statement. The options are read once, in the constructor. "optional" makes the reference soft,
 * and "css" or "less" state the file type, so ".less" is then never added to the name. For the
 * last segment, resolution adds lookups of the raw text in every context directory, and of the
 * text plus ".less" when it carries no extension. Completion, file creation and rename insert the
 * file name with its ".less" suffix dropped unless an extension option is set or the old text had
 * it.
 */
package org.jetbrains.plugins.less.references;

import com.google.common.collect.Sets;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.css.CssImport;
import com.intellij.psi.css.resolve.StylesheetFileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileInfoManager;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.less.psi.LESSFile;
import org.jetbrains.plugins.less.psi.impl.LessImportType;

public final class LessImportReference extends StylesheetFileReference {

  @NonNls
  private static final String LESS_EXT = ".less";
  @NonNls
  private static final String CSS_EXT = ".css";

  private final boolean mySoft;
  private final boolean myDefinesExtension;

  public LessImportReference(@NotNull final FileReferenceSet fileReferenceSet, final TextRange range, final int index, final String text) {
    super(fileReferenceSet, range, index, text);
    // The options are taken from the enclosing import at construction, so a change to them needs a
    // new reference.
    Set<String> importTypes = getImportTypes(getElement());
    mySoft = importTypes.contains("optional");
    myDefinesExtension = importTypes.contains("css") || importTypes.contains("less");
  }

  @NotNull
  @Override
  public String getFileNameToCreate() {
    String result = super.getFileNameToCreate();
    // Only the last segment names a file, so earlier directory segments are returned unchanged.
    if (!isLast()) return result;
    // For example, "mixins" becomes "mixins.less", while "theme.css", or any name under a (css) or
    // (less) option, stays as written.
    return (!result.endsWith(LESS_EXT) && !result.endsWith(CSS_EXT)) && !myDefinesExtension ? result + LESS_EXT : result;
  }

  @Override
  protected Object createLookupItem(final PsiElement candidate) {
    if (candidate instanceof LESSFile psiFile) {
      // Completion inserts "grid" for grid.less when no extension option is set, and shows the
      // full file name as type text.
      final LookupElementBuilder fileLookupItem = FileInfoManager.getFileLookupItem(psiFile,
                                                                                    createImportTextForFileName(null, psiFile.getName()),
                                                                                    psiFile.getIcon(0));
      return fileLookupItem.withTypeText(psiFile.getName(), true);
    }

    return super.createLookupItem(candidate);
  }

  @Override
  public PsiElement handleElementRename(@NotNull final String newElementName) throws IncorrectOperationException {
    // The ".less" suffix is kept only if the current text had it: renaming to "b.less" gives "b"
    // when the text is "a" and "b.less" when it is "a.less".
    return super.handleElementRename(createImportTextForFileName(getCanonicalText(), newElementName));
  }

  @Override
  protected PsiElement rename(String newName) throws IncorrectOperationException {
    return super.rename(createImportTextForFileName(getCanonicalText(), newName));
  }

  @Override
  protected ResolveResult @NotNull [] innerResolve(final boolean caseSensitive, @NotNull final PsiFile containingFile) {
    final String referenceText = StringUtil.unquoteString(getText());
    // A hash set merges duplicates between the base resolution and the name-variant lookups.
    final Collection<ResolveResult> result = Sets.newHashSet(super.innerResolve(caseSensitive, containingFile));
    // The text is unquoted first so it compares as a bare path. Empty text, or any segment before
    // the last, skips the extra lookups.
    if (isLast() && !referenceText.isEmpty()) {
      result.addAll(innerResolveWithNameVariants(caseSensitive, referenceText));
    }

    final int resultCount = result.size();
    return resultCount > 0 ? result.toArray(new ResolveResult[resultCount]) : ResolveResult.EMPTY_ARRAY;
  }

  private Collection<ResolveResult> innerResolveWithNameVariants(final boolean caseSensitive, final String referenceText) {
    final Collection<ResolveResult> result = innerResolve(caseSensitive, referenceText);
    // For example, "vars" also tries "vars.less", but a ".less" or ".css" ending, or an extension
    // option, stops the variant lookup.
    if (!referenceText.endsWith(LESS_EXT) && !referenceText.endsWith(CSS_EXT) && !myDefinesExtension) {
      result.addAll(innerResolve(caseSensitive, referenceText + LESS_EXT));
    }

    return result;
  }

  private Collection<ResolveResult> innerResolve(boolean caseSensitive, String referenceText) {
    final Collection<PsiFileSystemItem> contexts = getContexts();
    final Collection<ResolveResult> result = new HashSet<>();
    for (PsiFileSystemItem context : contexts) {
      // Null contexts are skipped, and matches from all the other contexts are merged.
      if (context != null) innerResolveInContext(referenceText, context, result, caseSensitive);
    }
    return result;
  }

  private String createImportTextForFileName(final String oldText, final String fileName) {
    if (oldText != null && oldText.endsWith(LESS_EXT)) return fileName;
    return fileName.endsWith(LESS_EXT) && !myDefinesExtension ? withoutExtension(fileName) : fileName;
  }

  private static String withoutExtension(final String fileName) {
    final int index = fileName.lastIndexOf('.');
    // The name is cut at the last dot: "a.b.less" gives "a.b", and a name with no dot is returned
    // unchanged.
    return index < 0 ? fileName : fileName.substring(0, index);
  }

  public boolean isSoft() {
    return mySoft;
  }

  @NotNull
  public static Set<String> getImportTypes(@Nullable final PsiElement element) {
    // When the element is not inside an import, or the import has no option list, the result is an
    // empty set.
    final CssImport importElement = PsiTreeUtil.getParentOfType(element, CssImport.class);
    final LessImportType importType = PsiTreeUtil.getChildOfType(importElement, LessImportType.class);
    return importType != null ? importType.getImportTypes() : Collections.emptySet();
  }
}
