/*
 * Resolves a LESS variable usage to its declarations by looking them up in the stub index, with
 * results cached by ResolveCache. multiResolve passes control through the shared static resolver
 * to innerResolve. When the variable is the name of its own declaration, innerResolve returns that
 * declaration at once. Otherwise it visits every indexed declaration with that name and sorts the
 * visible ones into valid results, from files the current file imports, and name-only fallbacks.
 * The name "arguments" can also resolve to a mixin's parameter list, and index, key and value
 * inside each() resolve to themselves when nothing valid matched.
 */
package org.jetbrains.plugins.less.references;

import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiPolyVariantReferenceBase;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.css.CssFunction;
import com.intellij.psi.css.impl.util.CssUtil;
import com.intellij.psi.impl.source.resolve.ResolveCache;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.IncorrectOperationException;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.less.LessLangUtil;
import org.jetbrains.plugins.less.psi.LESSMixin;
import org.jetbrains.plugins.less.psi.LESSVariableDeclaration;
import org.jetbrains.plugins.less.psi.impl.LESSVariableImpl;
import org.jetbrains.plugins.less.psi.impl.LessParameterList;
import org.jetbrains.plugins.less.psi.stubs.LessVariableIndex;

public class LESSVariableReference extends PsiPolyVariantReferenceBase<LESSVariableImpl> {

  @NonNls
  private static final String ARGUMENTS_VARIABLE_NAME = "arguments";
  /**
   * Stateless and shared by all instances; ResolveCache calls it with the reference and the
   * incompleteCode flag, so innerResolve runs only when the cache has no entry.
   */
  private static final ResolveCache.PolyVariantResolver<LESSVariableReference> MY_RESOLVER = (r, i) -> r.innerResolve(i);

  public LESSVariableReference(LESSVariableImpl lessVariable) {
    super(lessVariable);
  }

  @Override
  public ResolveResult @NotNull [] multiResolve(boolean incompleteCode) {
    // The true argument asks the cache to guard against recursive resolution of the same
    // reference.
    return ResolveCache.getInstance(myElement.getProject()).resolveWithCaching(this, MY_RESOLVER, true, incompleteCode);
  }

  public ResolveResult [] innerResolve(boolean incompleteCode) {
    String variableName = myElement.getName();
    LESSVariableDeclaration originalParentDeclaration = getParentVariableDeclaration();
    if (originalParentDeclaration != null) {
      // A variable that is the direct child of a declaration is the declared name itself, so it
      // resolves to that declaration as a valid result with no index lookup.
      if (myElement.getParent() instanceof LESSVariableDeclaration)
        return new ResolveResult[]{new PsiElementResolveResult(originalParentDeclaration, true)};
    }
    LESSMixin mixin = PsiTreeUtil.getParentOfType(myElement, LESSMixin.class);
    Collection<ResolveResult> result = new LinkedList<>();
    Collection<ResolveResult> resultResolvedByNameOnly = new LinkedList<>();
    GlobalSearchScope scope = CssUtil.getCompletionAndResolvingScopeForElement(myElement);

    // Non-null when the usage sits inside a parameter list; it decides below which mixin's
    // parameters "arguments" refers to.
    LessParameterList argumentList = PsiTreeUtil.getParentOfType(myElement, LessParameterList.class);

    Set<VirtualFile> importedFiles = CssUtil.getImportedFiles(myElement.getContainingFile(), myElement, false);

    // Each callback returns true so that every declaration is visited. The enclosing declaration
    // is skipped, so in @a: @a + 1 the right-hand @a does not resolve to the declaration it sits
    // in.
    LessVariableIndex.process(variableName, myElement.getProject(), scope, given -> {
        LESSVariableDeclaration declaration = (LESSVariableDeclaration)given;
        if (originalParentDeclaration == declaration) {
          return true;
        }
        if (!LessLangUtil.isVisibleDeclaration(declaration, myElement)) {
          return true;
        }
        // Declarations from files the current file imports become valid results, and all others
        // are kept as invalid name-only fallbacks.
        boolean validResult = importedFiles.contains(declaration.getContainingFile().getVirtualFile());
        PsiElementResolveResult resolveResult = new PsiElementResolveResult(declaration, validResult);
        if (validResult) {
          result.add(resolveResult);
        }
        else {
          resultResolvedByNameOnly.add(resolveResult);
        }
        return true;
    });

    //resolve "arguments" variable reference
    if (ARGUMENTS_VARIABLE_NAME.equals(variableName) && mixin != null) {
      // In a mixin body @arguments means that mixin's own parameters, while inside a parameter
      // list it means those of the next enclosing mixin, if there is one.
      if (argumentList == null) {  //resolve to argument list of current mixin
        addReferenceToAllMixinArguments(result, mixin);
      } else {                     //resolve to argument list of parent mixin
        LESSMixin parentMixin = PsiTreeUtil.getParentOfType(mixin, LESSMixin.class);
        if (parentMixin != null) {
          addReferenceToAllMixinArguments(result, parentMixin);
        }
      }
    }

    // Name-only fallbacks are returned only when no valid result exists, so declarations from
    // imported files always take precedence.
    if (result.isEmpty()) {
      // loop variables of each() resolve to themselves
      if ((variableName.equals("index") || variableName.equals("key") || variableName.equals("value")) && isInsideEachFunction((LESSVariableImpl)getElement())) {
        return new ResolveResult[]{new PsiElementResolveResult(getElement())};
      }
      return resultResolvedByNameOnly.toArray(ResolveResult.EMPTY_ARRAY);
    } else {
      // With complete code and several valid candidates, filterOverriddenResults may narrow them
      // to one; a null result, or incompleteCode, keeps them all.
      if (!(incompleteCode) && result.size() > 1) {
        ResolveResult singleResult = LessLangUtil.filterOverriddenResults(result, myElement);
        if (singleResult != null) {
          return new ResolveResult[]{singleResult};
        }
      }
      return result.toArray(ResolveResult.EMPTY_ARRAY);
    }
  }

