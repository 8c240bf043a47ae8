/*
 * Builds a throwaway LESS file from the given text and takes the first mixin name parsed out of
 * it, giving a new name element that can replace an existing one in the tree.
 */
package org.jetbrains.plugins.less.psi;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.plugins.less.LESSFileType;
import org.jetbrains.plugins.less.psi.impl.LESSMixinName;

/**
 * Makes LESS elements from text, to put in place of others.
 */
public final class LESSElementGenerator {
  private LESSElementGenerator() {
  }

  /** The mixin name of an invocation "name;", where name is ".a" or "#a". */
  public static LESSMixinName createMixinName(Project project, String name) {
    // The appended ";" makes the text parse as an invocation; if no mixin name comes out of the
    // parse, findChildOfType returns null.
    return PsiTreeUtil.findChildOfType(PsiFileFactory.getInstance(project).createFileFromText("dummy.less", LESSFileType.LESS, name + ";"),
                                       LESSMixinName.class);
  }
}
