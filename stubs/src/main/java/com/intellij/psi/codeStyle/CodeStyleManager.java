// Stand-in for the host's CodeStyleManager and its formatter. Reformatting builds the formatting
// model of the file's language (LanguageFormatting), then makes the whitespace between each two
// adjacent leaf blocks what the spacing of their nearest common block gives (null keeps it); a
// line that starts in a leaf block is indented by the sum of the indents of the blocks holding it.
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
import java.util.List;

public final class CodeStyleManager {
  private final Project myProject;
  private final CodeStyleSettings mySettings = new CodeStyleSettings();

  private CodeStyleManager(Project project) {
    myProject = project;
  }

  public static CodeStyleManager getInstance(Project project) {
    return new CodeStyleManager(project);
  }

  /** Reformats the whitespace inside the element; returns the element as it stands in the new tree. */
  public PsiElement reformat(PsiElement element) {
    PsiFile file = element.getContainingFile();
    Language language = file.getFileType().getLanguage();
    FormattingModelBuilder builder = LanguageFormatting.INSTANCE.forLanguage(language);
    if (builder == null) return element;
    List<List<Block>> leaves = new ArrayList<>();
    collectLeaves(builder.createModel(file, mySettings).getRootBlock(), new ArrayList<>(), leaves);
    CommonCodeStyleSettings.IndentOptions options = mySettings.getCommonSettings(language).getIndentOptions();
    String text = file.getText();
    TextRange range = element.getTextRange();
    StringBuilder result = new StringBuilder();
    int position = 0;
    int newStart = range.getStartOffset();
    for (int i = 1; i < leaves.size(); i++) {
      List<Block> left = leaves.get(i - 1);
      List<Block> right = leaves.get(i);
      int gapStart = left.get(left.size() - 1).getTextRange().getEndOffset();
      int gapEnd = right.get(right.size() - 1).getTextRange().getStartOffset();
      if (gapStart < position || gapEnd < gapStart) continue;
      String gap = text.substring(gapStart, gapEnd);
      if (!gap.isBlank() || gapStart < range.getStartOffset() || gapEnd > range.getEndOffset()) continue;
      int common = 0;
      while (left.get(common + 1) == right.get(common + 1)) common++;
      Spacing spacing = left.get(common).getSpacing(left.get(common + 1), right.get(common + 1));
      int lineFeeds = (int)gap.chars().filter(c -> c == '\n').count();
      String indent = " ".repeat(indentOf(right, options));
      String whitespace = spacing != null ? spacing.apply(lineFeeds, gap.length() - gap.lastIndexOf('\n') - 1, indent)
                                          : lineFeeds > 0 ? "\n".repeat(lineFeeds) + indent : gap;
      result.append(text, position, gapStart).append(whitespace);
      position = gapEnd;
    }
    String newText = result.append(text.substring(position)).toString();
    if (newText.equals(text)) return element;
    PsiFile fresh = PsiFileFactory.getInstance(myProject).createFileFromText(file.getName(), file.getFileType(), newText);
    ASTNode root = file.getNode();
    while (root.getFirstChildNode() != null) root.removeChild(root.getFirstChildNode());
    for (ASTNode child = fresh.getNode().getFirstChildNode(); child != null; child = fresh.getNode().getFirstChildNode()) {
      fresh.getNode().removeChild(child);
      root.addChild(child);
    }
    if (element == file) return file;
    ASTNode found = find(root, newStart, element.getNode());
    return found != null ? found.getPsi() : null;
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
