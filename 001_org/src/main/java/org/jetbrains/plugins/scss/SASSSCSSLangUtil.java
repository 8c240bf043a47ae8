/*
 * Helpers for Sass and SCSS support: they validate and normalize names, treating '-' and '_' as
 * the same character, build completion items for mixins, variables, functions, placeholders and
 * extension functions, adjust search scopes, and follow module links. The module code starts from
 * the @use rules of a stylesheet and takes their target files. processForwardsAndImports then
 * walks @forward and @import links depth-first, adding up forward prefixes and sharing one visited
 * set so that cycles end. resolveQualifiedReference uses that walk to resolve names, while
 * getFileToQualifierInfoMap and getImportedFiles give completion the files that are visible and
 * the namespace needed to reach each one.
 */
package org.jetbrains.plugins.scss;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.completion.util.ParenthesesInsertHandler;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.icons.AllIcons;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.util.text.Strings;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssImport;
import com.intellij.psi.css.CssNamedElement;
import com.intellij.psi.css.CssStylesheet;
import com.intellij.psi.css.impl.CssNamedItemPresentation;
import com.intellij.psi.css.impl.util.CssUtil;
import com.intellij.psi.css.util.CssResolveUtil;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.PairConsumer;
import com.intellij.util.PathUtil;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.sass.SASSFileType;
import org.jetbrains.plugins.sass.extensions.SassExtensionFunctionInfo;
import org.jetbrains.plugins.sass.extensions.SassRubyIntegrationHelper;
import org.jetbrains.plugins.scss.index.SassScssDependencyManager;
import org.jetbrains.plugins.scss.psi.SassScssForwardAtRule;
import org.jetbrains.plugins.scss.psi.SassScssFunctionDeclaration;
import org.jetbrains.plugins.scss.psi.SassScssMixinDeclaration;
import org.jetbrains.plugins.scss.psi.SassScssPlaceholderSelector;
import org.jetbrains.plugins.scss.psi.SassScssPropertyRuleset;
import org.jetbrains.plugins.scss.psi.SassScssStylesheetFile;
import org.jetbrains.plugins.scss.psi.SassScssUseAtRule;
import org.jetbrains.plugins.scss.psi.SassScssVariableDeclaration;

public final class SASSSCSSLangUtil {
  /**
   * Priority for items that are valid in the current file; implicitly imported items get 0, so
   * they sort below.
   */
  public static final int IMPORTED_ELEMENT_PRIORITY = 30;
  /**
   * Keywords at 70 rank above imported declarations at 30.
   */
  private static final int KEYWORD_ELEMENT_PRIORITY = 70;

  /**
   * A name-start character is a letter or underscore, a backslash escape of a printable ASCII
   * character, any non-ASCII character, or a hex escape of one to six digits.
   */
  private final static String NMSTART = "(([A-z_])|(\\\\[ -~])|[^\\x00-\\x7F]|(\\\\[0-9a-fA-F]{1,6}))";
  /**
   * Adds digits, '_' and '-' to the name-start alternatives, for the characters after the first.
   */
  private final static String NMCHAR = "((([A-z_])|(\\\\[ -~])|[^\\x00-\\x7F]|(\\\\[0-9a-fA-F]{1,6}))|([0-9_-]))";
  /**
   * An optional leading '_' or '-', one start character, then any number of name characters;
   * "-foo" matches, while "1foo" and "--" do not.
   */
  private final static String IDENT = "[_-]?" + NMSTART + NMCHAR + "*";
  private static final Pattern IDENT_PATTERN = Pattern.compile(IDENT);
  /**
   * The '$' is optional, so both "$size" and "size" pass isValidVariableName.
   */
  private static final Pattern VARIABLE_PATTERN = Pattern.compile("\\$?" + IDENT);

