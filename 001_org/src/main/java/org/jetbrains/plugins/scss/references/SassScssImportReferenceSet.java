/*
 * Builds a FileReferenceSet over an import path in which every segment reference is a Sass import
 * reference. The base class splits the path into segments and calls createFileReference once per
 * segment with its range, index and text. The override passes these on together with the set
 * itself.
 */
package org.jetbrains.plugins.scss.references;

import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;

import org.jetbrains.annotations.NotNull;

/**
 * The path of an @import, @use or @forward in Sass or SCSS, each segment an import reference (the
 * last one resolving partials, extensions, index files and built-in modules).
 */
public class SassScssImportReferenceSet extends FileReferenceSet {
  public SassScssImportReferenceSet(@NotNull PsiElement element, @NotNull String path, @NotNull TextRange range, LanguageFileType... fileTypes) {
    // Only the start offset of the range is passed on, so segment ranges are the path's own
    // offsets shifted by it and fall inside the element's text.
    super(path, element, range.getStartOffset());
  }

  @Override
  public FileReference createFileReference(TextRange range, int index, String text) {
    return new SassScssImportReference(this, range, index, text);
  }
}
