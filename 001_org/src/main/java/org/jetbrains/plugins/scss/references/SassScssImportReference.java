/*
 * Resolves, completes and renames the file paths in Sass and SCSS `@import` statements, on top of
 * the generic stylesheet file reference. When resolving, the last path segment is also tried with
 * a leading underscore (partials) and with `.sass`, `.scss` and `.css` appended. Glob segments
 * (`**`, `*.ext`) are expanded, built-in Sass modules map to bundled files, and a directory is
 * swapped for its `index`/`_index` stylesheet. Going the other way, `createImportTextForFileName`
 * turns a real file name into import text by dropping the underscore and the extension. Rename,
 * completion and file creation all pass names through it, and file creation adds the extension and
 * underscore back.
 */
package org.jetbrains.plugins.scss.references;

import com.google.common.base.Joiner;
import com.google.common.collect.Sets;
import com.intellij.codeInsight.FileModificationService;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.css.util.CssPsiUtilCore;
import com.intellij.lang.Language;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.css.CssElementFactory;
import com.intellij.psi.css.CssImport;
import com.intellij.psi.css.CssString;
import com.intellij.psi.css.CssStylesheet;
import com.intellij.psi.css.resolve.StylesheetFileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileInfoManager;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.psi.search.PsiElementProcessor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.HashSet;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.sass.SASSLanguage;
import org.jetbrains.plugins.sass.psi.SASSFile;
import org.jetbrains.plugins.sass.stdlib.SassScssStdlibInclusionContext;
import org.jetbrains.plugins.scss.index.SassScssDependencyManager;
import org.jetbrains.plugins.scss.psi.SassScssStylesheetFile;

public class SassScssImportReference extends StylesheetFileReference {
  @NonNls protected static final String SCSS_EXT = "scss";
  @NonNls protected static final String SASS_EXT = "sass";
  @NonNls protected static final String CSS_EXT = "css";

  private static final Joiner EXTENSIONS_JOINER = Joiner.on(".");
  @NonNls private static final String EMPTY_STRING = "";

  public SassScssImportReference(@NotNull FileReferenceSet fileReferenceSet, TextRange range, int index, String text) {
    super(fileReferenceSet, range, index, text);
  }

  @Override
  @NotNull
  public String getFileNameToCreate() {
    final String fileNameToCreate = super.getFileNameToCreate();

    // Segments before the last one name directories, so they get no extension or underscore.
    if (!isLast()) {
      //noinspection ConstantConditions
      return fileNameToCreate;
    }

    String newValue = fileNameToCreate;
    if (!endsWithExtensions(fileNameToCreate, SCSS_EXT) && !endsWithExtensions(fileNameToCreate, SASS_EXT) &&
        !endsWithExtensions(fileNameToCreate, CSS_EXT)) {
      final Language stylesheetLanguage = CssPsiUtilCore.getStylesheetLanguage(getElement());
      if (stylesheetLanguage != null) {
        final LanguageFileType associatedFileType = stylesheetLanguage.getAssociatedFileType();
        if (associatedFileType != null) {
          final String ext = associatedFileType.getDefaultExtension();
          if (StringUtil.isNotEmpty(ext)) {
            newValue += "." + ext;
          }
        }
      }
    }

    // Only `.scss`/`.sass` names get the partial prefix, and an existing underscore is not
    // doubled.
    if (partialSupported(newValue) && !newValue.startsWith("_")) {
      return "_" + newValue;
    }

    return newValue;
  }

  @Override
  protected Object createLookupItem(PsiElement candidate) {
    // Sass/SCSS files are offered under their import form, e.g. `_vars.scss` completes as `vars`,
    // while the real file name is shown as type text.
    if (partialSupported(candidate)) {
      final PsiFile psiFile = (PsiFile)candidate;
      final LookupElementBuilder builder = FileInfoManager.getFileLookupItem(psiFile, createImportTextForFileName(psiFile.getName()),
                                                                             psiFile.getIcon(0));
      return builder.withTypeText(psiFile.getName(), true);
    }
    return super.createLookupItem(candidate);
  }

