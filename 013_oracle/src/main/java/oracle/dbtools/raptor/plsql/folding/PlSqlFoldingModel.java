/*
 * Builds the fold tree for a PL/SQL document by lexing the whole buffer into a tree of
 * PlSqlFoldingBlocks. The current open block serves as a stack: an opening token pushes a child,
 * and a closing token sets the block's end and returns to its parent. A closed block is dropped if
 * it ends on its starting line. After each reparse, a closed block copies its expanded state from
 * the matching block of the previous tree, found by the change in document length. The lexer and
 * its token are reused on every reload.
 */
package oracle.dbtools.raptor.plsql.folding;

import oracle.javatools.buffer.LineMap;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.folding.DefaultCodeFoldingModel;
import oracle.javatools.parser.Lexer;
import oracle.javatools.parser.LexerToken;
import oracle.javatools.parser.plsql.syntax.PlsqlLexer;

public class PlSqlFoldingModel extends DefaultCodeFoldingModel {
    private Lexer _lexer;
    /**
     * The single token object that every lex call fills; its offsets always describe the last
     * token read.
     */
    private LexerToken _token;

    public PlSqlFoldingModel(BasicDocument basicDocument) {
        super(basicDocument);
        _lexer = new PlsqlLexer();
        _token = _lexer.createLexerToken();
        // On this first reload there is usually no previous root, so no expanded states are
        // carried over.
        reload();
    }

    public void reload() {
        BasicDocument document = getDocument();
        TextBuffer textBuffer = document.getTextBuffer();

        // The read lock stops the buffer from changing while the lexer walks it.
        textBuffer.readLock();
        try {
            PlSqlFoldingBlock root = new PlSqlFoldingBlock(0, textBuffer.getLength(), PlSqlFoldingBlock.BlockType.FILE, "");
            parse(textBuffer, root);

            // This must follow parse, because start reads getRoot() as the previous tree to copy
            // expanded states from.
            setRoot(root);
        }
        finally
        {
            textBuffer.readUnlock();
        }
        // Runs after the lock is released, on the new root.
        super.reload();
    }

    private void parse(TextBuffer textBuffer, PlSqlFoldingBlock root) {
        _lexer.setTextBuffer(textBuffer);
        _lexer.setPosition(0);

        start(root);
    }

