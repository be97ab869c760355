/*
 * Feeds the completion list for a database editor and writes the user's choice back into the
 * document. Bind values for owner, object name and object type choose what is offered: the
 * constructor calls updateContext, which loads the children of the insight's root item. It then
 * shows the children of the item matching all three binds, or an empty list. Name bounds come from
 * scanning out from the caret to the nearest PL/SQL delimiter or dot, so only the segment after
 * the last dot is read or replaced. Both completion paths edit between the editor's beginEdit and
 * endEdit calls, using one shared descriptor.
 */
package oracle.dbtools.raptor.insight;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.text.BadLocationException;

import oracle.dbtools.raptor.utils.Translate;
import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.EditDescriptor;
import oracle.jdeveloper.cm.ds.db.insight.BaseInsightableItem;

public class DatabaseListInsightData extends AbstractListInsightData
{
	////////////////////////// Construction //////////////////////////

	public DatabaseListInsightData(CompletionInsight insight, Map<String, String> binds)
	{
		_insight = insight;
		_binds = binds;
		_insight.getURL();
		// create the top-level nodes
		updateContext(_binds);
	}

	////////////////// AbstractListInsightData //////////////////

	protected String getUserPrefix() 
    {
      ReadTextBuffer textBuffer = _insight.getTextBuffer();
      int caretOffset = _insight.getCaretPosition();
      // With "scott.em" and the caret at offset 8, the scan stops at the dot at 5, so the start is
      // 6, the length is 2 and the prefix is "em".
      int prefixStart = getNameStartOffset(textBuffer,caretOffset);
      int prefixLength = caretOffset-prefixStart;
      String defaultPrefix = textBuffer.getString(prefixStart,prefixLength);
      return defaultPrefix;
    }

	public boolean complete(Object selectedObject) 
    {
      DatabaseDataItem item = (DatabaseDataItem) selectedObject;
      String itemName = item.getName();
      BasicDocument document = _insight.getDocument();
      ReadTextBuffer textBuffer = _insight.getTextBuffer();
      int caretOffset = _insight.getCaretPosition();
      // The whole word around the caret is replaced: with "scott.empno" and the caret at 8, the
      // start is 6 and the end is 11, so "empno" gives way to the item name.
      int startOffset = getNameStartOffset(textBuffer,caretOffset);
      int endOffset = getNameEndOffset(textBuffer, caretOffset);
      BasicEditorPane editor = _insight.getEditorPane();
      // Removal and insertion share one edit under the shared descriptor; endEdit in the finally
      // closes it even when an offset is rejected.
      editor.beginEdit(getEditDescriptor());
      try 
      {
        document.remove(startOffset, endOffset-startOffset);
        document.insertString(startOffset,itemName,null);
      } 
      catch (BadLocationException e) 
      {
        System.err.println("Exception occurred in completion: "+e);
        e.printStackTrace();
        return false;
      } 
      finally 
      {
        editor.endEdit();
      }
      return false;  
	}

	  public void partialComplete() 
	  {
	    BasicDocument document = _insight.getDocument();
	    ReadTextBuffer textBuffer = _insight.getTextBuffer();
	    int caretOffset = _insight.getCaretPosition();
	    // The read lock holds the text steady while the offsets and prefix are read and the
	    // candidate list is built from them.
	    document.readLock();
	    try 
	    {
	      int startOffset = getNameStartOffset(textBuffer,caretOffset);
	      int endOffset = getNameEndOffset(textBuffer,caretOffset);
	      int prefixLength = caretOffset-startOffset;
	      String userPrefix = textBuffer.getString(startOffset,prefixLength);
	      ListDataItemListModel ldiListModel = buildListModel();
	      String commonPrefix = ldiListModel.findCommonPrefix(userPrefix);
	      // An empty common prefix leaves the document untouched.
	      if (commonPrefix.length() != 0) 
	      { 
            // a document's write lock waits for its readers, this thread too: the edit runs
            // with the read lock let go, which is taken again for the finally below
            document.readUnlock();
            BasicEditorPane editor = _insight.getEditorPane();
            editor.beginEdit(getEditDescriptor());
            try 
            {
              document.remove(startOffset, endOffset-startOffset);
              document.insertString(startOffset,commonPrefix,null);
            } 
            catch (BadLocationException e) 
            {
              System.err.println("Exception occurred in partial completion: "+e);
              e.printStackTrace();
            } 
            finally 
            {
              editor.endEdit();
              document.readLock();
            }
          }
        } 
        finally 
        {
          document.readUnlock();
        }
      }

