/*
 * Builds the code folding tree for a PL/SQL document by lexing the whole text on each reload.
 * reload takes the buffer's read lock, creates a FILE root block spanning the buffer, and hands it
 * to start, which walks the tokens and treats the innermost open block as its current node.
 * Opening keywords add a child block through push, while END or a closing semicolon sets that
 * block's end and steps back to its parent, dropping blocks that end on the line they start. One
 * lexer and one token object are reused across reloads, and some cases read ahead and then rewind
 * the lexer.
 */
package oracle.jdevimpl.cm.dt.folding;

import java.util.Stack;

import oracle.javatools.buffer.LineMap;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.folding.DefaultCodeFoldingModel;
import oracle.javatools.parser.Lexer;
import oracle.javatools.parser.LexerToken;
import oracle.javatools.parser.plsql.syntax.PlsqlLexer;

public class PlSqlFoldingModel extends DefaultCodeFoldingModel {
  /**
   * Created once in init and pointed at the document's buffer again on every parse.
   */
  private Lexer _lexer;
  /**
   * Holds the offsets of the most recently lexed token, including tokens read ahead; push and the
   * closing cases take their offsets from it.
   */
  private LexerToken _token;

  private void init () {
    _lexer = new PlsqlLexer();
    _token = _lexer.createLexerToken();
  }
  
  public PlSqlFoldingModel (BasicDocument basicDocument) {
    super (basicDocument);
    init ();
    // init must run before this call, because reload uses the lexer and token.
    reload ();
  }

  public void reload () {
    BasicDocument document = getDocument ();
    TextBuffer textBuffer = document.getTextBuffer ();
    // The read lock is held while lexing so token offsets match the text; it is released before
    // super.reload runs.
    textBuffer.readLock ();

    try {
      Stack<PlSqlFoldingBlock> stack = new Stack<PlSqlFoldingBlock> ();
      PlSqlFoldingBlock root = new PlSqlFoldingBlock (
        0, textBuffer.getLength (), PlSqlFoldingBlock.BlockType.FILE, "");
      stack.push (root);
      parse (textBuffer, root);
      setRoot (root);
    }
    finally {
      textBuffer.readUnlock ();
    }
    
    super.reload ();
  }
  
  private void parse (TextBuffer textBuffer, PlSqlFoldingBlock root) {
    _lexer.setTextBuffer (textBuffer);
    // Each parse starts at offset 0, so every reload rescans the whole document.
    _lexer.setPosition (0);
    start (root);
  }

