// Stand-in for the host's CodeStyleManager and its formatter. Reformatting builds the formatting
// model of the file's language (LanguageFormatting), then makes the whitespace between each two
// adjacent leaf blocks what the spacing of their nearest common block gives (null keeps it); a
// line that starts in a leaf block is indented by the sum of the indents of the blocks holding it
// (in a part of the file, by the indent size that the file's lines use).
// The file's tree is then rebuilt from the new text.
package com.intellij.psi.codeStyle;

import com.intellij.formatting.Block;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageFormatting;
import com.intellij.formatting.FormattingModelBuilder;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CodeStyleManager {
  private final Project myProject;
  private final CodeStyleSettings mySettings = new CodeStyleSettings();

  private CodeStyleManager(Project project) {
    myProject = project;
  }

  /**
   * A new manager with its own default settings is made on every call, so settings changed through
   * one instance never reach the next; in the host this is one service per project that reads the
   * project's code style.
   */
  public static CodeStyleManager getInstance(Project project) {
    return new CodeStyleManager(project);
  }

  /** Reformats the whitespace inside the element; returns the element as it stands in the new tree. */
  public PsiElement reformat(PsiElement element) {
    PsiFile file = element.getContainingFile();
    int newStart = element.getTextRange().getStartOffset();
    if (!reformat(file, List.of(element.getTextRange()))) return element;
    if (element == file) return file;
    ASTNode found = find(file.getNode(), newStart, element.getNode());
    return found != null ? found.getPsi() : null;
  }

  /** Reformats the whitespace inside the ranges of the file. */
  public void reformatText(PsiFile file, Collection<? extends TextRange> ranges) {
    reformat(file, ranges);
  }

  /** False when nothing changed. A part of the file takes the indent size that its lines use, as the host detects it. */
  private boolean reformat(PsiFile file, Collection<? extends TextRange> ranges) {
    Language language = file.getFileType().getLanguage();
    FormattingModelBuilder builder = LanguageFormatting.INSTANCE.forLanguage(language);
    if (builder == null) return false;
    List<List<Block>> leaves = new ArrayList<>();
    collectLeaves(builder.createModel(file, mySettings).getRootBlock(), new ArrayList<>(), leaves);
    CommonCodeStyleSettings.IndentOptions options = mySettings.getCommonSettings(language).getIndentOptions();
    String text = file.getText();
    if (!ranges.contains(TextRange.create(0, text.length()))) options = detectIndent(text, options);
    StringBuilder result = new StringBuilder();
    int position = 0;
    for (int i = 1; i < leaves.size(); i++) {
      List<Block> left = leaves.get(i - 1);
      List<Block> right = leaves.get(i);
      int gapStart = left.get(left.size() - 1).getTextRange().getEndOffset();
      int gapEnd = right.get(right.size() - 1).getTextRange().getStartOffset();
      if (gapStart < position || gapEnd < gapStart) continue;
      String gap = text.substring(gapStart, gapEnd);
      if (!gap.isBlank() || ranges.stream().noneMatch(range -> range.getStartOffset() <= gapStart && gapEnd <= range.getEndOffset())) continue;
      int common = 0;
      while (left.get(common + 1) == right.get(common + 1)) common++;
      Spacing spacing = left.get(common).getSpacing(left.get(common + 1), right.get(common + 1));
      int lineFeeds = (int)gap.chars().filter(c -> c == '\n').count();
      // Indents here are always spaces, while the host's indent options can ask for tab
      // characters.
      String indent = " ".repeat(indentOf(right, options));
      String whitespace = spacing != null ? spacing.apply(lineFeeds, gap.length() - gap.lastIndexOf('\n') - 1, indent)
                                          : lineFeeds > 0 ? "\n".repeat(lineFeeds) + indent : gap;
      result.append(text, position, gapStart).append(whitespace);
      position = gapEnd;
    }
    String newText = result.append(text.substring(position)).toString();
    if (newText.equals(text)) return false;
    // The whole file is parsed again and its old children are swapped for the new ones, so PSI
    // held from before the call no longer sits in the file; the host's formatter changes
    // whitespace leaves in place and keeps the other elements.
    PsiFile fresh = PsiFileFactory.getInstance(myProject).createFileFromText(file.getName(), file.getFileType(), newText);
    ASTNode root = file.getNode();
    while (root.getFirstChildNode() != null) root.removeChild(root.getFirstChildNode());
    for (ASTNode child = fresh.getNode().getFirstChildNode(); child != null; child = fresh.getNode().getFirstChildNode()) {
      fresh.getNode().removeChild(child);
      root.addChild(child);
    }
    return true;
  }

  /** The options with the indent size that the text's lines step in by most often (the options when none does). */
  private static CommonCodeStyleSettings.IndentOptions detectIndent(String text, CommonCodeStyleSettings.IndentOptions options) {
    Map<Integer, Integer> steps = new HashMap<>();
    int previous = 0;
    for (String line : text.split("\n")) {
      if (line.isBlank()) continue;
      int indent = line.length() - line.stripLeading().length();
      if (indent > previous) steps.merge(indent - previous, 1, Integer::sum);
      previous = indent;
    }
    if (steps.isEmpty()) return options;
    CommonCodeStyleSettings.IndentOptions detected = new CommonCodeStyleSettings.IndentOptions();
    detected.INDENT_SIZE = Collections.max(steps.entrySet(), Map.Entry.comparingByValue()).getKey();
    detected.CONTINUATION_INDENT_SIZE = options.CONTINUATION_INDENT_SIZE;
    return detected;
  }

  /** Adds the path (root first) of each leaf block, in text order. */
  private static void collectLeaves(Block block, List<Block> path, List<List<Block>> leaves) {
    path.add(block);
    List<Block> children = block.getSubBlocks();
    if (children.isEmpty()) leaves.add(new ArrayList<>(path));
    for (Block child : children) collectLeaves(child, path, leaves);
    path.remove(path.size() - 1);
  }

  private static int indentOf(List<Block> path, CommonCodeStyleSettings.IndentOptions options) {
    int indent = 0;
    for (Block block : path.subList(1, path.size())) {
      Indent.Type type = block.getIndent() == null ? Indent.Type.NONE : block.getIndent().getType();
      indent += type == Indent.Type.NORMAL ? options.INDENT_SIZE : type == Indent.Type.CONTINUATION ? options.CONTINUATION_INDENT_SIZE : 0;
    }
    return indent;
  }

  private static ASTNode find(ASTNode node, int offset, ASTNode like) {
    if (node.getStartOffset() == offset && node.getElementType() == like.getElementType()) return node;
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      int start = child.getStartOffset();
      if (start <= offset && offset < start + Math.max(1, child.getTextLength())) return find(child, offset, like);
    }
    return null;
  }
}