      /**
       * Scans only the direct children of searchRoot and stops at the first whose name, schema and
       * type all equal the arguments, returning null if none does. A null argument matches
       * nothing, because equals(null) is false.
       */
      private BaseInsightableItem findItems(BaseInsightableItem searchRoot, String schema, String name, String type) 
      {
        BaseInsightableItem ret = null;
        BaseInsightableItem working = null;
        Iterator iter = searchRoot.getChildrenIterator();
        while (ret==null && iter.hasNext()) 
        {
          working = (BaseInsightableItem)iter.next();
          if (working.getName().equals(name) && working.getSchema().equals(schema) && working.getType().equals(type)) 
          {
            ret = working;
          }
        }
        return ret;
      }

	  /**
	   * Puts a lone object name into a map under OBJECT_NAME, so the same path as the constructor
	   * runs with OWNER and OBJECT_TYPE absent.
	   */
	  public void updateContext(String updatedContext) 
	  {
	    HashMap map = new HashMap ();
	    map.put ("OBJECT_NAME", updatedContext);
	    
	    updateContext (map);
	  }

	  void updateContext(Map<String,String>binds) 
	  {
	    // _context changes only when OBJECT_NAME is present; otherwise the earlier value stays.
	    if (binds.get("OBJECT_NAME")!=null) 
	    {
	      _context = _cleanContext(binds.get("OBJECT_NAME"));
	    }
	    
	    // The root's children are loaded with the binds before the search below, so findItems
	    // scans freshly loaded items. The cast requires the insight's database to be an
	    // InsightableOracleDatabase.
	    InsightableOracleDatabase idb = (InsightableOracleDatabase)_insight.getDatabase();
	    idb.loadChildren(_insight.getBaseInsightableItem(), binds);
	        
	    BaseInsightableItem root = _insight.getBaseInsightableItem();
	    // With no root item, the current list is left as it is.
	    if (root == null) return;
	    
	      String[] map = {_schema, _type, _name};
	      BaseInsightableItem searchRoot = findItems(root, binds.get("OWNER"), binds.get("OBJECT_NAME"), binds.get("OBJECT_TYPE"));
	    // A missing match (null) reaches setDataAtItem, which clears the list.
	    if (searchRoot==root) 
	    {
	      clearData();
	    } 
	    else 
	    {
	      setDataAtItem(searchRoot);
	    }
	  }

	  /**
	   * Trims the text first: " hr.emp.col " gives "hr.emp", and "emp" gives "".
	   */
	  String _cleanContext(String context) 
	  {
	    // strip trailing dot-delimited part (or entire string if no dots found)
	    String s = context.trim();
	    if (s.indexOf('.')==-1) 
	    {
	      return "";
	    } 
	    else 
	    {
	      return s.substring(0, s.lastIndexOf('.'));
	    }
	  }

	  BaseInsightableItem findItemInSearchRoot(BaseInsightableItem root, String key) 
	  {
	    return root.getChild(key);
	  }
	  
	  /**
	   * Resolves key in this order: a null key gives topRoot itself, then a direct child of
	   * topRoot, then a child of the current schema's item, then a child of the PUBLIC item.
	   */
	  BaseInsightableItem findItemTopLevel(BaseInsightableItem topRoot, String key) 
	  {
	    if (key==null) 
	    {
	      return topRoot;
	    }
	    BaseInsightableItem schemaItem = topRoot.getChild(key);
	    if (schemaItem!=null) 
	    {
	      return schemaItem;
	    }
	    schemaItem = topRoot.getChild(_schema);
	    if (schemaItem==null) 
	    {
	      return topRoot.getChild(key);
	    } 
	    else 
	    {
	      BaseInsightableItem itemInCurrentSchema = schemaItem.getChild(key);
	      if (itemInCurrentSchema==null) 
		  {
	        schemaItem = topRoot.getChild("PUBLIC");
	        return schemaItem.getChild(key);
	      } 
		  else 
		  {
	        return itemInCurrentSchema;
	      }
      }
    }

