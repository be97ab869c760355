/*
 * Completes names in an import statement. The shared fill helper is given the prefix typed after
 * analysisStartOffset, and once a prefix exists a "*" entry is appended to its results. As typing
 * continues, updateDataImpl clears the list when the prefix no longer extends the remembered one,
 * and refills it when the prefix grows. Completing replaces the name around the caret with the
 * chosen name plus "." so insight can go on to the next segment, or plus ";" for "*" and items of
 * kind 3, which end the statement.
 */
package oracle.jdevimpl.java.insight;

import javax.swing.text.BadLocationException;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.EditDescriptor;
import oracle.javatools.parser.java.v2.CallerContext;
import oracle.javatools.parser.java.v2.common.QuickHasName;
import oracle.jdevimpl.java.JavaArb;

final class ImportInsightData
  extends AbstractCompletionInsightData
{
  private static final EditDescriptor editDescriptor;
  static {
    String editName = JavaArb.getString(JavaArb.UNDO_IMPORT);
    editDescriptor = new EditDescriptor(editName);
  }

  // stuff to remember between calls to update data
  private String importPrefix;

  /**
    Returns the start of the name to be replaced in the completion.
    If a star is referenced ('*') return the offset of the star.
  **/
  @Override
  int getNameStartOffset(ReadTextBuffer textBuffer, int caretOffset)
  {
    if(textBuffer.getChar(caretOffset-1)=='*')
      return caretOffset-1;

    return super.getNameStartOffset(textBuffer,caretOffset);
  }

  /**
    Returns the end of the name to be replaced in the completion.
    If a star is referenced ('*') return the offset just after the star.
  **/
  @Override
  int getNameEndOffset(ReadTextBuffer textBuffer, int caretOffset)
  {
    if(textBuffer.getChar(caretOffset)=='*')
      return caretOffset+1;

    return getIdentifierEnd(textBuffer,caretOffset);
  }

  @Override
  EditDescriptor getEditDescriptor()
  {
    return editDescriptor;
  }

  @Override
  String identifySelf()
  {
    return "Import";
  }

  @Override
  int getPrimaryPrefixFilter()
  {
    return 1;
  }

  ImportInsightData(InsightContext helper)
  {
    super(helper);
    // Filling runs after super(helper), since it reads the helper's buffer and caret.
    fillInitialData();
  }

  @Override
  public boolean complete( Object selectedObject)
  {
    InsightDataItem item = (InsightDataItem)selectedObject;
    String importName = item.getName();
    String importSuffix = ".";
    boolean retriggerInsight = true;
    // "*" and kind 3 items end the statement with ";" and return false. Anything else gets "." and
    // returns true; e.g. choosing "util" after "java." inserts "util.".
    if(importName.equals("*"))
    {
      importSuffix = ";";
      retriggerInsight = false;
    }
    else if(item.getItemType()==3)
    {
      importSuffix = ";";
      retriggerInsight = false;
    }

    BasicDocument document = helper.getDocument();
    ReadTextBuffer textBuffer = helper.getTextBuffer();
    int caretOffset = helper.getCaretPosition();
    int offsetAdjustment = helper.getCaretPositionAdjustment();
    int startOffset = getNameStartOffset( textBuffer, caretOffset);
    int endOffset = getNameEndOffset( textBuffer, caretOffset);

    BasicEditorPane editor = helper.getEditorPane();
    editor.beginEdit( editDescriptor );
    // If the character just after the name already equals the suffix, it joins the removed range
    // so the insertion does not double it. The length check keeps the one-character read inside
    // the buffer.
    if(textBuffer.getLength() > endOffset)
    {
      String checkTrailer = textBuffer.getString( endOffset, 1);
      if(checkTrailer.equals(importSuffix))
      {
        endOffset++;
      }
    }
    try
    {
      // Buffer offsets are moved by the caret adjustment before the document is edited.
      document.remove( startOffset+offsetAdjustment, endOffset-startOffset);
      document.insertString( startOffset+offsetAdjustment,
                    importName+importSuffix,
                    null);
    }
    catch( BadLocationException e)
    {
      System.err.println( "Exception occurred in completion: " + e);
      e.printStackTrace();
    }
    finally
    {
      editor.endEdit();
    }
    return retriggerInsight;
  }

  @Override
  void fillInitialDataImpl()
  {
    importPrefix = findCurrentPrefix();
    fillDataList();
  }

  @Override
  void updateDataImpl()
  {
    String newPrefix = findCurrentPrefix();

    // On a prefix that does not extend the remembered one, the list is emptied and importPrefix is
    // left unchanged, so later updates still compare against the old prefix.
    if(!newPrefix.startsWith(importPrefix))
    {
      clearData();
      return;
    }
    if(!importPrefix.equals(newPrefix))
    {
      importPrefix = newPrefix;
      fillDataList();
    }
  }

  private void fillDataList()
  {
    // With no prefix the range is a single offset; with a prefix such as "ja" it ends at start+1,
    // the last prefix character, and input bit 4 is added for matching against it.
    int startOffset = analysisStartOffset;
    int endOffset = startOffset;
    CallerContext.InputOptions options = new CallerContext.InputOptions();
    options.input = 2;
    options.squash = 1;
    if(importPrefix.length()>0) // match to the typed prefix
    {
      endOffset += importPrefix.length()-1;
      options.input |= 4;
    }
    fillDataListHelper( startOffset, endOffset, false, options);  // form: myPackage.*

    // The "*" entry is appended after the matches only when a prefix has been typed, by copying
    // dataList into an array one longer.
    if(importPrefix.length()>0) // offer '*' as well
    {
      int count = dataList.length;
      InsightDataItem[] newDataList = new InsightDataItem[ count+1];
      System.arraycopy( dataList, 0, newDataList, 0, count);
      newDataList[count] = new InsightDataItem(QuickHasName.createHasName("*"));
      dataList = newDataList;
    }
  }
}