  @Override
  public PsiElement handleElementRename(@NotNull final String newElementName) throws IncorrectOperationException {
    // The new file name is converted to import form before the superclass rewrites the element
    // text.
    try {
      return super.handleElementRename(createImportTextForFileName(newElementName));
    }
    catch (StringIndexOutOfBoundsException e) {
      Logger.getInstance(SassScssImportReference.class).error("Cannot rebind Sass/SCSS import reference.\n" +
                                                              "new element name: " + newElementName + ";\n" +
                                                              "element text: " + getElement().getText() + ";\n" +
                                                              "reference range: " + getRangeInElement() + ";\n" +
                                                              "reference set start: " + getFileReferenceSet().getStartInElement() + ";\n" +
                                                              "reference path: " + getFileReferenceSet().getPathString());
      return getElement();
    }
  }

  @Override
  protected PsiElement rename(@NotNull String newName) throws IncorrectOperationException {
    // A name already in import form has no `.scss`/`.sass` ending, so for such names the
    // conversion returns it unchanged.
    newName = createImportTextForFileName(newName);
    final PsiElement element = getElement();

    if (element instanceof CssString && element.getContainingFile() instanceof SASSFile) {
      // An unquoted import path in Sass is replaced by a new unquoted string token
      final String elementText = element.getText();
      // Only unquoted paths in an indented-syntax file take this route, and only if the file may
      // be written.
      if (!StringUtil.isQuotedString(elementText) &&
          FileModificationService.getInstance().preparePsiElementsForWrite(element)) {

        // Covers the text from the start of the whole path to the end of this segment. For element
        // text `dir/old` with the set starting at 0 and this segment at 4..7, offsets 0..7 are
        // replaced by the new name and any text after 7 is kept.
        final TextRange referencedPart = new TextRange(getFileReferenceSet().getStartInElement(), getRangeInElement().getEndOffset());

        final String newText = referencedPart.replace(element.getText(), newName);

        final PsiElement newStringToken = createUnquotedStringToken(element.getProject(), newText);

        if (newStringToken != null) {
          // Swapping only the first child token keeps the `CssString` element itself, so that same
          // element is returned.
          element.getFirstChild().replace(newStringToken);
          return element;
        }
      }
    }

    // Quoted strings, non-Sass files, a failed write check or a failed token parse all fall back
    // to the generic rename.
    return super.rename(newName);
  }

  @Nullable
  private static PsiElement createUnquotedStringToken(@NotNull Project project, @NotNull String value) {
    final String importText = "@import " + value;
    final CssElementFactory elementFactory = CssElementFactory.getInstance(project);
    final CssStylesheet stylesheet = elementFactory.createStylesheet(importText, SASSLanguage.INSTANCE);
    final CssImport anImport = PsiTreeUtil.findChildOfType(stylesheet, CssImport.class);
    final CssString cssString = PsiTreeUtil.getChildOfType(anImport, CssString.class);
    return cssString != null ? ArrayUtil.getFirstElement(cssString.getChildren()) : null;
  }

