// Stand-in for the host's PsiBuilder implementation: lexes the whole text up front, records the
// parser's markers in order (start and done events) and builds a real tree from them. Whitespace
// and comments next to a node's edges are placed by the marker's edge binders. Nodes come from the
// AST factory registered for the root's language.
package com.intellij.lang.impl;

import com.intellij.lang.ASTFactory;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LanguageASTFactory;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.WhitespacesAndCommentsBinder;
import com.intellij.lang.WhitespacesBinders;
import com.intellij.lexer.Lexer;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.PsiErrorElementImpl;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.ILazyParseableElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

public final class PsiBuilderImpl implements PsiBuilder {
  private final CharSequence myText;
  private final TokenSet myWhitespaces;
  private final TokenSet myComments;
  private final IElementType[] myTypes;
  private final int[] myStarts;
  private final int myCount;
  private int myCurrent;
  private final List<Object> myProductions = new ArrayList<>();
  private ASTFactory myFactory;

  public PsiBuilderImpl(ParserDefinition definition, Lexer lexer, CharSequence text) {
    myText = text;
    myWhitespaces = definition.getWhitespaceTokens();
    myComments = definition.getCommentTokens();
    List<IElementType> types = new ArrayList<>();
    int[] starts = new int[64];
    lexer.start(text, 0, text.length(), 0);
    while (lexer.getTokenType() != null) {
      if (types.size() + 1 >= starts.length) starts = Arrays.copyOf(starts, starts.length * 2);
      starts[types.size()] = lexer.getTokenStart();
      types.add(lexer.getTokenType());
      lexer.advance();
    }
    myCount = types.size();
    starts[myCount] = text.length();
    myTypes = types.toArray(new IElementType[0]);
    myStarts = starts;
    skipWhitespace();
  }

  private boolean isWhitespaceOrComment(int index) {
    return myWhitespaces.contains(myTypes[index]) || myComments.contains(myTypes[index]);
  }

  private void skipWhitespace() {
    while (myCurrent < myCount && isWhitespaceOrComment(myCurrent)) myCurrent++;
  }

  @Override
  public IElementType getTokenType() {
    return eof() ? null : myTypes[myCurrent];
  }

  @Override
  public String getTokenText() {
    return eof() ? null : myText.subSequence(myStarts[myCurrent], myStarts[myCurrent + 1]).toString();
  }

  @Override
  public void advanceLexer() {
    if (eof()) return;
    myCurrent++;
    skipWhitespace();
  }

  @Override
  public boolean eof() {
    return myCurrent >= myCount;
  }

  @Override
  public int getCurrentOffset() {
    return myStarts[Math.min(myCurrent, myCount)];
  }

  @Override
  public IElementType lookAhead(int steps) {
    int index = myCurrent;
    for (int step = 0; step < steps && index < myCount; step++) {
      index++;
      while (index < myCount && isWhitespaceOrComment(index)) index++;
    }
    return index < myCount ? myTypes[index] : null;
  }

  @Override
  public IElementType rawLookup(int steps) {
    int index = myCurrent + steps;
    return index >= 0 && index < myCount ? myTypes[index] : null;
  }

  @Override
  public int rawTokenTypeStart(int steps) {
    return myStarts[Math.max(0, Math.min(myCurrent + steps, myCount))];
  }

  @Override
  public Marker mark() {
    StartMarker marker = new StartMarker(myCurrent);
    myProductions.add(marker);
    return marker;
  }

  @Override
  public void error(String message) {
    mark().error(message);
  }

  private int indexOf(Object production) {
    for (int i = myProductions.size() - 1; i >= 0; i--) {
      if (myProductions.get(i) == production) return i;
    }
    throw new IllegalStateException("marker is no longer in the production list");
  }

  private final class StartMarker implements Marker {
    private final int myLexeme;
    private int myEnd = -1;
    private IElementType myType;
    private String myError;
    private boolean myCollapse;
    private DoneMarker myDone;
    private WhitespacesAndCommentsBinder myLeft = WhitespacesBinders.DEFAULT_LEFT_BINDER;
    private WhitespacesAndCommentsBinder myRight = WhitespacesBinders.DEFAULT_RIGHT_BINDER;
    private int myBuiltEnd;

