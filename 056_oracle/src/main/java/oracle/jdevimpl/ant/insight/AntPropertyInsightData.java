/*
 * Supplies completion data for Ant property names in the editor. The constructor snapshots the
 * property names of the model's AntContext into data items; if the model is not an AntModel,
 * insightData stays null. The prefix is the text from the nearest '{', quote or whitespace before
 * the caret up to the caret; matches and the list model are derived from it and cached until
 * updateData clears them. complete and partialComplete replace the whole property word around the
 * caret inside one editor edit.
 */
package oracle.jdevimpl.ant.insight;

import java.util.List;

import javax.swing.ListModel;
import javax.swing.text.BadLocationException;

import oracle.bali.xml.model.XmlModel;
import oracle.ide.Ide;
import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.EditDescriptor;
import oracle.javatools.editor.insight.ListDataItem;
import oracle.javatools.editor.insight.ListInsightData;
import oracle.javatools.editor.insight.ReadOnlyListModel;
import oracle.javatools.editor.insight.SortedInsightInputFilter;
import oracle.jdeveloper.ant.AntContext;
import oracle.jdevimpl.ant.AntArb;
import oracle.jdevimpl.ant.AntModel;

/**
 * InsightData for ant property names.
 */
public class AntPropertyInsightData implements ListInsightData
{
  /**
   * Stays null when the XML model is not an AntModel.
   */
  private ListDataItem[] insightData;

  private ReadOnlyListModel listModel;
  private AntPropertyInsightProvider insight;

  private String currentPrefix;
  /**
   * Cached filter result for currentPrefix; updateData resets both, so it must be called after the
   * caret or text changes.
   */
  private Object[] matchingData;

  public AntPropertyInsightData(AntPropertyInsightProvider insight)
  {
    this.insight = insight;

    XmlModel model = insight.getXmlContext().getModel();

    if (model instanceof AntModel)
    {
      AntContext context = ((AntModel)model).getAntContext();

      List properties = context.getPropertyNames();

      int len = properties.size();
      insightData = new ListDataItem[len];

      for (int i = 0; i < len; i++)
      {
        insightData[i] =
          new AntPropertyDataItem((String)properties.get(i));
      }
    }
  }

  public Object[] getData()
  {
    return insightData;
  }
  
  public Object[] getMatchingData()
  {
    if (matchingData == null)
    {
      String prefix = getCurrentPrefix();
      matchingData =
        SortedInsightInputFilter.INSTANCE.getMatchingData(insightData,
                                                          prefix);
    }

    return matchingData;
  }

  public int getMatchingDataCount()
  {
    Object []matchingData = getMatchingData();
    // A null result counts as zero matches.
    return matchingData != null
           ? matchingData.length
           : 0;
  }

  public Object getDefault()
  {
    String prefix = getCurrentPrefix();
    return SortedInsightInputFilter.INSTANCE.findClosestDataItem(insightData,
                                                                 prefix);
  }

  public boolean complete(Object selectedObject)
  {
    // The selected object must be an AntPropertyDataItem; the replacement is asked to close the
    // property with '}', and false is returned in every case.
    AntPropertyDataItem selectedItem = (AntPropertyDataItem)selectedObject;

    String itemName = selectedItem.getName();

    replacePrefix(itemName, true);

    return false;
  }

  public void partialComplete()
  {
    ListDataItem []matches = (ListDataItem [])getMatchingData();

    if (matches.length > 0)
    {
      // For matches "build.dir" and "build.src" the common prefix is "build.", which replaces the
      // word without adding a closing brace.
      String commonPrefix = matches[0].getName();

      for (int i = 1; i < matches.length; i++)
      {
        commonPrefix = getCommonPrefix(commonPrefix,
                                       matches[i].getName());
      }

      replacePrefix(commonPrefix, false);
    }
  }

  public ListModel getListModel()
  {
    return buildListModel();
  }

  public void updateData()
  {
    matchingData = null;
    listModel = null;
    currentPrefix = null;
  }