  /**
   * Returns true when the element is an instance of any class in ELEMENT_SCOPES; a null element
   * matches none of them, because Class.isInstance(null) is false.
   */
  public static boolean isValidScope(PsiElement element) {
    for (Class scope : SASSSCSSLangUtilCore.ELEMENT_SCOPES) {
      if (scope.isInstance(element)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Replaces every '-' with '_', so "my-var" and "my_var" normalize to the same key; a name with
   * no '-' is returned as is, and null stays null.
   */
  @Contract("!null -> !null")
  public static @Nullable String normalizeName(@Nullable String name) {
    if (name != null && StringUtil.containsChar(name, '-')) {
      return StringUtil.notNullize(name).replace('-', '_');
    }
    return name;
  }

  public static boolean isValidVariableName(@NotNull String name) {
    return VARIABLE_PATTERN.matcher(name).matches();
  }

  public static boolean isValidMixinName(@NotNull String name) {
    return IDENT_PATTERN.matcher(name).matches();
  }

  public static boolean isValidFunctionName(@NotNull String name) {
    return IDENT_PATTERN.matcher(name).matches();
  }

  public static boolean isValidSelectorName(@NotNull String name) {
    return IDENT_PATTERN.matcher(name).matches();
  }

  /**
   * Builds the full name of a nested property by walking outward through the enclosing property
   * rulesets. Each non-empty namespace is inserted at the front with a hyphen, so with rulesets
   * "a" containing "b" and the name "c", the result is first "b-c" and then "a-b-c".
   */
  public static String restoreFullPropertyName(@NotNull String propertyName, @Nullable PsiElement context) {
    StringBuilder result = new StringBuilder(propertyName);

    // The search is non-strict, so a context that is itself a declaration is found; the walk then
    // continues from that declaration's parent.
    CssDeclaration declaration = PsiTreeUtil.getParentOfType(context, CssDeclaration.class, false);
    context = declaration != null ? declaration.getParent() : context;
    SassScssPropertyRuleset propertyRuleset = PsiTreeUtil.getParentOfType(context, SassScssPropertyRuleset.class);

    while (propertyRuleset != null) {
      String namespace = propertyRuleset.getNamespace();
      if (!namespace.isEmpty()) {
        result.insert(0, '-');
        result.insert(0, namespace);
      }

      propertyRuleset = PsiTreeUtil.getParentOfType(propertyRuleset, SassScssPropertyRuleset.class);
    }

    return result.toString();
  }

  /**
   * Keeps only the results whose element lies in the reference's own file and returns the one with
   * the largest text offset, i.e. the last declaration there. Because the comparison is strict, a
   * tie keeps the result seen first. Returns null when no result is in that file.
   */
  public static @Nullable ResolveResult filterOverriddenResults(Collection<? extends ResolveResult> result, PsiElement reference) {
    ResolveResult singleResult = null;
    PsiFile originalFile = reference.getContainingFile();

    for (ResolveResult resolveResult : result) {
      PsiElement resolvedElement = resolveResult.getElement();
      if (resolvedElement != null && originalFile == resolvedElement.getContainingFile()) {
        if (singleResult == null) {
          singleResult = resolveResult;
        }
        else {
          PsiElement singleResultElement = singleResult.getElement();
          if (singleResultElement != null && resolvedElement.getTextOffset() > singleResultElement.getTextOffset()) {
            singleResult = resolveResult;
          }
        }
      }
    }

    return singleResult;
  }

  public static LookupElement createKeywordLookupItem(String keyword) {
    return createKeywordLookupItem(keyword, null);
  }

  /**
   * Keywords are bold and carry priority 70; a null insert handler leaves the default insertion.
   */
  public static LookupElement createKeywordLookupItem(String keyword, @Nullable InsertHandler<LookupElement> insertHandler) {
    return PrioritizedLookupElement.withPriority(
      LookupElementBuilder
        .create(keyword)
        .bold()
        .withInsertHandler(insertHandler),
      KEYWORD_ELEMENT_PRIORITY
    );
  }

  /**
   * The lookup string is the optional qualifier, a dot, and then the forward prefix plus the mixin
   * name, respelled to match what the user typed. For example, qualifier "m", prefix "btn-" and
   * name "primary" give "m.btn-primary". Invalid results are not bold, get priority 0 and carry an
   * " implicitly imported" tail.
   */
  public static @NotNull LookupElement createMixinLookupItem(@Nullable String prefixFromForwardAtRule,
                                                             @NotNull SassScssMixinDeclaration declaration,
                                                             @Nullable String qualifier, boolean validResult,
                                                             @NotNull String completionResultPrefix) {
    ItemPresentation itemPresentation = declaration.getPresentation();
    //noinspection ConstantConditions
    String tailText = validResult ? declaration.getParametersString() : declaration.getParametersString() + " implicitly imported";
    String declarationName = normalizedDeclarationName(StringUtil.notNullize(prefixFromForwardAtRule) + declaration.getName(), completionResultPrefix);
    String lookupString = qualifier != null ? qualifier + "." + declarationName : declarationName;
    //noinspection ConstantConditions
    return PrioritizedLookupElement.withPriority(
      LookupElementBuilder
        .createWithSmartPointer(lookupString, declaration)
        .withIcon(itemPresentation.getIcon(false))
        .withBoldness(validResult)
        .withTailText(tailText, true)
        .withInsertHandler(declaration.hasParameters() ? ParenthesesInsertHandler.WITH_PARAMETERS : null)
        .withTypeText(itemPresentation.getLocationString(), true),
      validResult ? IMPORTED_ELEMENT_PRIORITY : 0
    );
  }

  /**
   * Builds a variable item whose shape depends on the qualifier: "q.$name" with a namespace, and
   * otherwise the name, with '$' added only when lookupStringWithDollar is set. Boldness, tail
   * text and priority follow validResult, as for mixins.
   */
  public static @NotNull LookupElement createVariableLookupItem(@Nullable String prefixFromForwardAtRule,
                                                                @NotNull SassScssVariableDeclaration declaration, @Nullable String qualifier,
                                                                boolean validResult, @NotNull String completionResultPrefix,
                                                                boolean lookupStringWithDollar) {
    ItemPresentation itemPresentation = declaration.getPresentation();
    //noinspection ConstantConditions
    String tailText = validResult ? "" : " implicitly imported";
    String declarationName = normalizedDeclarationName(StringUtil.notNullize(prefixFromForwardAtRule) + declaration.getName(), completionResultPrefix);
    LookupElementBuilder lookupElementBuilder;
    if (qualifier != null) {
      String lookupString = qualifier + ".$" + declarationName;
      lookupElementBuilder = LookupElementBuilder
        .createWithSmartPointer(lookupString, declaration)
        .withInsertHandler((context, item) -> {
          char ch = context.getDocument().getCharsSequence().charAt(context.getStartOffset() - 1);
          if (ch == '$') {
            context.getDocument().deleteString(context.getStartOffset() - 1, context.getStartOffset());
          }
        });
    }
    else {
      String lookupString = lookupStringWithDollar ? "$" + declarationName : declarationName;
      lookupElementBuilder = LookupElementBuilder.createWithSmartPointer(lookupString, declaration);
    }

    //noinspection ConstantConditions
    return PrioritizedLookupElement.withPriority(
      lookupElementBuilder
        .withIcon(itemPresentation.getIcon(false))
        .withBoldness(validResult)
        .withTailText(tailText, true)
        .withTypeText(itemPresentation.getLocationString(), true),
      validResult ? IMPORTED_ELEMENT_PRIORITY : 0
    );
  }

  /**
   * Unlike the mixin item, both boldness and priority depend on higherPriority, not directly on
   * validResult. The typed prefix may be null here, in which case the name keeps its declared
   * spelling.
   */
  public static LookupElement createFunctionLookupItem(@Nullable String prefixFromForwardAtRule,
                                                       @NotNull SassScssFunctionDeclaration declaration,
                                                       @Nullable String qualifier, boolean validResult, @Nullable String completionResultPrefix) {
    ItemPresentation itemPresentation = declaration.getPresentation();
    //noinspection ConstantConditions
    String argumentsString = declaration.getParametersString();
    String tailText = validResult ? argumentsString : argumentsString + " implicitly imported";
    String declarationName = normalizedDeclarationName(StringUtil.notNullize(prefixFromForwardAtRule) + declaration.getName(), completionResultPrefix);
    String lookupString = qualifier != null ? qualifier + "." + declarationName : declarationName;
    // promote priority for functions not from "sass_functions.scss" file
    boolean higherPriority = validResult && !"sass_functions.scss".equals(declaration.getContainingFile().getName());
    return PrioritizedLookupElement.withPriority(
      LookupElementBuilder
        .createWithSmartPointer(lookupString, declaration)
        .withIcon(itemPresentation.getIcon(false))
        .withBoldness(higherPriority)
        .withTailText(tailText, true)
        .withInsertHandler(!argumentsString.isEmpty() && !"()".equals(argumentsString) ? ParenthesesInsertHandler.WITH_PARAMETERS : ParenthesesInsertHandler.NO_PARAMETERS)
        .withTypeText(itemPresentation.getLocationString(), true),
      higherPriority ? IMPORTED_ELEMENT_PRIORITY : 0
    );
  }

  /**
   * The item points at navigationElement rather than at the selector, and the lookup text is the
   * selector's name.
   */
  public static LookupElement createPlaceholderSelectorLookup(@NotNull SassScssPlaceholderSelector selector,
                                                              @NotNull PsiElement navigationElement, boolean validResult) {
    ItemPresentation presentation = selector.getPresentation();
    if (selector != navigationElement) {
      // When navigation goes elsewhere, the presentation is wrapped so that its location reflects
      // the navigation element.
      presentation = new CssNamedItemPresentation.WithCustomContext(presentation, navigationElement);
    }
    //noinspection ConstantConditions
    String tailText = validResult ? "" : " implicitly imported";
    return PrioritizedLookupElement.withPriority(
      LookupElementBuilder
        .createWithSmartPointer(selector.getName(), navigationElement)
        .withIcon(presentation.getIcon(false))
        .withBoldness(validResult)
        .withTailText(tailText, true)
        .withTypeText(presentation.getLocationString(), true),
      validResult ? IMPORTED_ELEMENT_PRIORITY : 0
    );
  }

  /**
   * Items for extension functions use the function info as their lookup object and always get
   * priority 30. The arguments are wrapped in parentheses for the tail text.
   */
  public static LookupElement createCustomFunctionLookupItem(@NotNull SassExtensionFunctionInfo functionInfo,
                                                             @Nullable String currentPrefix) {
    String filePath = functionInfo.getFilePath();
    String fileName = PathUtil.getFileName(filePath);
    String argumentString = functionInfo.getArgumentsString();
    String declarationName = normalizedDeclarationName(functionInfo.getName(), currentPrefix);
    return PrioritizedLookupElement.withPriority(
      LookupElementBuilder
        .create(functionInfo, declarationName)
        .withIcon(AllIcons.Nodes.Lambda)
        .withTailText("(" + argumentString + ")", true)
        .withInsertHandler(argumentString.isEmpty() ? ParenthesesInsertHandler.NO_PARAMETERS : ParenthesesInsertHandler.WITH_PARAMETERS)
        .withTypeText(fileName.isEmpty() ? filePath : fileName, true),
      IMPORTED_ELEMENT_PRIORITY
    );
  }

  /**
   * Only a GlobalSearchScope can be narrowed to Sass and SCSS file types; any other scope is
   * returned unchanged.
   */
  public static SearchScope restrictedBySassFilesScope(@NotNull SearchScope scope) {
    if (scope instanceof GlobalSearchScope) {
      return GlobalSearchScope.getScopeRestrictedByFileTypes(((GlobalSearchScope)scope),
                                                             SASSFileType.SASS, SCSSFileType.SCSS);
    }

    return scope;
  }

  // Adds the bundled Sass functions file unless the module has the Sass gem
  public static GlobalSearchScope searchScopeWithSassStdlib(@NotNull PsiElement context) {
    GlobalSearchScope baseScope = CssUtil.getCompletionAndResolvingScopeForElement(context);
    if (SassRubyIntegrationHelper.getInstance().hasSassGem(ModuleUtilCore.findModuleForPsiElement(context))) {
      return baseScope;
    }
    VirtualFile virtualFile = SassScssDependencyManager.getInstance().getGlobalFunctionsFile();
    // When the dependency manager has no global functions file, the base scope is used alone.
    if (virtualFile == null) return baseScope;
    return baseScope.union(GlobalSearchScope.fileScope(context.getProject(), virtualFile));
  }

  /**
   * When the typed prefix matches the start of the name, ignoring '-' versus '_', the prefix is
   * kept as the user typed it and the rest of the name follows. For example, prefix "my_" and name
   * "my-color" give "my_color". A null or empty prefix, or one that does not match, returns the
   * name unchanged.
   */
  public static @NotNull String normalizedDeclarationName(@NotNull String declarationName, @Nullable String currentPrefix) {
    if (StringUtil.isNotEmpty(currentPrefix)) {
      String normalizedPrefix = normalizeName(currentPrefix);
      String normalizedName = normalizeName(declarationName);
      if (normalizedName.startsWith(normalizedPrefix)) {
        return currentPrefix + declarationName.substring(currentPrefix.length());
      }
    }
    return declarationName;
  }

  /**
   * Compares two names position by position, treating '-' and '_' as equal, so "a-b" equals "a_b".
   * A null second name or a different length gives false, and the same instance gives true at
   * once.
   */
  public static boolean nameEquals(@NotNull String first, @Nullable String second) {
    if (second == null) {
      return false;
    }
    if (Strings.areSameInstance(first, second)) {
      return true;
    }
    if (first.length() != second.length()) {
      return false;
    }
    for (int i = 0; i < first.length(); i++) {
      char c1 = first.charAt(i);
      char c2 = second.charAt(i);
      if ((c1 != c2)
          && !(c1 == '_' && c2 == '-')
          && !(c1 == '-' && c2 == '_')
      ) {
        return false;
      }
    }
    return true;
  }

  /**
   * Resolves the member part of a namespaced reference such as "ns.name". Names starting with '-'
   * or '_' never resolve, and neither do declarations whose own names start that way. Every
   * matching top-level declaration of the given class, in every file reachable through the
   * qualifier, is returned, so there may be several results.
   */
  public static <T extends CssNamedElement> ResolveResult @NotNull [] resolveQualifiedReference(@NotNull PsiReference qualifierRef, @NotNull String name, @NotNull Class<T> declarationClass) {
    if (name.startsWith("-") || name.startsWith("_")) {
      return ResolveResult.EMPTY_ARRAY;
    }

    Map<PsiFile, String> usedFileToForwardingPrefix = getUsedFileToForwardingPrefix(qualifierRef);
    if (usedFileToForwardingPrefix.isEmpty()) {
      return ResolveResult.EMPTY_ARRAY;
    }

    Collection<ResolveResult> result = new SmartList<>();
    for (Map.Entry<PsiFile, String> entry : usedFileToForwardingPrefix.entrySet()) {
      PsiFile file = entry.getKey();
      // Only Sass or SCSS stylesheets expose top-level declarations; any other resolved file is
      // skipped.
      if (!(file instanceof SassScssStylesheetFile)) {
        continue;
      }
      String prefix = entry.getValue();
      if (!name.startsWith(prefix)) {
        // either name already contains some other prefix, or name without prefix cannot be used
        continue;
      }
      // The forward prefix is stripped before comparing. With prefix "btn-", the name "btn-size"
      // is looked up as "size", and normalization lets it match a declaration named "size" or
      // "si_ze" spelled with either separator.
      String normalizedName = normalizeName(name.substring(prefix.length()));
      for (T declaration : ((SassScssStylesheetFile)file).getTopLevelDeclarations(declarationClass)) {
        String declarationName = declaration.getName();
        if (declarationName != null
            && normalizedName.equals(normalizeName(declarationName))
            && !declarationName.startsWith("-")
            && !declarationName.startsWith("_")) {
          result.add(new PsiElementResolveResult(declaration, true));
        }
      }
    }
    return result.toArray(ResolveResult.EMPTY_ARRAY);
  }

  private static @NotNull Map<@NotNull PsiFile, @NotNull String> getUsedFileToForwardingPrefix(
    @NotNull PsiReference qualifierRef) {
    PsiElement qualifierResolved = qualifierRef.resolve();
    SassScssUseAtRule useAtRule = PsiTreeUtil.getParentOfType(qualifierResolved, SassScssUseAtRule.class);
    PsiFile[] targetFiles = useAtRule != null ? useAtRule.resolveTargetFiles() : PsiFile.EMPTY_ARRAY;
    if (targetFiles.length == 0) {
      return Collections.emptyMap();
    }

    Map<PsiFile, String> result = new HashMap<>();
    Set<PsiFile> visited = new HashSet<>();
    // The referencing file is marked visited first, through getOriginalFile so that a completion
    // copy counts as the real file; this way a forward chain leading back to it is not followed.
    visited.add(qualifierRef.getElement().getContainingFile().getOriginalFile());
    for (PsiFile targetFile : targetFiles) {
      String filePrefix = "";
      result.put(targetFile, filePrefix);
      if (targetFile instanceof SassScssStylesheetFile) {
        processForwardsAndImports(((SassScssStylesheetFile)targetFile), filePrefix, visited,
                                  (file, prefix) -> result.put(file, prefix));
      }
    }
    return result;
  }

  public static void processForwardsAndImports(@NotNull SassScssStylesheetFile file,
                                               @NotNull String filePrefix,
                                               @NotNull Set<PsiFile> visited,
                                               @NotNull PairConsumer<SassScssStylesheetFile, String> fileAndPrefixProcessor) {
    if (!visited.add(file)) {
      return;
    }
    Collection<SassScssForwardAtRule> forwardAtRules = getForwardAtRules(file.getStylesheet());
    for (SassScssForwardAtRule forwardAtRule : forwardAtRules) {
      String forwardPrefix = forwardAtRule.getPrefix();
      PsiFile[] targetFiles = forwardAtRule.resolveTargetFiles();
      for (PsiFile targetFile : targetFiles) {
        // The contains check comes before the consumer call, and the recursive call then adds the
        // file to the set, so each file is reported at most once for a given visited set.
        if (targetFile instanceof SassScssStylesheetFile && !visited.contains(targetFile)) {
          String prefix = filePrefix + forwardPrefix;
          fileAndPrefixProcessor.consume(((SassScssStylesheetFile)targetFile), prefix);
          processForwardsAndImports(((SassScssStylesheetFile)targetFile), prefix, visited, fileAndPrefixProcessor);
        }
      }
    }
    Collection<CssImport> cssImports = getImportLikeAtRules(file.getStylesheet(), CssImport.class);
    for (CssImport importStmt : cssImports) {
      PsiFile[] targetFiles = CssResolveUtil.resolveImport(importStmt);
      for (PsiFile targetFile : targetFiles) {
        if (targetFile instanceof SassScssStylesheetFile && !visited.contains(targetFile)) {
          fileAndPrefixProcessor.consume(((SassScssStylesheetFile)targetFile), filePrefix);
          processForwardsAndImports(((SassScssStylesheetFile)targetFile), filePrefix, visited, fileAndPrefixProcessor);
        }
      }
    }
  }

  private static Collection<SassScssForwardAtRule> getForwardAtRules(CssStylesheet stylesheet) {
    return getImportLikeAtRules(stylesheet, SassScssForwardAtRule.class);
  }

  /**
   * The files whose members the context sees without a qualifier: those it imports, the global functions file and the
   * modules it uses "as *"; placeholders, which have no namespace, come from every module it uses.
   */
  public static @NotNull Set<VirtualFile> getImportedFiles(@NotNull PsiElement context, boolean everyUsedModule) {
    Set<VirtualFile> result = CssUtil.getImportedFiles(context.getContainingFile(), context, false);
    VirtualFile globalFunctions = SassScssDependencyManager.getInstance().getGlobalFunctionsFile();
    if (globalFunctions != null) result.add(globalFunctions);
    CssStylesheet stylesheet = PsiTreeUtil.getParentOfType(context, CssStylesheet.class);
    for (SassScssUseAtRule useAtRule : stylesheet != null ? getUseAtRules(stylesheet) : Collections.<SassScssUseAtRule>emptyList()) {
      if (everyUsedModule || useAtRule.isAsterisk()) {
        for (PsiFile file : useAtRule.resolveTargetFiles()) result.add(file.getVirtualFile());
      }
    }
    return result;
  }

  public static @NotNull Collection<SassScssUseAtRule> getUseAtRules(@NotNull CssStylesheet stylesheet) {
    return getImportLikeAtRules(stylesheet, SassScssUseAtRule.class);
  }

  /**
   * Collects the direct children of the given class from the import list and then from the ruleset
   * list, so a rule placed in either list is found; rules nested deeper are not.
   */
  private static @NotNull <T extends PsiElement> Collection<T> getImportLikeAtRules(@NotNull CssStylesheet stylesheet,
                                                                                    @NotNull Class<T> clazz) {
    return ContainerUtil.concat(
      PsiTreeUtil.getChildrenOfTypeAsList(stylesheet.getImportList(), clazz),
      PsiTreeUtil.getChildrenOfTypeAsList(stylesheet.getRulesetList(), clazz));
  }

  public static Map<PsiFile, QualifierInfo> getFileToQualifierInfoMap(PsiElement context) {
    Map<PsiFile, String> fileToQualifierMap = getFileToQualifierMap(context);
    if (fileToQualifierMap.isEmpty()) {
      return Collections.emptyMap();
    }

    Map<PsiFile, QualifierInfo> result = new HashMap<>();
    for (Map.Entry<PsiFile, String> entry : fileToQualifierMap.entrySet()) {
      result.put(entry.getKey(), new QualifierInfo(entry.getValue(), null));
    }

    // One visited set is shared by every @use rule, so a file forwarded by two used modules is
    // credited to whichever is walked first, and HashMap iteration order decides which one that
    // is.
    Set<PsiFile> visited = new HashSet<>();
    visited.add(context.getContainingFile().getOriginalFile());
    for (Map.Entry<PsiFile, String> entry : fileToQualifierMap.entrySet()) {
      PsiFile file = entry.getKey();
      String qualifier = entry.getValue();
      if (file instanceof SassScssStylesheetFile) {
        processForwardsAndImports(((SassScssStylesheetFile)file), "", visited, (forwardedFile, prefix) -> {
          if (!result.containsKey(forwardedFile)) {
            result.put(forwardedFile, new QualifierInfo(qualifier, prefix));
          }
        });
      }
    }
    return result;
  }

  private static Map<PsiFile, String> getFileToQualifierMap(PsiElement context) {
    CssStylesheet stylesheet = PsiTreeUtil.getParentOfType(context, CssStylesheet.class);
    Collection<SassScssUseAtRule> useAtRules = stylesheet != null ? getUseAtRules(stylesheet) : Collections.emptyList();
    if (useAtRules.isEmpty()) {
      return Collections.emptyMap();
    }
    Map<PsiFile, String> result = new HashMap<>();
    for (SassScssUseAtRule useAtRule : useAtRules) {
      String qualifier = useAtRule.getQualifier();
      if (qualifier == null) {
        continue;
      }
      for (PsiFile file : useAtRule.resolveTargetFiles()) {
        result.put(file, qualifier);
      }
    }
    return result;
  }

  /**
   * Pairs the namespace for a file with the prefix collected from forwards; the prefix is null
   * when the file is used directly and may be "" when it was reached through unprefixed forwards
   * or imports.
   */
  public static class QualifierInfo {
    public @NotNull final String qualifier;
    public @Nullable final String prefixFromForwards;

    public QualifierInfo(@NotNull String qualifier, @Nullable String prefixFromForwards) {
      this.qualifier = qualifier;
      this.prefixFromForwards = prefixFromForwards;
    }
  }
}
