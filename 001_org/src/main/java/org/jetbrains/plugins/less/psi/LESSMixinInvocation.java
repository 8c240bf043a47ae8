package org.jetbrains.plugins.less.psi;

import com.intellij.psi.PsiElement;

/**
 * A mixin call: ".name(args);", "#ns > .name;".
 */
public interface LESSMixinInvocation extends LessElement {
  /** The mixin's name without its "." or "#". */
  @Override
  String getName();

  /** The mixin's name with its "." or "#". */
  String getFullName();

  /** The element whose text is the full name; null while it is missing. */
  PsiElement getFullNameIdentifier();

  /** The sign of the mixin's name, "." or "#". */
  String getPrefix();

  /** The namespaces the call goes through, "#ns" in "#ns > .m()"; "" without any. */
  String getNamespace();
}
