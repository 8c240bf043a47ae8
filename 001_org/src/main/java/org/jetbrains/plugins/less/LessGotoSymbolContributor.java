/*
 * Feeds LESS mixins and variables into the go-to-symbol and go-to-class popups, using the stub
 * indexes both to list names and to resolve a chosen name back to elements. doProcessNames
 * publishes each indexed name in the forms a user may type, and doProcessElementsWithName maps
 * each of those forms back to the matching index lookups. Only regular mixins and global variables
 * come back as navigation items, and variables get an '@' qualified name.
 */
package org.jetbrains.plugins.less;

import com.intellij.navigation.GotoClassContributor;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.css.index.DumbAwareChooseByNameContributor;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.util.Processor;
import com.intellij.util.indexing.FindSymbolParameters;
import com.intellij.util.indexing.IdFilter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.less.psi.LESSMixin;
import org.jetbrains.plugins.less.psi.LESSVariableDeclaration;
import org.jetbrains.plugins.less.psi.impl.LESSRegularMixin;
import org.jetbrains.plugins.less.psi.stubs.LessMixinIndex;
import org.jetbrains.plugins.less.psi.stubs.LessVariableIndex;

final class LessGotoSymbolContributor extends DumbAwareChooseByNameContributor implements GotoClassContributor {
  @Override
  public void doProcessNames(@NotNull final Processor<? super String> processor,
                             @NotNull final GlobalSearchScope scope,
                             @Nullable final IdFilter filter) {
    StubIndex.getInstance().processAllKeys(LessMixinIndex.KEY, key -> {
      if (processor.process(key)) {
        // A mixin key such as '.button' is offered both as '.button' and as 'button'. The stripped
        // form is reported only after the prefixed one was accepted, and its result decides
        // whether the key walk continues.
        if (StringUtil.startsWithChar(key, '.') || StringUtil.startsWithChar(key, '#')) {
          return processor.process(key.substring(1));
        }
      }
      return false;
    }, scope, filter);
    StubIndex.getInstance().processAllKeys(LessVariableIndex.KEY, key -> {
      // Variable keys are stored without '@', so 'color' is offered as 'color' and as '@color'.
      // The && stops at the first rejection.
      return processor.process(key) && processor.process("@" + key);
    }, scope, filter);
  }

  @Override
  public void doProcessElementsWithName(@NotNull final String originalName,
                                        @NotNull final Processor<? super NavigationItem> processor,
                                        @NotNull final FindSymbolParameters parameters) {
    // Mixins other than LESSRegularMixin are left out but return true, so the index walk goes on.
    final Processor<LESSMixin> mixinProcessor = mixin -> (!(mixin instanceof LESSRegularMixin)) || processor.process(mixin);
    Processor<LESSVariableDeclaration> variableDeclarationProcessor = variableDeclaration -> {
      // Local variables are skipped in the same way, returning true so the walk continues.
      if (variableDeclaration.isGlobal()) {
        return processor.process(variableDeclaration);
      }
      return true;
    };
    
    // The typed name picks the lookup. '.x' or '#x' searches mixins as typed, since mixin keys
    // keep their prefix. '@x' searches variables under 'x'. A bare 'x' tries '.x', '#x' and
    // variable 'x' in turn.
    if (StringUtil.startsWithChar(originalName, '.') || StringUtil.startsWithChar(originalName, '#')) {
      LessMixinIndex.process(originalName, parameters.getProject(), parameters.getSearchScope(), mixinProcessor);
    }
    else if (StringUtil.startsWithChar(originalName, '@')) {
      LessVariableIndex.process(originalName.substring(1), parameters.getProject(), parameters.getSearchScope(), variableDeclarationProcessor);
    }
    else {
      LessMixinIndex.process("." + originalName, parameters.getProject(), parameters.getSearchScope(), mixinProcessor);
      LessMixinIndex.process("#" + originalName, parameters.getProject(), parameters.getSearchScope(), mixinProcessor);
      LessVariableIndex.process(originalName, parameters.getProject(), parameters.getSearchScope(), variableDeclarationProcessor);
    }
  }

  @Nullable
  @Override
  public String getQualifiedName(@NotNull final NavigationItem item) {
    if (item instanceof LESSVariableDeclaration) {
      return "@" + item.getName();
    }
    return null;
  }

  @Nullable
  @Override
  public String getQualifiedNameSeparator() {
    return null;
  }
}
