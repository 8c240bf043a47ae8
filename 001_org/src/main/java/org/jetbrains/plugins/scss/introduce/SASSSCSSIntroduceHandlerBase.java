/*
 * Runs the "introduce variable" refactoring for Sass and SCSS stylesheets. It first finds one
 * extractable expression, either from the editor selection or by walking up from the caret. It
 * then gathers every textually equal occurrence in the file. The user picks a name, whether to
 * replace all occurrences and where to place the declaration, through either an in-place
 * occurrence and placement popup or a dialog. Finally it inserts the declaration and replaces
 * occurrences inside one undoable command with formatting postponed. Subclasses supply declaration
 * creation, text replacement and the title through three abstract hooks.
 */
package org.jetbrains.plugins.scss.introduce;

import com.google.common.base.Strings;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.editor.colors.EditorColors;
import com.intellij.openapi.editor.markup.HighlighterLayer;
import com.intellij.openapi.editor.markup.HighlighterTargetArea;
import com.intellij.openapi.editor.markup.MarkupModel;
import com.intellij.openapi.editor.markup.RangeHighlighter;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.JBPopupListener;
import com.intellij.openapi.ui.popup.LightweightWindowEvent;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Pass;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.css.CssBlock;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssFunction;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.impl.source.PostprocessReformattingAspect;
import com.intellij.psi.impl.source.tree.Factory;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.IntroduceTargetChooser;
import com.intellij.refactoring.RefactoringActionHandler;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.introduce.inplace.InplaceVariableIntroducer;
import com.intellij.refactoring.introduce.inplace.OccurrencesChooser;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.ui.components.JBList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.sass.SASSBundle;
import org.jetbrains.plugins.sass.psi.SASSFile;
import org.jetbrains.plugins.sass.psi.SASSTokenTypes;
import org.jetbrains.plugins.scss.psi.SASSSCSSElementVisitor;
import org.jetbrains.plugins.scss.psi.SCSSOperation;
import org.jetbrains.plugins.scss.psi.SCSSOperationImpl;
import org.jetbrains.plugins.scss.psi.SassScssBlock;
import org.jetbrains.plugins.scss.psi.SassScssStylesheetFile;
import org.jetbrains.plugins.scss.psi.SassScssVariableDeclaration;

/**
 * Concrete subclasses decide how a declaration is built and how an occurrence is rewritten;
 * everything else, from target discovery to insertion, lives here.
 */
public abstract class SASSSCSSIntroduceHandlerBase implements RefactoringActionHandler {

  /**
   * Placement used when the refactoring starts from the editor action; it is also passed to the
   * dialog as its initial choice.
   */
  public static final SassScssPlacingIntroduceVariableType DEFAULT_PLACING_TYPE = SassScssPlacingIntroduceVariableType.GLOBAL;
  /**
   * Used only for the two assertions, on suggested names and on the inserted element.
   */
  private static final Logger LOG = Logger.getInstance(SASSSCSSIntroduceHandlerBase.class);
  @NonNls
  private static final String HELP_ID = "refactoring.extract.variable.sass";

  /**
   * Left empty, so the refactoring does nothing when invoked on bare elements without an editor.
   */
  @Override
  public void invoke(@NotNull Project project, PsiElement @NotNull [] elements, DataContext dataContext) {
  }

  @Override
  public void invoke(@NotNull final Project project, Editor editor, PsiFile file, DataContext dataContext) {
    // A null name and false replaceAll make the later steps ask the user for both.
    performAction(project, editor, file, null, false, DEFAULT_PLACING_TYPE);
  }

