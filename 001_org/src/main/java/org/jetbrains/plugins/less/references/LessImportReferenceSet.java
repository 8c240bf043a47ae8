/*
 * Splits the path of a LESS import into one file reference per segment, starting at the given
 * range's start inside the element, and makes every segment a LessImportReference.
 */
package org.jetbrains.plugins.less.references;

import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;

import org.jetbrains.annotations.NotNull;

/**
 * The path of a LESS @import, each segment an import reference (the last one adding ".less" and
 * following the import's options).
 */
public class LessImportReferenceSet extends FileReferenceSet {
  public LessImportReferenceSet(@NotNull PsiElement element, @NotNull String path, @NotNull TextRange range, LanguageFileType... fileTypes) {
    // Only the range's start offset is passed on, so segment ranges are measured from there within
    // the element, e.g. a path starting at offset 9 gives a first segment beginning at 9.
    super(path, element, range.getStartOffset());
  }

  @Override
  public FileReference createFileReference(TextRange range, int index, String text) {
    // Called by FileReferenceSet for each path segment with its range, its position in the path
    // and its text.
    return new LessImportReference(this, range, index, text);
  }
}
