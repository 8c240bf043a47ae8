// Stand-in for the host's ILazyParseableElementType: a node kept as text until its children are
// asked for, then parsed by its language's parser (registered in LanguageParserDefinitions).
package com.intellij.psi.tree;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.impl.PsiBuilderImpl;

public class ILazyParseableElementType extends IElementType {
  public ILazyParseableElementType(String debugName, Language language) {
    super(debugName, language);
  }

  /** Parses the chameleon's text; the returned root's children become the chameleon's children. */
  public ASTNode parseContents(ASTNode chameleon) {
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(getLanguage());
    if (definition == null) throw new IllegalStateException("no parser definition for " + getLanguage());
    PsiBuilderImpl builder = new PsiBuilderImpl(definition, definition.createLexer(null), chameleon.getChars());
    // Lexer and parser get a null project in this stub; the platform passes the chameleon's
    // project.
    return definition.createParser(null).parse(this, builder);
  }

  /** A node of this type for the given text, or null for the plain lazy node. */
  public ASTNode createNode(CharSequence text) {
    return null;
  }
}
