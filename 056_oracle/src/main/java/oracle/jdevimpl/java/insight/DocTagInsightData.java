/*
 * Offers Javadoc tag completions in the editor. The constructor finds the element kind of the
 * member that owns the doc comment at the caret, and the tag list is built for that kind. The list
 * holds the standard and inline tags whose text starts with the text typed from the tag start up
 * to the caret. While typing continues, updateDataImpl recomputes that prefix and rebuilds the
 * list whenever it changes. Choosing an entry replaces the whole tag text around the caret in one
 * undoable edit.
 */
package oracle.jdevimpl.java.insight;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.text.BadLocationException;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.EditDescriptor;
import oracle.javatools.parser.java.v2.common.QuickHasName;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceMember;
import oracle.javatools.parser.java.v2.model.doc.SourceDocElement;
import oracle.jdeveloper.javadoc.TagDescriptor;
import oracle.jdeveloper.javadoc.TagManager;
import oracle.jdevimpl.java.JavaArb;

public class DocTagInsightData
  extends AbstractCompletionInsightData
{
  /**
   * Shared by every instance; its name is the localized undo label, so each completion shows as a
   * single undo step.
   */
  private static final EditDescriptor editDescriptor;

  static {
    String editName = JavaArb.getString(JavaArb.UNDO_DOC_TAG);
    editDescriptor = new EditDescriptor(editName);
  }

  private String tagPrefix;
  /**
   * Element kind of the member owning the doc element at the caret; it stays 0 when the caret is
   * not in a doc element or that element has no owning member.
   */
  private int type;

  private void initFields()
  {
    type = 0;
  }

  DocTagInsightData(InsightContext helper)
  {
    super(helper);

    // type is reset before the lookup below because the list filled at the end of the constructor
    // depends on it.
    initFields();

    int caretOffset = helper.getCaretPosition();
    SourceFile file = helper.getSourceFile();
    SourceElement e = file.getElementAt(caretOffset);
    if (e instanceof SourceDocElement)
    {
      SourceDocElement de = (SourceDocElement)e;
      SourceMember m = de.getOwningMember();
      if (m != null)
      {
        type = m.getElementKind();
      }
    }
    if (type==0)
    {
      // no owning member: the data is still filled in below
    }

    // Runs only after type is settled, since refreshDataList maps that kind to the tag set it asks
    // for.
    fillInitialData();
  }

  @Override
  String identifySelf()
  {
    return "DocTag";
  }

  @Override
  EditDescriptor getEditDescriptor()
  {
    return editDescriptor;
  }

  @Override
  void fillInitialDataImpl()
  {
    tagPrefix = findCurrentPrefix();
    refreshDataList();
  }

  @Override
  void updateDataImpl()
  {
    String newPrefix = findCurrentPrefix();

    if(!newPrefix.startsWith(tagPrefix))
    {
      clearData();
    }
    // Any change of prefix, longer or shorter, rebuilds the list from the tag manager instead of
    // narrowing the old one; an unchanged prefix keeps the current list.
    if(!tagPrefix.equals(newPrefix))
    {
      tagPrefix = newPrefix;
      clearData();
      refreshDataList();
    }
  }

  @Override
  public boolean complete(Object selectedObject)
  {
    InsightDataItem item = (InsightDataItem)selectedObject;
    String name = item.getName();
    BasicDocument document = helper.getDocument();
    ReadTextBuffer textBuffer = helper.getTextBuffer();
    int caretOffset = helper.getCaretPosition();
    int offsetAdjustment = helper.getCaretPositionAdjustment();
    document.readLock();
    try
    {
      // Both ends are scanned under the read lock. The start walks back to '{', '*' or '@', and
      // the end walks forward to whitespace or the end of the buffer.
      int startOffset = getStartOfTag(textBuffer,caretOffset);
      int endOffset = getEndOfTag(textBuffer,caretOffset);

      BasicEditorPane editor = helper.getEditorPane();
      // The edit takes the document's write lock, which waits for every reader (this one too).
      document.readUnlock();
      editor.beginEdit(getEditDescriptor() );
      try
      {
        // The offsets come from the text buffer, so the caret adjustment is added before the
        // document is edited; e.g. "@pa" starting at 10 with the caret at 13 removes 3 characters
        // at 10 plus the adjustment and inserts the chosen name there.
        document.remove(startOffset+offsetAdjustment, endOffset-startOffset);
        document.insertString(startOffset+offsetAdjustment,name,null);
        
        // position the caret between braces with inline tags
        if (name.endsWith("}"))
        {
          editor.setCaretPosition(editor.getCaretPosition() - 1);
        }
      }
      catch (BadLocationException e)
      {
        System.err.println( "Exception occurred in doc tag completion: " + e);
        e.printStackTrace();
      }
      finally
      {
        editor.endEdit();
        // The read lock is taken again so that the outer finally's unlock still pairs with a held
        // lock.
        document.readLock();
      }
    }
    finally
    {
      document.readUnlock();
    }
    // Returns false every time, whereas import completion can return true to keep insight going
    // after a package name.
    return false;
  }

  @Override
  protected String findCurrentPrefix()
  {
    ReadTextBuffer textBuffer = helper.getTextBuffer();

    int endPrefix  = helper.getCaretPosition();
    // Scanning starts one character before the caret so the character just typed ends the prefix;
    // e.g. "* @pa" with the caret after 'a' stops at '@' and yields "@pa", while "{@li" yields
    // "{@li" because the '{' before '@' is kept.
    int beginPrefix = getStartOfTag(textBuffer, endPrefix-1);

    if(endPrefix == beginPrefix)
      return "";

    int prefixLength = endPrefix - beginPrefix;
    return textBuffer.getString( beginPrefix, prefixLength);
  }

  @Override
  int getNameStartOffset(ReadTextBuffer textBuffer, int caretOffset)
  {
    return getStartOfTag(textBuffer,caretOffset);
  }
  @Override
  int getNameEndOffset(ReadTextBuffer textBuffer, int caretOffset)
  {
    return getEndOfTag(textBuffer,caretOffset);
  }

  /**
   * Rebuilds dataList from scratch: standard tags first, then inline tags, keeping those whose
   * text starts with the prefix ignoring case; an empty prefix keeps every tag.
   */
  private void refreshDataList()
  {
    String lowerCaseTagPrefix = tagPrefix.toLowerCase();
    TagManager tagManager = TagManager.getInstance();
    int tagType;
    // Maps the owning member's element kind to the tag manager's tag type: 3 gives 1, 5 gives 2, 8
    // gives 4, and any other kind, 0 included, gives 0.
    switch(type)
    {
      case 3: tagType= 1; break;
      case 5: tagType= 2; break;
      case 8: tagType= 4; break;
      default: tagType = 0; break;
    }
    ArrayList standardTags = tagManager.getTags( tagType);
    ArrayList inlineTags = tagManager.getInlineTags( tagType);
    int length = standardTags.size() + inlineTags.size();
    ArrayList dataItems = new ArrayList( length);
    Iterator iter = standardTags.iterator();
    while(iter.hasNext())
    {
      TagDescriptor tag = (TagDescriptor)iter.next();
      String tagText = tag.toString();
      if(lowerCaseTagPrefix.length()==0 ||
         tagText.toLowerCase().startsWith(lowerCaseTagPrefix))
      {
        // A standard tag that allows a template and has a non-empty one is offered as the tag
        // text, a space and the template, so completing it inserts both.
        String template =
          tag.isAllowsTemplate() ? tag.getTemplate() : "";
        String hasNameText;
        if(template.length()>0)
        {
          hasNameText = tagText + ' ' + template;
        }
        else
        {
          hasNameText = tagText;
        }
        QuickHasName qhn = QuickHasName.createHasName(hasNameText);
        dataItems.add(new InsightDataItem(qhn));
      }
    }
    iter = inlineTags.iterator();
    while(iter.hasNext())
    {
      TagDescriptor tag = (TagDescriptor)iter.next();
      String tagText = tag.toString();
      if(lowerCaseTagPrefix.length()==0 ||
         tagText.toLowerCase().startsWith(lowerCaseTagPrefix))
      {
        // Inline tags are offered by their text alone, with no template.
        QuickHasName qhn = QuickHasName.createHasName(tagText);
        dataItems.add(new InsightDataItem(qhn));
      }
    } 

    int itemCount = dataItems.size();
    dataList = (InsightDataItem[])
        dataItems.toArray(new InsightDataItem[itemCount]);
  }

  /**
   * Returns the index of the '{' or '*' met while walking back from offset, of the '@' of a block
   * tag, or of the '{' just before an inline tag's '@'; the walk ends at -1 when none of these is
   * found.
   */
  private int getStartOfTag( ReadTextBuffer textBuffer,int offset)
  {
    int marker = offset;
    while(marker >= 0)
    {
      char c;
      c = textBuffer.getChar(marker);
      if(c == '{' || c == '*')
      {
          break;
      }
      if (c == '@')
      {
          // we should back off over the @, but only if it
          // is preceded by a {, denoting an inline tag
          marker--;
          c = c = textBuffer.getChar(marker);
          if (c != '{')
          {
              marker++;
          }
          break;
      }
      marker--;
    }
    return marker;
  }
  
  private int getEndOfTag( ReadTextBuffer textBuffer,int offset)
  {
    int checkPos = offset;
    int bufferLength = textBuffer.getLength();
    while(checkPos < bufferLength)
    {
      char c = textBuffer.getChar(checkPos);
      if(Character.isWhitespace(c))
      {
        break;
      }
      checkPos++;
    }
    return checkPos;
  }
}
