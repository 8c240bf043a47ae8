// Stand-in for the host's PsiParserFacade: whitespace elements made from text.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.psi.impl.source.tree.LeafElement;

public final class PsiParserFacade {
  private static final PsiParserFacade INSTANCE = new PsiParserFacade();

  public static PsiParserFacade getInstance(Project project) {
    return INSTANCE;
  }

  public PsiElement createWhiteSpaceFromText(String text) {
    return new LeafElement(TokenType.WHITE_SPACE, text).getPsi();
  }
}
