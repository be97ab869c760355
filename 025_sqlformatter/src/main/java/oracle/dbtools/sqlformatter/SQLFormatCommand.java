/*
 * Formats SQL or PL/SQL text from the current IDE context with PrettyPLSQL and writes the result
 * back to where the text came from. doit picks a target by the node's class name or the view type.
 * A list-backed editor node gets the result appended to it. A SqlEditor view gets its text
 * replaced. PL/SQL or trigger nodes have their text buffer rewritten inside one edit. Only that
 * buffer path records an UndoableEdit, which undo reverses and a later doit replays; format
 * options come from the IDE settings on every path.
 */
package oracle.dbtools.sqlformatter;

import java.util.List;

import javax.swing.undo.UndoableEdit;

import oracle.dbtools.formatter.FormatOptions;
import oracle.dbtools.formatter.PrettyPLSQL;
import oracle.dbtools.sqlworksheet.sqlview.SqlEditor;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Command;
import oracle.ide.model.TextNode;
import oracle.javatools.buffer.TextBuffer;

public class SQLFormatCommand extends Command {

  /**
   * Set only by the text-buffer branch of doit; once non-null, doit redoes this edit instead of
   * formatting again, and undo reverses it.
   */
  private UndoableEdit _undoableEdit;

  public SQLFormatCommand(Context context) {
    super(-1, 0, "Format SQL Command");
    setContext(context);
  }

  @Override
  public int doit() {

    // A null edit means this is the first run, or a run on a path that keeps no undo record.
    if (_undoableEdit == null) {

      String formattedSource;
      TextBuffer textBuffer = null;
      TextNode textNode = null;

      Object node = context.getNode();
      Object view = context.getView();

      if (node.getClass().getName().endsWith("sqlview.SqlEditorNode")) {
        try {

          // The editor node is used as a List whose first element holds the text to format.
          List myList = (List) node;
          String gotText = (String) myList.get(0);

          // Blank text counts as failure (1), and nothing is appended to the list.
          if (gotText == null || gotText.trim().equals("")) {
            return 1;
          }
          
          ConfigData opts = (ConfigData) Ide.getSettings().getData("IdeSettings4SQLFormatter0.4");
          formattedSource = this.formatScript(gotText);
          
          // the formatted text is handed back by appending it to the node's list
          myList.add(formattedSource);
          return 0;
        } catch (Exception e) {
          e.printStackTrace();
          return 1;
        }

      } else if (view instanceof SqlEditor) {
        try {
          formattedSource = ((SqlEditor) view).getText();
          // Empty or whitespace-only editor text is left untouched and reported as 1.
          if (formattedSource == null || formattedSource.trim().equals("")) {
            return 1;
          }
          formattedSource = this.formatScript(formattedSource);
          ((SqlEditor) view).setText(formattedSource);
          return 0;
        } catch (Exception e) {
          e.printStackTrace();
          return 1;
        }
      } else if (node.getClass().getName().endsWith("PlSqlNode")
          || node.getClass().getName().endsWith("PlSqlBaseNode")
          || node.getClass().getName().endsWith("TriggerNode")) {
        try {

          textNode = (TextNode) node;

          // From here on the buffer must be released on every exit: the empty case, the catch
          // below, the rethrow path and the normal end.
          textBuffer = textNode.acquireTextBuffer();
          if (textBuffer.getLength() == 0) {
            textNode.releaseTextBuffer();
            return 1;
          }

        } catch (Exception e) {
          // textBuffer is still null if the cast or the acquire threw, so there is nothing to
          // release then.
          if (textBuffer != null) {
            textNode.releaseTextBuffer();
          }
          return 1;
        }

        // beginEdit/endEdit groups the remove and the append into one edit, so a single undo
        // restores the whole original text.
        textBuffer.beginEdit();
        try {
          formattedSource = formatSQL(textBuffer);
          // Clears everything from offset 0 before appending, replacing the full buffer rather
          // than a selection.
          textBuffer.removeToEnd(0);
          textBuffer.append(formattedSource.toCharArray());
        } catch (RuntimeException e) {
          textBuffer.endEdit();
          textNode.releaseTextBuffer();
          throw e;
        }
        _undoableEdit = textBuffer.endEdit();
        textNode.markDirty(true);
        textNode.releaseTextBuffer();
      } else {
        // Any other context is reported by printing the node's class name, and doit returns 1.
        System.out.println("node.getClass().getName()=" + node.getClass().getName());
        return 1;
      }
    } else {
      // Replays the stored edit instead of running a second format pass.
      _undoableEdit.redo();
    }

    return 0;
  }
  