    private void start(PlSqlFoldingBlock root) {
        boolean end = false;
        // Still the tree from the previous reload, because the new root is installed only after
        // parsing.
        PlSqlFoldingBlock oldRoot = (PlSqlFoldingBlock)getRoot();
        // The offset is the change in length since the last parse. For example, if the old length
        // was 500 and the new length is 510, the offset is 10, so an old block at 100..200 matches
        // a new one at 110..210 or at 100..200.
        int offset = root.getEndOffset();

        if (oldRoot != null)
        {
            offset -= oldRoot.getEndOffset();
        }

        // Blocks still open when input ends keep the end offset they were given when pushed.
        while (!end) {
            int token = _lexer.lex(_token);

            switch (token) {

            case 0: // end of input
            {
                end = true;
            }
            break;

            // Token 94 closes a routine block only when no IS/AS has been seen; in a routine that
            // has seen IS/AS, or in any other block, it does nothing.
            case 94:
            {
                // A function or procedure that ends before IS/AS is only a declaration.
                PlSqlFoldingBlock.BlockType currentType = root.getType();
                if (currentType == PlSqlFoldingBlock.BlockType.FUNCTION ||
                    currentType == PlSqlFoldingBlock.BlockType.PROCEDURE)
                {
                    if (!root.hasSeenIs())
                    {
                        // Get start and end of folding block.
                        int startOffset = root.getStartOffset();
                        int endOffset = _token.getEndOffset();                           
                        PlSqlFoldingBlock parent = (PlSqlFoldingBlock)root.getParent();

                        // Check if we are on one line.
                        if (isSameLine(startOffset, endOffset))
                        {                        
                            // Remove folding block on same line.
                            parent.remove(root);
                        }else{
                             
                            root.setEndOffset(endOffset);                            
                            
                         
                            // Maintain expanded state if block is shifted.
                            if (oldRoot != null)
                            {
                                PlSqlFoldingBlock duplicate =
                                    PlSqlFoldingBlock.searchShiftedBlock(oldRoot, root, offset);
                                if (duplicate != null)
                                {
                                    root.setExpanded(duplicate.isExpanded());
                                }
                            }
                        }

                        // We are done
                        root = parent;
                    }
                }
            }
            break;

            case 143:
            {
                PlSqlFoldingBlock.BlockType currentType = root.getType();

                // The first one inside a procedure or function belongs to it.
                boolean isStartBlock = true;
                // The routine's first BEGIN marks its body instead of opening a block, so the
                // routine's closing token ends the routine block itself.
                if ((currentType == PlSqlFoldingBlock.BlockType.PROCEDURE || currentType == PlSqlFoldingBlock.BlockType.FUNCTION) &&
                    !root.hasSeenBegin())
                {
                    isStartBlock = false;
                    root.setSeenBegin(true);
                }

                if (isStartBlock)
                {
                    root = push(root, PlSqlFoldingBlock.BlockType.BEGIN_END, "BEGIN...");
                }
            }
            break;

            case 159:
            {
                 root = push(root, PlSqlFoldingBlock.BlockType.CASE, "CASE...");
            }
            break;

            // A 209 token closes the current block. With the FILE root open it has no parent and
            // is ignored.
            case 209:
            {
                PlSqlFoldingBlock parent = (PlSqlFoldingBlock)root.getParent();

                if (parent != null) {
                  // Get block end.
                  int endOffset = _token.getEndOffset();

                  // Extend the block end over the tokens that follow.
                  int nextToken = _lexer.lex(_token);
                    
                  // One following non-operator token, such as a name after the end keyword, is
                  // folded into the block.
                  if (!isOperator(nextToken)) {
                      endOffset = _token.getEndOffset();
                      nextToken = _lexer.lex(_token);                  
                  }   
                  // A following token 94 is included as well. Token 94 lies within the 64..99
                  // operator range, so it is never consumed by the step above.
                  if ((nextToken == 94)) {
                       endOffset = _token.getEndOffset();
                  }
                  else {
                       // The lexer is rewound to the start of the last token read, so that token
                       // is lexed again by the main loop.
                       _lexer.setPosition(_token.getStartOffset());                     
                  }

                  // Get start and end of folding block.
                  int startOffset = root.getStartOffset();                  

                  // Check if we are on one line.
                  if (isSameLine(startOffset, endOffset))
                  {                  
                      // Remove folding block on same line.
                      parent.remove(root);
                  }       
                  else{
                           
                      root.setEndOffset(endOffset);                  
                  
                      // Maintain expanded state if block is shifted.
                      if (oldRoot != null)
                      {
                          PlSqlFoldingBlock duplicate =
                              PlSqlFoldingBlock.searchShiftedBlock(oldRoot, root, offset);
                          if (duplicate != null)
                          {
                              root.setExpanded(duplicate.isExpanded());
                          }
                      }
                  }

                  // Current folding block is finished.
                  root = parent;                    
                }

            }
            break;

            // The lookahead only moves the lexer position. After a non-operator token, it consumes
            // one more token if that token is 72, and rewinds otherwise; a block is pushed on
            // every path.
            case 228:
            case 341:
              {
                // Check if we really have a procedure or function instead of
                // a call to a procedure or function of a package.
                int nextToken = _lexer.lex(_token);
                if (!isOperator(nextToken)) {
                  nextToken = _lexer.lex(_token);
                  if (nextToken == 72) {
                    nextToken = _lexer.lex(_token);
                    if (isOperator(nextToken)) {
                      _lexer.setPosition(_token.getStartOffset());
                    }
                  }
                  else {
                    _lexer.setPosition(_token.getStartOffset());
                  }
                }

                // Token 341 gives a PROCEDURE block and token 228 a FUNCTION block; the block
                // starts at the current token, which the lookahead may have moved.
                PlSqlFoldingBlock.BlockType blockType = 
                    token == 341 ? PlSqlFoldingBlock.BlockType.PROCEDURE : PlSqlFoldingBlock.BlockType.FUNCTION;
                root = push(root, blockType, "...");
              }
            break;

            case 137: // IS / AS
            case 256:

            {
                 // This marks whichever block is open, not only routine blocks; only FUNCTION and
                 // PROCEDURE blocks read the flag.
                 root.setSeenIs(true);
            }
            break;

            case 271:
            {
                root = push(root, PlSqlFoldingBlock.BlockType.LOOP, "LOOP...");
            }
            break;

            case 239:
            {
                // The block start is moved to the following THEN.
                root = push(root, PlSqlFoldingBlock.BlockType.THEN, "THEN...");
                // The block starts at the IF-type token until the matching THEN moves its start.
                root.setWaitingForThenAfterIf(true);
            }
            break;
                
            case 404:
            {
                if (root.isWaitingForThenAfterIf()) {
              
                  // Adjust start of folding block.
                  int startOffset = _token.getStartOffset();
                  // The start moves forward to the THEN token, so the fold begins at THEN, as its
                  // replacement text shows.
                  root.setStartOffset(startOffset);
                  root.setWaitingForThenAfterIf(false);
                }
            }
            
            default:
                break;
            }
        }
    }

    /**
     * True when endOffset falls before the end of the line that contains startOffset. For example,
     * if the start line ends at offset 120, an end of 110 counts as the same line and 130 does
     * not.
     */
    private boolean isSameLine(int startOffset, int endOffset) {
        TextBuffer textBuffer= (TextBuffer)_lexer.getTextBuffer();
        LineMap lineMap = textBuffer.getLineMap();
        int startLine = lineMap.getLineFromOffset(startOffset);
        int endOfLine = lineMap.getLineEndOffset(startLine);

        return (endOffset < endOfLine);
    }

    private static boolean isOperator(int token) {
      // Tokens 64 through 99 inclusive count as operators.
      return 64 <= token && token <= 99;
  }

    /**
     * Adds a child at the current token's start offset and returns it as the new open block.
     */
    private PlSqlFoldingBlock push(PlSqlFoldingBlock plSqlFoldingBlock, PlSqlFoldingBlock.BlockType blockType, 
                                   String replacementText) {
         int startOffset = _token.getStartOffset();
         PlSqlFoldingBlock item = new PlSqlFoldingBlock(startOffset, blockType, replacementText);
         plSqlFoldingBlock.add(item);
         return item;
    }
}