    /**
     * With a current schema set, the list shows that schema's items; otherwise it shows the root's
     * top-level items. Nothing changes when there is no root.
     */
    private void setDefaultRootData() 
    {
      BaseInsightableItem bi = _insight.getBaseInsightableItem();
      if (bi != null) 
	  {
        // display top level items
        Iterator iter = Collections.EMPTY_LIST.iterator();
        if (_schema != null) 
		{
          iter = BaseInsightableItem.getSchemaLevelIterator(bi, _schema);
        } 
		else 
		{
          iter = BaseInsightableItem.getTopLevelIterator(bi);
        }
        setData(DatabaseDataItem.createDataItems(iter));
      }
    }

    /**
     * The root gives the default list, and null gives an empty list. Any other item offers its
     * children, which are fetched from the database first if they are not loaded yet.
     */
    private void setDataAtItem(BaseInsightableItem item) 
    {
      BaseInsightableItem bi = _insight.getBaseInsightableItem();
      if (item==bi) 
      {
        setDefaultRootData();
      } 
      else if (item==null) 
      {
        clearData();
      }
       else 
       {
        if (!item.isChildrenLoaded()) 
		{
          _insight.getDatabase().loadChildren(item);
        }
        Iterator iter = item.getChildrenIterator();
        setData(DatabaseDataItem.createDataItems(iter));
      }
    }

	  private void clearData() 
	  {
	    setData(DatabaseDataItem.EMPTY_LIST);
	  }
	  
	  /**
	   * Walks left from the character before the caret and returns the offset just past the first
	   * delimiter found, or 0 if there is none. At caret 0 the loop never runs and 0 comes back,
	   * giving an empty prefix.
	   */
	  int getNameStartOffset(ReadTextBuffer textBuffer, int caretOffset) 
	  {
	    int pos = caretOffset-1;
	    for (; pos>=0; pos--) 
	    {
	      char c = textBuffer.getChar(pos);
	      if (isPlSqlDelimiter(c)) 
	      {
	        break;
	      }
	    }
	    return pos+1;
	  }
	  
	  /**
	   * Walks right from the caret and returns the offset of the first delimiter, or the buffer
	   * length. If the caret sits on a delimiter, the result equals the caret.
	   */
	  int getNameEndOffset(ReadTextBuffer textBuffer, int caretOffset) 
	  {
	    int checkPos = caretOffset;
	    int bufferLength = textBuffer.getLength();
	    for (; checkPos<bufferLength; checkPos++) 
	    {
	      char c = textBuffer.getChar(checkPos);
	      if (isPlSqlDelimiter(c)) 
	      {
	        break;
	      }
	    }
	    return checkPos;
	  }
	  
	  static boolean isPlSqlDelimiter(char c) 
	  {
	    // Adding the dot splits qualified names such as schema.table into segments, so completion
	    // works on one segment at a time.
	    return CompletionInsight.isPlSqlDelimiter(c) || c=='.';
	  }
	  
	  /** 
	   * Returns the descriptor used to mark completion edits
	   */
	  static EditDescriptor getEditDescriptor() 
	  {
	    return _editDescriptor;
	  }

      private String _context = null;
      private String _schema;
      private String _name;
      private String _type;
      private Map<String, String> _binds;
      final CompletionInsight _insight;
      private static final EditDescriptor _editDescriptor;
      public static final String DATABASE_INSIGHT_PROPERTY = "database-insight-data";

      /**
       * The descriptor is built once, when the class loads, with its label passed through
       * Translate.
       */
      static
      {
        String editName = Translate.translate("Undo Import");
        _editDescriptor = new EditDescriptor(editName);
      }
}