  /**
   * Entry point shared by the action and callers that already know a name, replace-all choice and
   * placement. A non-null name skips the dialog, but only when in-place renaming is off.
   */
  public void performAction(final Project project, final Editor editor, PsiFile file, @Nullable String name, boolean replaceAll, SassScssPlacingIntroduceVariableType placingType) {

    // Stops at once if the file cannot be made writable.
    if (!CommonRefactoringUtil.checkReadOnlyStatus(project, file)) {
      return;
    }

    final SelectionModel selectionModel = editor.getSelectionModel();
    // Without a selection the target is inferred from the caret instead.
    if (!selectionModel.hasSelection()) {
      smartIntroduce(project, file, editor, name, replaceAll, placingType);
      return;
    }

    Pair<PsiElement, PsiElement> selected = SassScssRefactoringPsiHelper.getSelectedElements(editor, file);
    final PsiElement element1 = selected.first;
    final PsiElement element2 = selected.second;

    // Rejects the selection when either end resolves to no element or the first element starts
    // after the second.
    if (element1 == null || element2 == null || element1.getTextOffset() > element2.getTextOffset()) {
      showErrorMessage(project, editor, RefactoringBundle.message("introduce.selection.error"));
      return;
    }

    // A null result means the selected range does not form one extractable expression, so the
    // refactoring stops with an error hint.
    final PsiElement expression = SassScssRefactoringPsiHelper.getSelectedExpression(element1, element2);
    if (expression == null) {
      String message = RefactoringBundle.message("selected.block.should.represent.a.set.of.statements.or.an.expression");
      showErrorMessage(project, editor, message);
      return;
    }
    performActionOnElement(project, editor, expression, name, replaceAll, placingType);
  }


  /**
   * Every failure path reports through this hint, titled by the subclass and linked to the same
   * help topic.
   */
  protected void showErrorMessage(Project project, Editor editor, @NlsContexts.DialogMessage String message) {
    CommonRefactoringUtil.showErrorHint(project, editor, message, getTitle(), HELP_ID);
  }

  /**
   * Builds the candidate list from the caret position. One candidate is used directly, several
   * open a chooser that shows each candidate's text, and none gives the selection error.
   */
  protected void smartIntroduce(final Project project, PsiFile file, final Editor editor, @Nullable String name, boolean replaceAll, SassScssPlacingIntroduceVariableType placingType) {
    int offset = editor.getCaretModel().getOffset();
    PsiElement elementAt = file.findElementAt(offset);
    // With the caret at the very end of the file, findElementAt(offset) returns null, so the
    // element just before it is tried. For example, in a 20-character file with the caret at 20,
    // offset 19 is used.
    elementAt = elementAt == null && offset > 0 ? file.findElementAt(offset - 1): elementAt;
    // A caret sitting on a line end, a ';' or whitespace is moved back to the previous leaf. That
    // way a caret right after "10px;" targets "10px" rather than the terminator.
    elementAt = elementAt != null && (elementAt.getNode().getElementType() == SASSTokenTypes.EOL ||
            elementAt.getNode().getElementType() == CssElementTypes.CSS_SEMICOLON ||
            elementAt instanceof PsiWhiteSpace) ? PsiTreeUtil.prevLeaf(elementAt): elementAt;
    final List<PsiElement> expressions = new ArrayList<>();
    // Climbs the parent chain and stops at the enclosing declaration or ruleset. Candidates are
    // therefore collected innermost first, and nothing above the property value is offered.
    while (elementAt != null && !(elementAt instanceof CssDeclaration) && !(elementAt instanceof CssRuleset)) {
      if (SassScssRefactoringPsiHelper.checkCanExtract(elementAt)) {
        expressions.add(elementAt);
      }
      elementAt = elementAt.getParent();
    }

    if (expressions.size() == 1) {
      performActionOnElement(project, editor, expressions.get(0), name, replaceAll, placingType);
    }
    else if (expressions.size() > 1) {
      IntroduceTargetChooser.showChooser(editor, expressions, new Pass<PsiElement>() {
        public void pass(PsiElement expression) {
          performActionOnElement(project, editor, expression, name, replaceAll, placingType);
        }
      }, psiElement -> psiElement.getText());
    }
    else {
      showErrorMessage(project, editor, RefactoringBundle.message("introduce.selection.error"));
    }
  }