    private StartMarker(int lexeme) {
      myLexeme = lexeme;
    }

    @Override
    public Marker precede() {
      StartMarker marker = new StartMarker(myLexeme);
      myProductions.add(indexOf(this), marker);
      return marker;
    }

    @Override
    public void drop() {
      myProductions.remove(indexOf(this));
      if (myDone != null) myProductions.remove(indexOf(myDone));
    }

    @Override
    public void rollbackTo() {
      myProductions.subList(indexOf(this), myProductions.size()).clear();
      myCurrent = myLexeme;
    }

    @Override
    public void done(IElementType type) {
      myType = type;
      myEnd = myCurrent;
      myDone = new DoneMarker(this);
      myProductions.add(myDone);
    }

    @Override
    public void collapse(IElementType type) {
      myCollapse = true;
      done(type);
    }

    @Override
    public void error(String message) {
      myError = message;
      done(TokenType.ERROR_ELEMENT);
    }

    @Override
    public void setCustomEdgeTokenBinders(WhitespacesAndCommentsBinder left, WhitespacesAndCommentsBinder right) {
      if (left != null) myLeft = left;
      if (right != null) myRight = right;
    }
  }

  private record DoneMarker(StartMarker start) {
  }

  @Override
  public ASTNode getTreeBuilt() {
    StartMarker root = (StartMarker)myProductions.get(0);
    ASTFactory factory = LanguageASTFactory.INSTANCE.forLanguage(root.myType.getLanguage());
    myFactory = factory != null ? factory : new ASTFactory() {};
    CompositeElement rootNode = new CompositeElement(root.myType);
    Deque<CompositeElement> stack = new ArrayDeque<>();
    stack.push(rootNode);
    int position = 0;
    for (int i = 1; i < myProductions.size(); i++) {
      Object production = myProductions.get(i);
      if (production instanceof StartMarker marker) {
        int[] edges = edges(marker, position);
        position = addLeaves(stack.peek(), position, edges[0]);
        if (marker.myCollapse) {
          stack.peek().rawAddChild(collapsed(marker.myType, position, edges[1]));
          position = edges[1];
          i = indexOf(marker.myDone);
          continue;
        }
        CompositeElement node = marker.myError != null ? new PsiErrorElementImpl(marker.myError) : myFactory.createComposite(marker.myType);
        stack.peek().rawAddChild(node);
        stack.push(node);
        marker.myBuiltEnd = edges[1];
      }
      else if (((DoneMarker)production).start() != root) {
        position = addLeaves(stack.pop(), position, ((DoneMarker)production).start().myBuiltEnd);
      }
    }
    addLeaves(rootNode, position, myCount);
    return rootNode;
  }

  /** The start and end token indices of a marker's node, after its edge binders. */
  private int[] edges(StartMarker marker, int position) {
    int start = marker.myLexeme;
    int end = marker.myEnd;
    if (start >= end) {
      // An empty node goes right after the last significant token before it.
      while (start > position && isWhitespaceOrComment(start - 1)) start--;
      return new int[]{start, start};
    }
    int before = start;
    while (before > position && isWhitespaceOrComment(before - 1)) before--;
    start = before + marker.myLeft.getEdgePosition(Arrays.asList(myTypes).subList(before, start));
    int after = end;
    while (after > start && isWhitespaceOrComment(after - 1)) after--;
    end = after + marker.myRight.getEdgePosition(Arrays.asList(myTypes).subList(after, end));
    return new int[]{Math.max(start, position), Math.max(end, Math.max(start, position))};
  }

  private int addLeaves(CompositeElement parent, int from, int to) {
    for (int i = from; i < to; i++) {
      parent.rawAddChild(myFactory.createLeaf(myTypes[i], myText.subSequence(myStarts[i], myStarts[i + 1])));
    }
    return Math.max(from, to);
  }

  private ASTNode collapsed(IElementType type, int from, int to) {
    CharSequence text = myText.subSequence(myStarts[from], myStarts[to]);
    if (type instanceof ILazyParseableElementType lazyType) {
      ASTNode node = lazyType.createNode(text);
      return node != null ? node : myFactory.createLazy(lazyType, text);
    }
    return myFactory.createLeaf(type, text);
  }
}
