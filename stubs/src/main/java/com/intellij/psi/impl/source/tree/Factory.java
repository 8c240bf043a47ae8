// Stand-in for the host's tree Factory: leaves made from text.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.PsiManager;
import com.intellij.psi.tree.IElementType;

public final class Factory {
  private Factory() {
  }

  public static LeafElement createSingleLeafElement(IElementType type, CharSequence buffer, int startOffset, int endOffset, Object table,
                                                    PsiManager manager) {
    // Table and manager are ignored and the leaf gets no parent in this stub, unlike the platform,
    // which places it under a dummy holder.
    return new LeafElement(type, buffer.subSequence(startOffset, endOffset));
  }
}