  /**
   * Collects occurrences first, because both the in-place chooser and the dialog need their count.
   */
  protected void performActionOnElement(final Project project, final Editor editor, final PsiElement expression,
                                        @Nullable String name, boolean replaceAll, SassScssPlacingIntroduceVariableType placingType) {
    // The cast requires the expression to live in a SassScssStylesheetFile; any other file type
    // fails here.
    final SassScssStylesheetFile file = (SassScssStylesheetFile)expression.getContainingFile();
    final List<PsiElement> occurrences = getOccurrences(expression, file);

    // The editor's in-place rename setting chooses between the popup flow and the modal dialog
    // flow.
    if (editor.getSettings().isVariableInplaceRenameEnabled()) {
      performInplaceIntroduce(project, editor, expression, file, occurrences);
    }
    else {
      final Trinity<String, Boolean, SassScssPlacingIntroduceVariableType> nameAndReplaceChoice =
              getParametersForRefactoring(project, editor, file, expression, occurrences, name, replaceAll, placingType);
      final String newName = nameAndReplaceChoice.first;
      final Boolean isReplaceAll = nameAndReplaceChoice.second;
      final SassScssPlacingIntroduceVariableType replacingType = nameAndReplaceChoice.third;
      // Both values are null only when the dialog was cancelled or the given name clashed; the
      // error was already shown in the clash case.
      if (newName == null && isReplaceAll == null) {
        return;
      }
      // The chosen placement may be impossible for this expression or set of occurrences, and that
      // is checked before any write.
      if (!SassScssPlacingVariableManager.variableExtractAvailable(replacingType, expression, isReplaceAll, occurrences)) {
        showErrorMessage(project, editor, RefactoringBundle.message("refactoring.introduce.context.error"));
        return;
      }
      performIntroduce(project, expression, newName, occurrences, isReplaceAll, replacingType);
    }
  }

  /**
   * Asks single versus all occurrences, then asks for a placement. It performs the introduction
   * with the first suggested name and then starts in-place editing of that name.
   */
  private void performInplaceIntroduce(final Project project, final Editor editor, final PsiElement expression, SassScssStylesheetFile file, final List<PsiElement> occurrences) {
    final List<String> names = getSuggestedNames(expression, file);
    // getSuggestedNames always adds a "var"-based entry, so this holds for any expression.
    LOG.assertTrue(!names.isEmpty(), "Names suggested for variable is empty");

    OccurrencesChooser.simpleChooser(editor).showChooser(expression, occurrences, new Pass<OccurrencesChooser.ReplaceChoice>() {
      public void pass(final OccurrencesChooser.ReplaceChoice choice) {
        final boolean replaceAll = (choice == OccurrencesChooser.ReplaceChoice.ALL);
        ArrayList<PsiElement> exprList = new ArrayList<PsiElement>();
        exprList.add(expression);
        // When only one occurrence is replaced, just the selected expression is highlighted while
        // a placement is chosen.
        showPlacingTypeChooser(editor, replaceAll ? occurrences : exprList, result -> {
          if (!SassScssPlacingVariableManager.variableExtractAvailable(result, expression, replaceAll, occurrences)) {
            showErrorMessage(project, editor, RefactoringBundle.message("refactoring.introduce.context.error"));
            return;
          }
          final SassScssVariableDeclaration declaration =
                  performIntroduce(project, expression, Strings.nullToEmpty(names.get(0)), occurrences, replaceAll, result);
          final PsiElement newExpression = declaration.getValue();
          // Placing the caret on the new declaration lets the in-place introducer start editing
          // the name there.
          editor.getCaretModel().moveToOffset(declaration.getTextOffset());
          final InplaceVariableIntroducer
                  introducer = new SASSSCSSInplaceVariableIntroducer(declaration, editor, project, occurrences, newExpression);
          // The LinkedHashSet keeps the suggestion order and drops duplicates, which can arise
          // when, say, the property name equals another suggestion.
          introducer.performInplaceRefactoring(new LinkedHashSet<>(names));
        });
      }
    });
  }