  /**
   * Lexes until the lexer returns END_OF_TEXT. root always holds the innermost open block; closing
   * tokens step it back to its parent.
   */
  private void start (PlSqlFoldingBlock root) {
    while (true) {
      // Token codes as returned by the PL/SQL lexer
      int token = _lexer.lex (_token);

      switch (token) {
      case Lexer.END_OF_TEXT:
        return;

      case PlsqlLexer.IF:
        // The block is opened at the IF token, and its start moves to THEN once THEN arrives, so
        // the fold begins at THEN.
        root = push (root, PlSqlFoldingBlock.BlockType.THEN, "THEN...");
        root.setWaitingForThenAfterIf (true);
        break;
      
      case PlsqlLexer.THEN:
        // Only the innermost open block is checked, so a THEN with no pending IF on that block
        // changes nothing.
        if (root.isWaitingForThenAfterIf ()) {
          int startOffset = _token.getStartOffset ();
          root.setStartOffset (startOffset);
          root.setWaitingForThenAfterIf (false);
        }
        break;
      
      case PlsqlLexer.SEMICOLON: {
        PlSqlFoldingBlock.BlockType currentType = root.getType (); 
        // A PROCEDURE or FUNCTION block that reaches a semicolon before any IS or AS, as in a
        // declaration ending in ';', is closed here instead of waiting for END.
        if ((currentType == PlSqlFoldingBlock.BlockType.FUNCTION ||
             currentType == PlSqlFoldingBlock.BlockType.PROCEDURE)
            && !root.hasSeenIs ()) {
          int startOffset = root.getStartOffset ();
          int endOffset = _token.getEndOffset ();
          PlSqlFoldingBlock parent = (PlSqlFoldingBlock) root.getParent ();

          if (isSameLine (startOffset, endOffset))
            parent.remove (root);
          else
            root.setEndOffset (endOffset);

          root = parent;
        }
      } break;

      case PlsqlLexer.AS:
      case PlsqlLexer.IS:
        root.setSeenIs (true);
        break;
      case PlsqlLexer.BEGIN: {
        PlSqlFoldingBlock.BlockType currentType = root.getType ();
        boolean isStartBlock = true;
              
        // The first BEGIN of a procedure or function belongs to that block and pushes nothing, so
        // the matching END closes the procedure itself; any later BEGIN opens a BEGIN_END block.
        if ((currentType == PlSqlFoldingBlock.BlockType.PROCEDURE ||
             currentType == PlSqlFoldingBlock.BlockType.FUNCTION) &&
            !root.hasSeenBegin ()) {
          isStartBlock = false;
          root.setSeenBegin (true);
        }
              
        if (isStartBlock) 
          root = push (root, PlSqlFoldingBlock.BlockType.BEGIN_END,
                       "BEGIN...");
      } break;
      case PlsqlLexer.LOOP:
        root = push (root, PlSqlFoldingBlock.BlockType.LOOP,
                     "LOOP...");
        break;

      case PlsqlLexer.CASE:
        root = push (root, PlSqlFoldingBlock.BlockType.CASE,
                     "CASE...");
        break;
      
      // Reads up to three tokens ahead. When a read-ahead token is not to be consumed, the lexer
      // is reset to that token's start so the main loop lexes it again. Both codes push a block;
      // PROCEDURE gives a PROCEDURE block, FUNCTION a FUNCTION block.
      case PlsqlLexer.FUNCTION:
      case PlsqlLexer.PROCEDURE: {
        int nextToken = _lexer.lex (_token);
              
        // Example: after the keyword, tokens A, DOT, B with none of them operators are all
        // consumed; with A followed by anything other than DOT, the lexer rewinds to that second
        // token; an operator right after the keyword is consumed with no further reads.
        if (!isOperator (nextToken)) {
          nextToken = _lexer.lex (_token);
                  
          if (nextToken == Lexer.DOT) {
            nextToken = _lexer.lex (_token);
            if (isOperator (nextToken)) 
              _lexer.setPosition (_token.getStartOffset ());
          }
          else {
            _lexer.setPosition(_token.getStartOffset ());
          }
        }
              
        PlSqlFoldingBlock.BlockType blockType =
          (token == PlsqlLexer.PROCEDURE) ?
          PlSqlFoldingBlock.BlockType.PROCEDURE :
          PlSqlFoldingBlock.BlockType.FUNCTION;
        // _token still holds the last token read ahead, so the block starts at that token rather
        // than at the PROCEDURE or FUNCTION keyword.
        root = push (root, blockType, "...");
      } break;

      // Closes the innermost block. At the file root there is no parent and the token is ignored.
      // The end stretches past one following non-operator token and a trailing SEMICOLON; any other
      // token read ahead is lexed again.
      case PlsqlLexer.END:
        PlSqlFoldingBlock parent = (PlSqlFoldingBlock) root.getParent ();
        if (parent != null) {
          int endOffset = _token.getEndOffset ();
          
          int nextToken = _lexer.lex (_token);
          // A non-operator token after END, such as a name, is consumed here and never reaches the
          // switch as a new block.
          if (!isOperator (nextToken)) {
            endOffset = _token.getEndOffset ();
            nextToken = _lexer.lex (_token);
          }
          
          if (nextToken == PlsqlLexer.SEMICOLON) {
            endOffset = _token.getEndOffset ();
          }
          else {
            // Let the token just read be lexed again
            _lexer.setPosition(_token.getStartOffset ());
          }
          
          int startOffset = root.getStartOffset ();
          if (isSameLine (startOffset, endOffset))
            parent.remove (root);
          else 
            root.setEndOffset (endOffset);
          
          root = parent;
        }

        break;
      }
    }
  }

  /**
   * Finds the line holding startOffset and compares endOffset with that line's end offset from the
   * line map; callers remove the block when this returns true.
   */
  private boolean isSameLine (int startOffset, int endOffset) {
    TextBuffer textBuffer = (TextBuffer) _lexer.getTextBuffer ();
    LineMap lineMap = textBuffer.getLineMap ();
    int startLine = lineMap.getLineFromOffset (startOffset);
    int endOfLine = lineMap.getLineEndOffset (startLine);

    return endOffset < endOfLine;
  }
  
  private static boolean isOperator (int token) {
    // True for token codes in the inclusive range 64 to 99; the read-ahead logic uses this to
    // decide how many tokens to take.
    return
      64 <= token
      && token <= 99;
  }
  
  private PlSqlFoldingBlock push (PlSqlFoldingBlock parent,
                                  PlSqlFoldingBlock.BlockType blockType,
                                  String replacementText) {
    // The block starts at the current token and gets its end offset only when a closing token is
    // found; it is attached to the parent at once.
    int startOffset = _token.getStartOffset ();
    PlSqlFoldingBlock item = new PlSqlFoldingBlock (startOffset, blockType, replacementText);
    parent.add (item);
    return item;
  }
}