  /**
   * Returns the input unchanged when verifyResult rejects the output, and reports success or
   * failure on the IDE status bar either way. If formatting threw, formatSubScript yields an empty
   * string, and verifyResult then checks that against the input.
   */
  public String formatScript(String input) {
    String formattedOutput = "";

   
    formattedOutput = processFormatScript(input, false);

    if (!PrettyPLSQL.verifyResult(input, formattedOutput)) {
      Ide.getStatusBar().setText("Formatting Failed");
      return input;
    } else {
      Ide.getStatusBar().setText("Formatting Succeeded");
    }

    return formattedOutput;
  }

  /*
   * It will return start substring from specified start line till end of inputStr
   */
  private String getSubStr(String input, int startLine) {

    String result = "";
    int currStartLine = 0;

    // Each pass finds the next newline after the previous one, with the first search starting at
    // index 1. For "a\nb\nc" and startLine 1 it stops at index 1 and returns "\nb\nc", keeping the
    // leading newline; startLine 0 returns the whole string.
    for (int i = 0; i < startLine; i++) {
      currStartLine = input.indexOf("\n", currStartLine + 1);
    }

    // If the last search found no newline, the result stays empty.
    if (currStartLine != -1) {
      result = input.substring(currStartLine);
    }

    return result;
  }// end of getSubStr


  /*
   * It will return sub string for specified start and end lines
   */
  private String getSubStr(String input, int startLine, int endLine) {
    int currStartLine = 0;
    int currEndLine = 0;
    for (int i = 0; i < startLine; i++) {
      currStartLine = input.indexOf("\n", currStartLine + 1);
    }
    for (int i = 0; i <= endLine; i++) {
      currEndLine = input.indexOf("\n", currEndLine + 1);
      if (currEndLine == -1) {
        i = endLine + 1;
      }
    }
    String result = "";
    // Any substring failure, such as a start index of -1, is swallowed and yields an empty string.
    try {
      if (currEndLine != -1) {
        result = input.substring(currStartLine, currEndLine);
      } else {
        // With no closing newline, the slice runs to the end of the input.
        result = input.substring(currStartLine);
      }// end of if()
    } catch (Exception e) {
    }

    return result;
  }// end of getSubStr()

 
    private String processFormatScript(String stmtStr, boolean isSQLPlusCmd) {
    String formattedOutput = "";

    FormatOptions fo = getFormatOptions();
    // Blank input returns an empty string without calling the formatter.
    if (stmtStr.trim().length() != 0) {
        fo.setSQLPlus(false);
          formattedOutput += addGaps(formatSubScript(stmtStr, fo));
    }
    return formattedOutput;
  }
 
  private String addGaps(String stmt) {
    // Trims the statement and ends it with exactly two newlines, so any trailing blank lines
    // become a single empty line.
    stmt = stmt.trim() + "\n\n";
    return stmt;
  }

  /*
   * Function to format each SQL/PLSQL statement.
   */
  private String formatSubScript(String input, FormatOptions fo) {
    String formattedSource = "";
    PrettyPLSQL formatter = new PrettyPLSQL ();

    if (input != null && !input.trim().equals("")) {
      try {
          // Formatter exceptions are printed and swallowed, leaving the empty string as the
          // result.
          formattedSource = formatter.format(input, fo);
      } catch (Exception e) {
        e.printStackTrace();
      }
      return formattedSource;
    } else {
      // Null or blank input is returned as given, so a null stays null.
      return input;
    }
  }

  @Override
  public int undo() {
      
    // Edits made through the list or SqlEditor paths leave no record, so undo does nothing for
    // them and still returns 0.
    if (_undoableEdit != null) {
      _undoableEdit.undo();
    }
    return 0;
  }

  private String formatSQL(TextBuffer textBuffer) {
    int length = textBuffer.getLength();
    // Copies the whole buffer as characters. Unlike formatScript, this result is not checked by
    // verifyResult, and formatter exceptions propagate to the catch in doit.
    char[] charData = textBuffer.getChars(0, length);
    String source = new String(charData);

    PrettyPLSQL formatter = new PrettyPLSQL ();
    FormatOptions fo = getFormatOptions();
    fo.setSQLPlus(false);
    if (source != null && !source.trim().equals("")) {
      return formatter.format(source, fo);
    } else {
      return source;
    }
  }
  private FormatOptions getFormatOptions() {
      
      // Falls back to default FormatOptions when no ConfigData is stored under this key, or when
      // the stored data holds no options.
      ConfigData opts = (ConfigData) Ide.getSettings().getData("IdeSettings4SQLFormatter0.4");
      FormatOptions fo = new FormatOptions();
      
      if (opts != null) {
          fo = opts.getFormatOptions();
            
          if (fo == null) {
              fo = new FormatOptions();
          }
      }
      return fo;
  }
}