  @Override
  protected ResolveResult @NotNull [] innerResolve(final boolean caseSensitive, @NotNull final PsiFile containingFile) {
    final String referenceText = getText();
    // A built-in module name resolves to the bundled module file if the dependency manager and PSI
    // manager find one, otherwise to the importing file itself, so it is never reported as
    // unresolved.
    if (ArrayUtil.contains(referenceText, SassScssStdlibInclusionContext.SASS_BUILTIN_MODULES)) {
      final VirtualFile builtInModuleVfs = SassScssDependencyManager.getInstance().getBuiltInModuleFile(referenceText);
      final PsiFile builtInModule = builtInModuleVfs == null ? null : containingFile.getManager().findFile(builtInModuleVfs);
      return new ResolveResult[]{new PsiElementResolveResult(builtInModule != null ? builtInModule : containingFile)};
    }

    // A set, because the name variants below can resolve to the same file more than once.
    Collection<ResolveResult> result = Sets.newHashSet(super.innerResolve(caseSensitive, containingFile));

    // For `colors` this tries `colors`, `colors.sass`, `colors.scss`, `colors.css` and the same
    // four with `_` prepended.
    if (isLast() && !referenceText.isEmpty()) {
      result.addAll(innerResolveWithNameVariants(caseSensitive, referenceText));
      // partials: "@import 'filename'" may also refer to a file named "_filename"
      result.addAll(innerResolveWithNameVariants(caseSensitive, "_" + referenceText));
    }

    if (isLast()) {
      // Files are kept as they are, directories become their index file, and anything else is
      // dropped.
      final Collection<ResolveResult> resultWithIndexFiles = ContainerUtil.mapNotNull(result, resolveResult -> {

        final PsiElement resolvedElement = resolveResult.getElement();

        if (resolvedElement instanceof PsiFile) {
          // resolved to the file
          return resolveResult;
        }

        if (resolvedElement instanceof PsiFileSystemItem && ((PsiFileSystemItem)resolvedElement).isDirectory()) {
          // resolved to the directory
          final Ref<ResolveResult> indexFileResultRef = new Ref<>();
          ((PsiFileSystemItem)resolvedElement).processChildren(maybeIndexFile -> {

            if (!(maybeIndexFile instanceof SassScssStylesheetFile)) {
              return true; // skip everything that is not a Sass/SCSS stylesheet...
            }
            final String fileName = StringUtil.toLowerCase(maybeIndexFile.getName());
            // Names are compared in lower case, and returning false at the first match stops the
            // scan, so a directory holding several index files resolves to whichever child is
            // processed first.
            if (!ArrayUtil.contains(fileName, "_index.scss", "index.scss", "_index.sass", "index.sass")) {
              return true; // this is not an index file, continue to search...
            }
            // ... and if this is the index file then resolve directory to this file
            indexFileResultRef.set(new PsiElementResolveResult(maybeIndexFile));
            return false;
          });
          return indexFileResultRef.get();
        }

        return null;
      });
      // If no file or index file was found, the unmapped result is kept, so a directory target
      // still resolves.
      if (!resultWithIndexFiles.isEmpty()) {
        result = resultWithIndexFiles;
      }
    }

    final int resultCount = result.size();
    // Reuses the shared empty array when nothing resolved.
    return resultCount > 0 ? result.toArray(new ResolveResult[resultCount]) : ResolveResult.EMPTY_ARRAY;
  }

  /**
   * Returns the results for the text as written plus, when it has no `.scss`, `.sass` or `.css`
   * ending, the results for each of those three extensions appended.
   */
  protected Collection<ResolveResult> innerResolveWithNameVariants(boolean caseSensitive, @NotNull String referenceText) {
    // The `addAll` calls below depend on this being the mutable set built in `innerResolve`.
    final Collection<ResolveResult> result = innerResolve(caseSensitive, referenceText);

    if (!endsWithExtensions(referenceText, SCSS_EXT) && !endsWithExtensions(referenceText, SASS_EXT) &&
        !endsWithExtensions(referenceText, CSS_EXT)) {
      // For file paths without extension we need to try searching with different possible extensions such as `.scss` and `.sass`.
      result.addAll(innerResolve(caseSensitive, withExtensions(referenceText, SASS_EXT)));
      result.addAll(innerResolve(caseSensitive, withExtensions(referenceText, SCSS_EXT)));
      result.addAll(innerResolve(caseSensitive, withExtensions(referenceText, CSS_EXT)));
    }
    return result;
  }

  @NotNull
  protected Collection<ResolveResult> innerResolve(boolean caseSensitive, @NotNull String referenceText) {
    // Each non-null context (directory the path may be relative to) is searched, and all results
    // are pooled into one set.
    final Collection<PsiFileSystemItem> contexts = getContexts();

    final Collection<ResolveResult> result = new HashSet<>();
    for (final PsiFileSystemItem context : contexts) {
      if (context != null) {
        innerResolveInContext(referenceText, context, result, caseSensitive);
      }
    }
    return result;
  }

  @Override
  protected void innerResolveInContext(@NotNull final String text, @NotNull final PsiFileSystemItem context,
                                       @NotNull final Collection<? super ResolveResult> result, final boolean caseSensitive) {
    // The generic lookup of the literal name runs first. The glob cases below only add to its
    // results.
    super.innerResolveInContext(text, context, result, caseSensitive);

    // A `**` middle segment matches every immediate child directory of the context, so the next
    // segment is looked up in each of them.
    if (!isLast() && "**".equals(text)) {
      // If reference is not last, with `**` we need to resolve to the directories only
      context.processChildren(new PsiElementProcessor<PsiFileSystemItem>() {
        @Override
        public boolean execute(@NotNull PsiFileSystemItem element) {
          if (element instanceof PsiDirectory) {
            result.add(new PsiElementResolveResult(element));
          }
          return true;
        }
      });
    }

    // `*.scss` as the last segment matches every child whose extension equals `scss`, files and
    // directories alike, since only the name is checked.
    if (isLast() && "*".equals(withoutExtension(text))) {
      // If `*` presents at the end of reference with some file extension all files with that extension will get matched:
      // `somefile.scss` and `somefile.css` will be matched by:
      //  - `*.scss`
      //  - `*.css`
      final String extension = FileUtilRt.getExtension(text);
      context.processChildren(new PsiElementProcessor<PsiFileSystemItem>() {
        @Override
        public boolean execute(@NotNull PsiFileSystemItem element) {
          if (FileUtilRt.extensionEquals(element.getName(), extension)) {
            result.add(new PsiElementResolveResult(element));
          }
          return true;
        }
      });
    }
  }