  /**
   * Shows a list of every placement type. The chosen type reaches the callback only when the user
   * picks an item; closing the popup otherwise never calls it.
   */
  private static void showPlacingTypeChooser(Editor editor, final List<PsiElement> occurrences, Consumer<? super SassScssPlacingIntroduceVariableType> callback) {
    DefaultListModel model = new DefaultListModel();
    for (SassScssPlacingIntroduceVariableType type : SassScssPlacingIntroduceVariableType.values()) {
      model.addElement(type);
    }
    JList list = new JBList(model);
    // Shared by the selection listener and the close listener, so the highlights made for one
    // selection can be removed later.
    final Set<RangeHighlighter> myRangeHighlighters = new HashSet<RangeHighlighter>();
    list.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        SassScssPlacingIntroduceVariableType result = (SassScssPlacingIntroduceVariableType)list.getSelectedValue();
        if (result == null) return;



        // Earlier highlights are disposed before new ones are added; without this they would pile
        // up each time the selection moves.
        for (RangeHighlighter highlight : myRangeHighlighters) {
          highlight.dispose();
        }
        myRangeHighlighters.clear();
        MarkupModel markupModel = editor.getMarkupModel();
        for(PsiElement occurrence : occurrences) {
          TextRange textRange = occurrence.getTextRange();
          RangeHighlighter rangeHighlighter = markupModel.addRangeHighlighter(
                  EditorColors.SEARCH_RESULT_ATTRIBUTES, textRange.getStartOffset(), textRange.getEndOffset(),
                  HighlighterLayer.SELECTION - 1, HighlighterTargetArea.EXACT_RANGE);
          myRangeHighlighters.add(rangeHighlighter);
        }
      }
    });
    // A non-movable, focus-taking popup placed near the caret. Picking an item forwards the
    // selected placement to the callback.
    JBPopupFactory.getInstance()
            .createListPopupBuilder(list)
            .setTitle(SASSBundle.message("popup.title.place.for.declaration"))
            .setMovable(false)
            .setResizable(false)
            .setRequestFocus(true)
            .setItemChosenCallback(() -> callback.accept((SassScssPlacingIntroduceVariableType)list.getSelectedValue()))
            .addListener(new JBPopupListener() {
              // Runs on every close, whether an item was chosen or the popup was cancelled, so no
              // highlight outlives the popup.
              public void onClosed(@NotNull LightweightWindowEvent event) {
                for (RangeHighlighter highlight : myRangeHighlighters) {
                  highlight.dispose();
                }
                myRangeHighlighters.clear();
              }
            }).createPopup()
            .showInBestPositionFor(editor);
  }

  /**
   * With no name given, a dialog supplies name, replace-all flag and placement. With a name given,
   * only its availability is checked and the other two arguments are returned unchanged. A null
   * name and null flag signal "stop".
   */
  protected Trinity<String, Boolean, SassScssPlacingIntroduceVariableType> getParametersForRefactoring(final Project project,
                                                                                                       Editor editor,
                                                                                                       final SassScssStylesheetFile file,
                                                                                                       final PsiElement element,
                                                                                                       final List<PsiElement> occurrences,
                                                                                                       @Nullable String name,
                                                                                                       boolean replaceAll,
                                                                                                       SassScssPlacingIntroduceVariableType placingType) {
    if (name == null) {
      final List<String> names = getSuggestedNames(element, file);
      final SCSSIntroduceDialog introduceDialog =
              new SCSSIntroduceDialog(project, getTitle(), HELP_ID, occurrences.size(), names, file.getVariableDeclarations().keySet(), placingType);

      if (!introduceDialog.showAndGet()) {
        // Cancelling the dialog returns the stop signal while keeping the placement.
        return Trinity.create(null, null, placingType);
      }
      name = introduceDialog.getName();
      replaceAll = introduceDialog.doReplaceAllOccurrences();
      placingType = introduceDialog.getPlacingType();
    }
    else {
      // The name is looked up without a leading '$', so "$color" and "color" find the same
      // declarations.
      final Collection<SassScssVariableDeclaration> declarations = file.getVariableDeclarations().get(StringUtil.startsWithChar(name, '$') ? name.substring(1) : name);
      CssBlock block = PsiTreeUtil.getParentOfType(element, CssBlock.class);
      boolean nameAvailable = true;
      // A local variable clashes only with a non-global declaration inside the expression's
      // enclosing block. Any other placement clashes with any existing declaration of that name
      // anywhere in the file.
      if (placingType == SassScssPlacingIntroduceVariableType.LOCAL) {
        for(SassScssVariableDeclaration declaration : declarations) {
          if (!declaration.isGlobal() && PsiTreeUtil.isAncestor(block, declaration, false)) {
            nameAvailable = false;
          }
        }
      }
      else {
        if (!declarations.isEmpty()) {
          nameAvailable = false;
        }
      }

      if (!nameAvailable) {
        showErrorMessage(project, editor, RefactoringBundle.message("refactoring.introduce.variable.scope.error"));
        return Trinity.create(null, null, placingType);
      }
    }
    return Trinity.create(name, replaceAll, placingType);
  }

  /**
   * The declaration is built before the command starts. Insertion and replacement then run as one
   * undoable command in a write action, with reformatting postponed until the command ends. The
   * assertion requires the inserted element to be a variable declaration.
   */
  @NotNull
  private SassScssVariableDeclaration performIntroduce(Project project,
                                              final PsiElement expression,
                                              final String name,
                                              final List<PsiElement> occurrences,
                                              final boolean replaceAll,
                                              final SassScssPlacingIntroduceVariableType placingType) {
    // Carries the inserted element out of the nested lambdas.
    final Ref<PsiElement> result = new Ref<PsiElement>();
    final SassScssVariableDeclaration declaration = createDeclaration(project, expression, name);
    CommandProcessor.getInstance().executeCommand(project, () ->
            PostprocessReformattingAspect.getInstance(project).postponeFormattingInside(() ->
                    WriteAction.run(() -> result.set(performReplace(project, declaration, expression, name, occurrences, replaceAll, placingType)))
            ),
            getTitle(), null);
    PsiElement element = result.get();
    LOG.assertTrue(element instanceof SassScssVariableDeclaration, "Extracted variable declaration is not SCSSVariable");
    return (SassScssVariableDeclaration)element;
  }

  /**
   * Returns the inserted declaration, or null when no insertion point was found.
   */
  @Nullable
  protected PsiElement performReplace(Project project,
                                      SassScssVariableDeclaration declaration,
                                      PsiElement expression,
                                      String name,
                                      List<PsiElement> occurrences,
                                      boolean replaceAll,
                                      SassScssPlacingIntroduceVariableType placingType) {
    // The insertion point is computed from expression. Inserting therefore has to happen before
    // expression is replaced and leaves the tree.
    PsiElement result = insertDeclaration(declaration, expression, placingType);
    if (replaceAll) {
      for (PsiElement occurrence : occurrences) {
        replaceExpressionWithText(project, occurrence, name);
      }
    }
    else {
      replaceExpressionWithText(project, expression, name);
    }
    return result;
  }

  /**
   * A null placement falls back to GLOBAL. The placement manager then turns the placement into an
   * anchor and an insert-before flag.
   */
  @Nullable
  public static PsiElement insertDeclaration(SassScssVariableDeclaration declaration,
                                             PsiElement expression,
                                             @Nullable SassScssPlacingIntroduceVariableType placingType) {
    if (placingType == null) {
      placingType = SassScssPlacingIntroduceVariableType.GLOBAL;
    }
    Pair<PsiElement, Boolean> insertSettings = SassScssPlacingVariableManager.getPlaceForDeclaration(placingType, expression);
    return insertDeclaration(insertSettings, declaration);
  }

  /**
   * Suggestions come in a fixed order: the term type in lower case for a term, "list" for a term
   * list, the enclosing property name if there is one, and finally "var". Each is made unique
   * against the file's existing variable names.
   */
  private static List<String> getSuggestedNames(PsiElement expression, SassScssStylesheetFile file) {
    List<String> list = new ArrayList<String>();
    final Set<String> variableNames = file.getVariableDeclarations().keySet();
    if (expression instanceof CssTerm) {
      list.add(getAvailableName(StringUtil.toLowerCase(((CssTerm)expression).getTermType().toString()), variableNames));
    }

    if (expression instanceof CssTermList) {
      list.add(getAvailableName("list", variableNames));
    }

    CssDeclaration cssDeclaration = PsiTreeUtil.getParentOfType(expression, CssDeclaration.class);
    if (cssDeclaration != null) {
      list.add(getAvailableName(cssDeclaration.getPropertyName(), variableNames));
    }

    list.add(getAvailableName("var", variableNames));
    return list;
  }

  /**
   * Appends an increasing number to the original base until the result is unused. For example,
   * with "var" and "var1" taken, "var" becomes "var2", never "var12".
   */
  private static String getAvailableName(String name, final Set<String> variableNames) {
    String finalName = name;
    int i = 1;
    while (variableNames.contains(finalName)) {
      finalName = name.concat(String.valueOf(i++));
    }
    return finalName;
  }

  /**
   * Inserts before or after the anchor. Null settings or a null anchor yield null, which
   * performIntroduce's assertion then rejects.
   */
  @Nullable
  protected static PsiElement insertDeclaration(Pair<PsiElement, Boolean> insertSettings, SassScssVariableDeclaration declaration) {
    if (insertSettings == null) return null;

    PsiElement anchor = insertSettings.getFirst();
    if (anchor == null) return null;

    boolean insertBefore = insertSettings.getSecond();

    // The indented Sass syntax has no semicolons, so only SCSS gets a terminator added.
    boolean sass = anchor.getContainingFile() instanceof SASSFile;
    PsiElement result;
    PsiElement parent = anchor.getParent();
    if (insertBefore) {
      // When the anchor is a block or file, "before" means as its first real child, skipping
      // whitespace and '{'. An empty block or file simply receives the declaration at its end.
      if (anchor instanceof CssBlock || anchor instanceof SassScssBlock || anchor instanceof PsiFile) {
        parent = anchor;
        PsiElement blockFirstChild = null;
        for(PsiElement element : anchor.getChildren()) {
          if (!(element instanceof PsiWhiteSpace) && element.getNode().getElementType() != CssElementTypes.CSS_LBRACE) {
            blockFirstChild = element;
            break;
          }
        }
        // The element returned by add or addBefore is the one now in the tree, and it is what
        // later steps use.
        result = blockFirstChild != null ? anchor.addBefore(declaration, blockFirstChild) : anchor.add(declaration);
      }
      else {
        result = parent.addBefore(declaration, anchor);
      }

      if (!sass) {
        // In SCSS a fresh ';' leaf is placed right after the new declaration, in the same parent.
        parent.addAfter(Factory.createSingleLeafElement(CssElementTypes.CSS_SEMICOLON, ";", 0, 1, null, anchor.getManager()).getPsi(), result);
      }
    }
    else {
      // Placing after the anchor: Sass inserts straight after the anchor, while SCSS inserts after
      // the anchor's next sibling. It then adds a copy of that sibling behind the declaration, so
      // when the sibling is a ';' the declaration gets its own ';'.
      PsiElement next = anchor.getNextSibling();
      result = parent.addAfter(declaration, sass ? anchor : next);
      if (!sass && next != null) {
        parent.addAfter(next, result);
      }
    }
    return result;
  }

  /**
   * Finds occurrences by exact text equality, skipping anything inside a variable declaration. A
   * null file, or a pattern that is neither an operation, term, term list nor operand, yields an
   * empty list.
   */
  @NotNull
  public List<PsiElement> getOccurrences(@NotNull final PsiElement pattern, @Nullable final SassScssStylesheetFile context) {
    if (context == null) {
      return Collections.emptyList();
    }
    final ArrayList<PsiElement> occurrences = new ArrayList<>();
    PsiElementVisitor visitor = null;
    if (pattern instanceof SCSSOperationImpl) {

      // For an operation pattern only operations are compared. A matched operation is not
      // descended into, so equal operations nested inside it are not counted again.
      visitor = new SASSSCSSElementVisitor() {
        @Override
        public void visitSCSSOperation(SCSSOperation operation) {
          if (PsiTreeUtil.getParentOfType(operation, SassScssVariableDeclaration.class) != null) return;
          if (operation.getText().equals(pattern.getText())) {
            occurrences.add(operation);
          }
          else {
            operation.acceptChildren(this);
          }
        }

        @Override
        public void visitElement(@NotNull PsiElement element) {
          element.acceptChildren(this);
        }
      };
    }
    else if (pattern instanceof CssTerm || pattern instanceof CssTermList || SassScssRefactoringPsiHelper.isOperand(pattern)) {
      // Handles terms, term lists and Sass operands. The pattern's kind decides which of the
      // callbacks below may record a match.
      visitor = new CssElementVisitor() {
        @Override
        public void visitCssTermList(CssTermList termList) {
          if (PsiTreeUtil.getParentOfType(termList, SassScssVariableDeclaration.class) != null) return;
          // With a term-list pattern only term lists can match; for any other pattern, term lists
          // are searched through for inner matches.
          if (!(pattern instanceof CssTermList)) {
            termList.acceptChildren(this);
            return;
          }
          if (termList.getText().equals(pattern.getText())) {
            occurrences.add(termList);
          }
          else {
            termList.acceptChildren(this);
          }
        }

        @Override
        public void visitCssTerm(CssTerm term) {
          SassScssVariableDeclaration declaration =
                  PsiTreeUtil.getParentOfType(term, SassScssVariableDeclaration.class);
          // Terms are compared only when the pattern is not a term list and the term lies outside
          // any variable declaration. In every other case the term is neither recorded nor
          // descended into.
          if (!(pattern instanceof CssTermList) && declaration == null) {
            if (term.getText().equals(pattern.getText())) {
              occurrences.add(term);
            }
            else {
              term.acceptChildren(this);
            }
          }
        }

        @Override
        public void visitCssFunction(CssFunction function) {
          // The direct children of a function are compared by text, whatever their type, and then
          // the function's children are visited as well.
          for (PsiElement element : function.getChildren()) {
            if (element.getText().equals(pattern.getText())) {
              occurrences.add(element);
            }
          }
          function.acceptChildren(this);
        }

        // Recursion into all other elements is what lets terms and operations deep inside rulesets
        // be reached.
        @Override
        public void visitElement(@NotNull PsiElement element) {
          // A Sass operand is no term: it is matched here like one.
          if (!(pattern instanceof CssTermList) && SassScssRefactoringPsiHelper.isOperand(element) && element.getText().equals(pattern.getText()) &&
              PsiTreeUtil.getParentOfType(element, SassScssVariableDeclaration.class) == null) {
            occurrences.add(element);
          }
          else {
            element.acceptChildren(this);
          }
        }
      };
    }

    // A null visitor means the pattern kind is unsupported, so the list stays empty.
    if (visitor != null) {
      context.acceptChildren(visitor);
    }
    return occurrences;
  }

  /**
   * Called once per occurrence being replaced, inside the write action and after the declaration
   * was inserted.
   */
  protected abstract PsiElement replaceExpressionWithText(Project project, PsiElement expression, String name);

  /**
   * Called before the write command starts. Its result is handed to insertDeclaration, which
   * places the resulting element in the tree.
   */
  protected abstract SassScssVariableDeclaration createDeclaration(Project project, PsiElement expression, String name);

  /**
   * Used as the error-hint title, the dialog title and the undoable command's name.
   */
  @NlsContexts.DialogTitle
  protected abstract String getTitle();
}
