// Stand-in for the host's PsiFileBase: a PSI file whose root node is parsed lazily with the
// parser definition of its language.
package com.intellij.extapi.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.tree.FileElement;

public abstract class PsiFileBase implements PsiFile {
  private final FileViewProvider myViewProvider;
  private final Language myLanguage;
  private FileElement myNode;
  private PsiFile myOriginalFile;

  protected PsiFileBase(FileViewProvider viewProvider, Language language) {
    myViewProvider = viewProvider;
    myLanguage = language;
  }

  @Override
  public ASTNode getNode() {
    if (myNode == null) {
      myNode = new FileElement(LanguageParserDefinitions.INSTANCE.forLanguage(myLanguage).getFileNodeType(), myViewProvider.getContents(), this);
    }
    return myNode;
  }

  /** Parses the new text of the file in place of its tree (the host does this on a document commit). */
  public void setText(CharSequence text) {
    myNode = new FileElement(LanguageParserDefinitions.INSTANCE.forLanguage(myLanguage).getFileNodeType(), text, this);
  }

  @Override
  public Project getProject() {
    return myViewProvider.getProject();
  }

  @Override
  public String getName() {
    return myViewProvider.getName();
  }

  @Override
  public VirtualFile getVirtualFile() {
    return myViewProvider.getVirtualFile();
  }

  @Override
  public PsiFile getOriginalFile() {
    return myOriginalFile != null ? myOriginalFile : this;
  }

  public void setOriginalFile(PsiFile originalFile) {
    myOriginalFile = originalFile;
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + ":" + getName();
  }
}
