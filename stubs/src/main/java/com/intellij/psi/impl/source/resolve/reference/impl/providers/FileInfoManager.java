// Stand-in for the host's FileInfoManager: completion items for files.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileSystemItem;

import javax.swing.Icon;

public final class FileInfoManager {
  private FileInfoManager() {
  }

  public static LookupElementBuilder getFileLookupItem(PsiElement candidate) {
    String name = candidate instanceof PsiFileSystemItem item ? item.getName() : candidate.getText();
    return getFileLookupItem(candidate, name, candidate.getIcon(0));
  }

  public static LookupElementBuilder getFileLookupItem(PsiElement candidate, String lookupString, Icon icon) {
    return LookupElementBuilder.create(candidate, lookupString).withIcon(icon);
  }
}
