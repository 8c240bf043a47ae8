// Stand-in for the host's FileReference: one segment of a path, resolved to the files or
// directories of that name in its contexts ("." and ".." as in a file system).
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.css.util.CssPsiUtilCore;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.ResolveResult;
import com.intellij.util.IncorrectOperationException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

public class FileReference extends PsiReferenceBase<PsiElement> implements PsiPolyVariantReference {
  private final FileReferenceSet myFileReferenceSet;
  private final int myIndex;
  private final String myText;

  public FileReference(FileReferenceSet fileReferenceSet, TextRange range, int index, String text) {
    super(fileReferenceSet.getElement(), range);
    myFileReferenceSet = fileReferenceSet;
    myIndex = index;
    myText = text;
  }

  public FileReferenceSet getFileReferenceSet() {
    return myFileReferenceSet;
  }

  public int getIndex() {
    return myIndex;
  }

  public String getText() {
    return myText;
  }

  @Override
  public String getCanonicalText() {
    return myText;
  }

  public boolean isLast() {
    return myIndex == myFileReferenceSet.getAllReferences().length - 1;
  }

  @Override
  public boolean isSoft() {
    return myFileReferenceSet.isSoft();
  }

  /** The directories (or files) this segment is looked up in. */
  public Collection<PsiFileSystemItem> getContexts() {
    if (myIndex == 0) return myFileReferenceSet.getDefaultContexts();
    List<PsiFileSystemItem> contexts = new ArrayList<>();
    for (ResolveResult result : myFileReferenceSet.getAllReferences()[myIndex - 1].multiResolve(false)) {
      if (result.getElement() instanceof PsiFileSystemItem item) contexts.add(item);
    }
    return contexts;
  }

  @Override
  public ResolveResult[] multiResolve(boolean incompleteCode) {
    PsiFile file = getElement().getContainingFile();
    return file == null ? ResolveResult.EMPTY_ARRAY : innerResolve(true, file);
  }

  @Override
  public PsiElement resolve() {
    ResolveResult[] results = multiResolve(false);
    return results.length == 1 ? results[0].getElement() : null;
  }

  protected ResolveResult[] innerResolve(boolean caseSensitive, PsiFile containingFile) {
    Collection<ResolveResult> result = new LinkedHashSet<>();
    for (PsiFileSystemItem context : getContexts()) innerResolveInContext(myText, context, result, caseSensitive);
    return result.toArray(ResolveResult.EMPTY_ARRAY);
  }

  protected void innerResolveInContext(String text, PsiFileSystemItem context, Collection<? super ResolveResult> result, boolean caseSensitive) {
    VirtualFile directory = context.getVirtualFile();
    if (directory == null) return;
    VirtualFile found = text.equals(".") ? directory : text.equals("..") ? directory.getParent() : directory.findChild(text);
    if (found == null) return;
    PsiManager manager = PsiManager.getInstance(context.getProject());
    PsiFileSystemItem item = found.isDirectory() ? manager.findDirectory(found) : manager.findFile(found);
    if (item != null) result.add(new PsiElementResolveResult(item));
  }

  @Override
  public Object[] getVariants() {
    List<Object> variants = new ArrayList<>();
    for (PsiFileSystemItem context : getContexts()) {
      context.processChildren(child -> variants.add(createLookupItem(child)));
    }
    return variants.toArray();
  }

  protected Object createLookupItem(PsiElement candidate) {
    return FileInfoManager.getFileLookupItem(candidate);
  }

  /** The name a file created for this segment would get. */
  public String getFileNameToCreate() {
    return getCanonicalText();
  }

  @Override
  public PsiElement handleElementRename(String newElementName) throws IncorrectOperationException {
    return rename(newElementName);
  }

  /** Puts the new name in this segment's range of the element's text. */
  protected PsiElement rename(String newName) throws IncorrectOperationException {
    PsiElement element = getElement();
    PsiElement token = element.getFirstChild();
    // Only an element made of one token can be renamed in this stub, and any other throws; the
    // host renames through the element's manipulator.
    if (token == null || token.getNextSibling() != null) throw new IncorrectOperationException("cannot rename " + element.getText());
    CssPsiUtilCore.replaceToken(token, getRangeInElement().replace(element.getText(), newName));
    return element;
  }
}
