// Stand-in for the host's PsiFileBase: a PSI file whose root node is parsed lazily with the
// parser definition of its language.
package com.intellij.extapi.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.tree.FileElement;

public abstract class PsiFileBase implements PsiFile {
  private final FileViewProvider myViewProvider;
  private final Language myLanguage;
  private FileElement myNode;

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

  @Override
  public Project getProject() {
    return myViewProvider.getProject();
  }

  @Override
  public String getName() {
    return myViewProvider.getName();
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + ":" + getName();
  }
}