  /**
   * For "build.dir" and "build.src" the first difference is at index 6, giving "build."; when one
   * string starts the other, the shorter one is returned whole.
   */
  private String getCommonPrefix(String s1, String s2)
  {
    int commonLength = Math.min(s1.length(), s2.length());

    for (int i = 0; i < commonLength; i++)
    {
      if (s1.charAt(i) != s2.charAt(i))
      {
        return s1.substring(0, i);
      }
    }

    return s1.substring(0, commonLength);
  }

  private int getPropertyStart(ReadTextBuffer textBuffer,
                               int            caretPosition) 
  {
    // Scans back to the nearest '{', quote or whitespace; if none is found the start is 0.
    // For "${bas" with the caret at 5, '{' is at 1, so the start is 2 and the prefix is "bas".
    int pos = caretPosition - 1;

    for (; pos >=0; --pos)
    {
      char c = textBuffer.getChar(pos);
      
      if (c == '{' ||
          c == '"' ||
          Character.isWhitespace(c))
      {
        break;
      }
    }
    
    // When no delimiter is found the loop ends at -1, so the start becomes 0.
    return pos + 1;
  }

  private int getPropertyEnd(ReadTextBuffer textBuffer,
                             int            caretPosition) 
  {
    // Scans forward to the nearest '}', quote or whitespace; the end is exclusive, so a '}' is
    // kept. For "${basedir}" with the caret at 5, '}' is at 9, so the end is 9.
    int pos = caretPosition;
    int length = textBuffer.getLength();

    for (; pos < length; ++pos)
    {
      char c = textBuffer.getChar(pos);
      
      if (c == '}' ||
          c == '"' ||
          c == '\n' ||
          Character.isWhitespace(c))
      {
        break;
      }
    }
    
    return pos;
  }
  
  /**
   * The model wraps all property items, not just the matches, and is cached until updateData.
   */
  private ReadOnlyListModel buildListModel()
  {
    if (listModel == null)
    {
      listModel = new ReadOnlyListModel(insightData);
    }
    
    return listModel;
  }

  private String getCurrentPrefix()
  {
    if (currentPrefix == null)
    {
      ReadTextBuffer textBuffer = insight.getTextBuffer();
      int caretPosition = insight.getCaretPosition();

      int prefixStart = getPropertyStart(textBuffer, caretPosition);
      // Zero when the caret sits right after '{', giving an empty prefix.
      int prefixLength = caretPosition - prefixStart;
    
      currentPrefix = textBuffer.getString(prefixStart, prefixLength);
    }
    
    return currentPrefix;
  }
  
  private void replacePrefix(String  replacement,
                             boolean closeProperty)
  {
    BasicDocument     document = insight.getDocument();
    ReadTextBuffer    textBuffer = insight.getTextBuffer();

    int caretPosition = insight.getCaretPosition();

    int startPosition = getPropertyStart(textBuffer, caretPosition);
    int endPosition   = getPropertyEnd(textBuffer, caretPosition);
    
    BasicEditorPane editorPane = insight.getEditorPane();
    EditDescriptor ed = new EditDescriptor(AntArb.getString(24));

    editorPane.beginEdit(ed);

    try
    {
      // Removes the whole word around the caret, including any text after the caret.
      document.remove(startPosition, endPosition - startPosition);
    
      // After the removal, the character now at startPosition is whatever followed the word; for
      // "${bas}" with the caret at 5, positions 2 to 5 are removed, '}' moves to 2, and inserting
      // "basedir" gives "${basedir}" with no extra brace.
      if (closeProperty &&
          !replacement.endsWith("}") &&
          textBuffer.getChar(startPosition) != '}')
      {
        replacement = replacement + '}';
      }
    
      document.insertString(startPosition, replacement, null);
    }
    catch(BadLocationException ble)
    {
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ble);
    }
    finally
    {
      // Ending the edit in finally closes it even when the document rejects a position.
      editorPane.endEdit();
    }
  }
}