  @NotNull
  protected String createImportTextForFileName(@NotNull String path) {
    String result = path;

    // Only `.scss`/`.sass` paths are shortened. Any other path, such as `a.css`, is returned
    // exactly as given.
    if (partialSupported(path)) {
      final String folderPath = PathUtil.getParentPath(path);
      // SASS always use file name without `_` - it is automatically adding `_` for partials,
      // extension for `.scss`/`.sass`, but for all other files we need to keep file name as it is.
      String fileName = dismissExtensionIfNeeded(PathUtil.getFileName(path));
      // An empty stripped name, as for `.scss`, leaves the path unchanged.
      if (!fileName.isEmpty()) {
        // A bare `_` is kept, so the name never becomes empty. For example `styles/_buttons.scss`
        // becomes `styles/buttons`.
        if (StringUtil.startsWithChar(fileName, '_') && fileName.length() > 1) {
          fileName = fileName.substring(1);
        }
        result = folderPath.isEmpty() ? fileName : folderPath + "/" + fileName;
      }
    }

    return result;
  }

  @NotNull
  protected String dismissExtensionIfNeeded(@NotNull String path) {
    // `theme.css.scss` is returned whole, while `theme.scss` becomes `theme`.
    return endsWithExtensions(path, CSS_EXT, SCSS_EXT) || endsWithExtensions(path, CSS_EXT, SASS_EXT)
           // names ending with `.css.scss` or `.css.sass` are kept as they are
           ? path
           /* ensure we get only file name without extension */
           : withoutExtension(path);
  }

  protected boolean partialSupported(final PsiElement psiElement) {
    return psiElement instanceof SassScssStylesheetFile;
  }

  /**
   * Decides by the path's ending only, whereas the `PsiElement` overload decides by file type.
   */
  protected boolean partialSupported(@NotNull String path) {
    return endsWithExtensions(path, SCSS_EXT) || endsWithExtensions(path, SASS_EXT);
  }

  protected static boolean endsWithExtensions(@NotNull String text, String extension, String... extensions) {
    // Joins the empty string with the extensions, giving `.css.scss` for (`css`, `scss`), so the
    // dot is required: `foo.scss` matches `scss` but a bare `scss` does not.
    return text.endsWith(withExtensions(EMPTY_STRING, extension, extensions));
  }

  @NotNull
  protected static String withoutExtension(@NotNull String fileName) {
    // Only the last extension is removed, e.g. `a.css.scss` becomes `a.css`, and a name without a
    // dot is returned as is.
    final int index = fileName.lastIndexOf('.');
    return index < 0 ? fileName : fileName.substring(0, index);
  }

  protected static String withExtensions(String text, String extension, String... extensions) {
    // For example `withExtensions("colors", "scss")` gives `colors.scss`, and with an empty first
    // argument the result starts with a dot.
    return EXTENSIONS_JOINER.join(text, extension, (Object[])extensions);
  }

  @Override
  public Object @NotNull [] getVariants() {
    Object[] variants = super.getVariants();

    // Only a hard reference collects variants, from the other soft references whose range in the
    // same element is exactly equal to its own. Soft references return just their own variants.
    if (!isSoft()) {
      // Merge in the completion variants of other soft references covering the same range
      for (final PsiReference reference : getElement().getReferences()) {
        if (reference != this && reference.isSoft() && reference.getRangeInElement().equals(getRangeInElement())) {
          final Object[] anotherReferenceVariants = reference.getVariants();
          variants = ArrayUtil.mergeArrays(variants, anotherReferenceVariants);
        }
      }
    }

    return variants;
  }
}