  /**
   * Keeps walking outward through every enclosing CSS function, so a usage nested in another call
   * inside each() still counts.
   */
  private static boolean isInsideEachFunction(LESSVariableImpl element) {
    CssFunction function = PsiTreeUtil.getParentOfType(element, CssFunction.class);
    while (function != null) {
      if ("each".equals(function.getName())) {
        return true;
      }
      function = PsiTreeUtil.getParentOfType(function, CssFunction.class);
    }
    return false;
  }

  /**
   * A mixin with no parameter list adds nothing.
   */
  private static void addReferenceToAllMixinArguments(Collection<ResolveResult> result, LESSMixin mixin) {
    LessParameterList argumentListOfParentMixin = mixin.getParameterListElement();
    if (argumentListOfParentMixin != null) {
      result.add(new PsiElementResolveResult(argumentListOfParentMixin, true));
    }
  }

  @Nullable
  private LESSVariableDeclaration getParentVariableDeclaration() {
    LESSVariableDeclaration parentDeclaration = PsiTreeUtil.getParentOfType(myElement, LESSVariableDeclaration.class);
    if (parentDeclaration != null) {
      parentDeclaration = CompletionUtil.getOriginalElement(parentDeclaration);
    }
    return parentDeclaration;
  }

  @Override
  protected TextRange calculateDefaultRangeInElement() {
    //@local -> local
    String name = myElement.getName();
    // The range is taken from the end of the text, so the prefix is left out: for "@local" the
    // name "local" has length 5 and the text length 6, which gives the range 1..6. An empty name
    // gives an empty range.
    return !name.isEmpty() ? new TextRange(myElement.getTextLength() - name.length(), myElement.getTextLength()) : TextRange.EMPTY_RANGE;
  }

  @Override
  public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
    return ((LESSVariableImpl)myElement).setName(newElementName);
  }

  @Override
  public boolean isReferenceTo(@NotNull PsiElement element) {
    // Only declarations count, so the parameter lists and the element itself, which innerResolve
    // can also return, are never targets here.
    return element instanceof LESSVariableDeclaration && super.isReferenceTo(element);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    LESSVariableReference that = (LESSVariableReference) o;

    // Equality rests on the wrapped element and the range, the same two values hashCode combines,
    // which keeps the two consistent.
    if (!myElement.equals(that.myElement)) return false;
    if (!getRangeInElement().equals(that.getRangeInElement())) return false;

    return true;
  }

  @Override
  public int hashCode() {
    int result = myElement != null ? myElement.hashCode() : 0;
    result = 31 * result + getRangeInElement().hashCode();
    return result;
  }

  /**
   * This reference contributes no completion variants.
   */
  public Object @NotNull [] getVariants() {
    return ArrayUtilRt.EMPTY_OBJECT_ARRAY;
  }
}
