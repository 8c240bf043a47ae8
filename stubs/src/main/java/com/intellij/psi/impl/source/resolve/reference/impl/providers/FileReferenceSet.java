// Stand-in for the host's FileReferenceSet: the references of a "/"-separated path in an element,
// one per segment; the first resolves in the directory of the element's file (in the content roots
// for an absolute path), each next one in what the previous resolved to.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FileReferenceSet {
  private final String myPathString;
  private final PsiElement myElement;
  private final int myStartInElement;
  private FileReference[] myReferences;

  public FileReferenceSet(String str, PsiElement element, int startInElement) {
    myPathString = str;
    myElement = element;
    myStartInElement = startInElement;
  }

  public PsiElement getElement() {
    return myElement;
  }

  public String getPathString() {
    return myPathString;
  }

  public int getStartInElement() {
    return myStartInElement;
  }

  public boolean isAbsolutePathReference() {
    return myPathString.startsWith("/");
  }

  public boolean isSoft() {
    return false;
  }

  public FileReference createFileReference(TextRange range, int index, String text) {
    return new FileReference(this, range, index, text);
  }

  public FileReference[] getAllReferences() {
    if (myReferences == null) {
      List<FileReference> references = new ArrayList<>();
      int start = isAbsolutePathReference() ? 1 : 0;
      while (true) {
        int slash = myPathString.indexOf('/', start);
        int end = slash < 0 ? myPathString.length() : slash;
        if (end > start || slash < 0) {
          references.add(createFileReference(new TextRange(myStartInElement + start, myStartInElement + end), references.size(),
                                             myPathString.substring(start, end)));
        }
        if (slash < 0) break;
        start = slash + 1;
      }
      myReferences = references.toArray(new FileReference[0]);
    }
    return myReferences;
  }

  public FileReference getLastReference() {
    FileReference[] references = getAllReferences();
    return references.length == 0 ? null : references[references.length - 1];
  }

  /** Where the first segment is looked up. */
  public Collection<PsiFileSystemItem> getDefaultContexts() {
    List<PsiFileSystemItem> contexts = new ArrayList<>();
    PsiFile file = myElement.getContainingFile();
    if (file == null) return contexts;
    file = file.getOriginalFile();
    if (isAbsolutePathReference()) {
      PsiManager manager = PsiManager.getInstance(file.getProject());
      for (VirtualFile root : ProjectRootManager.getInstance(file.getProject()).getContentRoots()) contexts.add(manager.findDirectory(root));
    }
    else {
      PsiDirectory directory = file.getContainingDirectory();
      if (directory != null) contexts.add(directory);
    }
    return contexts;
  }
}
