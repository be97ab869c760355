package oracle.jdevimpl.cm.dt.insight;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.text.BadLocationException;

import oracle.ide.util.Assert;
import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.EditDescriptor;
import oracle.javatools.editor.insight.SortedInsightInputFilter;
import oracle.jdeveloper.cm.ds.db.insight.BaseInsightableItem;
import oracle.jdeveloper.cm.dt.CmUtil;
import oracle.jdevimpl.java.JavaArb;

/**
 * Insight data implementations for the database object list pack.
 */
public class DatabaseListInsightData extends AbstractListInsightData
{
    //~ Fields ----------------------------------------------------------------

    final CompletionInsight _insight;
    private static final EditDescriptor _editDescriptor =
      new EditDescriptor(JavaArb.getString(JavaArb.UNDO_IMPORT));
    private String _context;
    private String _schema;

    private void initFields()
    {
        _context = null;
    }

    //~ Constructors ----------------------------------------------------------

    /**
     * Constructs an insight data object.
     */
    public DatabaseListInsightData(CompletionInsight insight, String context)
    {
        // clear fields first
        initFields();

        // initialize
        _insight = insight;
        _context = context;

        // get current schema first from URL, otherwise from database
        URL   url = _insight.getURL();

        // A schema named in the URL takes precedence; the database user name is used only when the
        // URL gives none.
        _schema = CmUtil.getSchema(url);

        // if schema not specified in URL, get from the database
        if (_schema == null)
        {
            // Any failure while asking the database leaves _schema null, so the root list falls
            // back to top-level items instead of one schema's items.
            try
            {
                _schema =
                    _insight.getDatabase().getDatabase().getUserName();
            }
            catch (Exception ex)                    // no current schema known
            {
                _schema = null;
            }
        }

        // This runs after _schema is settled because findItemTopLevel and setDefaultRootData both
        // read it.
        updateContext(context);
    }

    //~ Methods ---------------------------------------------------------------

    @Override
    protected String getUserPrefix()
    {
        ReadTextBuffer textBuffer = _insight.getTextBuffer();
        int            caretOffset = _insight.getCaretPosition();

        int            prefixStart = getNameStartOffset(textBuffer, caretOffset);
        int            prefixLength = caretOffset - prefixStart;
        String         defaultPrefix = textBuffer.getString(prefixStart, prefixLength);
        Assert.println("defaultPrefix = " + defaultPrefix);

        return defaultPrefix;
    }

    @Override
    public boolean complete(Object selectedObject)
    {
        DatabaseDataItem item = (DatabaseDataItem)selectedObject;
        String           itemName = item.getName();

        BasicDocument    document = _insight.getDocument();
        ReadTextBuffer   textBuffer = _insight.getTextBuffer();
        int              caretOffset = _insight.getCaretPosition();
        // The replaced range spans the whole name around the caret. For "EM|P", all of "EMP" is
        // replaced by the item name, not just the part before the caret.
        int              startOffset = getNameStartOffset(textBuffer, caretOffset);
        int              endOffset = getNameEndOffset(textBuffer, caretOffset);

        BasicEditorPane  editor = _insight.getEditorPane();
        // The remove and the insert are grouped as one edit. endEdit sits in finally so the group
        // is closed even when an offset is rejected.
        editor.beginEdit(getEditDescriptor());

        try
        {
            document.remove(startOffset, endOffset - startOffset);
            document.insertString(startOffset, itemName, null);
        }
        catch (BadLocationException e)
        {
            System.err.println("Exception occurred in completion: " + e);
            e.printStackTrace();
        }
        finally
        {
            editor.endEdit();
        }

        return false;
    }

    @Override
    public void partialComplete()
    {
        BasicDocument    document = _insight.getDocument();
        ReadTextBuffer   textBuffer = _insight.getTextBuffer();
        int              caretOffset = _insight.getCaretPosition();

        // The read lock is taken before offsets are computed and is set aside during the edit. The
        // outer finally always releases it.
        document.readLock();

        try
        {
            int    startOffset = getNameStartOffset(textBuffer, caretOffset);
            int    endOffset = getNameEndOffset(textBuffer, caretOffset);
            int    prefixLength = caretOffset - startOffset;
            String userPrefix = textBuffer.getString(startOffset, prefixLength);
            String commonPrefix =
                SortedInsightInputFilter.INSTANCE.findCommonPrefix(_dataList, userPrefix);

            // An empty common prefix leaves the buffer untouched. Otherwise the whole name around
            // the caret, including text after it, is replaced by the prefix.
            if (commonPrefix.length() != 0)
            {
                BasicEditorPane editor = _insight.getEditorPane();
                document.readUnlock();
                editor.beginEdit(getEditDescriptor());

                try
                {
                    document.remove(startOffset, endOffset - startOffset);
                    document.insertString(startOffset, commonPrefix, null);
                }
                catch (BadLocationException e)
                {
                    System.err.println("Exception occurred in partial completion: " +
                        e);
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
     * This walks the dotted path one level at a time. The first segment resolves through
     * findItemTopLevel and deeper segments through plain child lookup. For "SCOTT.EMP.E" the path
     * is [SCOTT, EMP], and the data becomes EMP's children.
     */
    void updateContext(String context)
    {
        // get context
        _context = _cleanContext(context);

        // get insightable item root
        BaseInsightableItem root = _insight.getBaseInsightableItem();

        // root should not be null at this point, but check anyhow
        if (null == root)
            return;

        // parse the context
        List               parsedContext = parseContext(_context);
        Iterator           ctxIterator   = parsedContext.iterator();
        BaseInsightableItem searchRoot    = root;

        // process each level in path
        if (parsedContext.size() > 0)
            while (ctxIterator.hasNext())
            {
                String key = (String)ctxIterator.next();
                BaseInsightableItem item = null;

                // find item based on path
                if (searchRoot == root)
                    item = findItemTopLevel(root, key);
                else
                    item = findItemInSearchRoot(searchRoot, key);

                // The walk stops at the first unresolved segment, and the deepest item found so
                // far supplies the data. If only the first segment fails, searchRoot is still root
                // and the list is cleared.
                if (null == item)
                    break;

                searchRoot = item;
                Assert.println("item for [" + key + "] = [" + item.toString() +
                    "]");
            }

        // if not able to find any item, clear the data
        if ((parsedContext.size() > 0) && (searchRoot == root))
            clearData();
        else
        {
            // set data to the item found
            // note: searchRoot = root - set top level items
            setDataAtItem(searchRoot);
        }
    }

    /**
     * context must be non-null because trim is called on it. The text after the last dot is the
     * name being typed, so it is dropped: " SCOTT.EMP.E " becomes "SCOTT.EMP".
     */
    String _cleanContext(String context)
    {
        // should look like: "xxx.xxx."
        context = context.trim();

        // With no dot there is no qualifier, and the empty result makes updateContext show the
        // root data.
        int index = context.indexOf('.');

        if (-1 == index)
            return "";

        // drop the last '.' and anything after it
        context = context.substring(0, context.lastIndexOf('.'));

        return context;
    }

    BaseInsightableItem findItemInSearchRoot(
        BaseInsightableItem root,
        String              key)
    {
        // look for child with name == key
        return root.getChild(key);
    }

    /**
     * Finds the item for the key when the search root is the root of the
     * insightable item levels, falling back to the current schema and then
     * to the PUBLIC schema.
     */
    BaseInsightableItem findItemTopLevel(
        BaseInsightableItem topRoot,
        String              key)
    {
        if (null == key)
            return topRoot;

        // For key EMP with schema SCOTT, the lookups are root/EMP, then root/SCOTT/EMP, then
        // root/PUBLIC/EMP.
        BaseInsightableItem foundItem = null;

        // look for item in top level
        foundItem = topRoot.getChild(key);

        // if item found...
        if (null != foundItem)
            return foundItem;

        // look for something in current schema
        foundItem = topRoot.getChild(_schema);

        // When no child matches the current schema, only the PUBLIC schema is tried.
        if (null == foundItem)
        {
            foundItem = topRoot.getChild("PUBLIC");
            return (null == foundItem) ? null : foundItem.getChild(key);
        }

        // look in current schema
        BaseInsightableItem itemInCurrentSchema = foundItem.getChild(key);

        // return item from current schema, if found
        if (null != itemInCurrentSchema)
            return itemInCurrentSchema;

        // return public schema items
        foundItem = topRoot.getChild("PUBLIC");

        return foundItem.getChild(key);
    }

    private void setDefaultRootData()
    {
        BaseInsightableItem bi = _insight.getBaseInsightableItem();

        if (null != bi)
        {
            Iterator iter;
            iter = Collections.EMPTY_LIST.iterator();

            // With a known schema, the root list shows that schema's items; without one, it shows
            // the top level.
            if (_schema != null)
                iter = BaseInsightableItem.getSchemaLevelIterator(bi, _schema);
            else
                iter = BaseInsightableItem.getTopLevelIterator(bi);

            setData(DatabaseDataItem.createDataItems(iter));
        }
    }

    private void setDataAtItem(BaseInsightableItem item)
    {
        BaseInsightableItem bi = _insight.getBaseInsightableItem();

        // root item: show the default top level data
        if (item == bi)
        {
            setDefaultRootData();
        }

        // view this as a "not found" case
        else if (null == item)
            clearData();

        // set data at expand item level (tables, views, procs,...)
        else
        {
            // Children are fetched from the database only on first expansion; later calls reuse
            // the loaded children.
            if (!item.isChildrenLoaded())
                _insight.getDatabase().loadChildren(item);

            Iterator iter = item.getChildrenIterator();
            setData(DatabaseDataItem.createDataItems(iter));
        }
    }

    private void clearData()
    {
        setData(DatabaseDataItem.EMPTY_LIST);
    }

    int getNameStartOffset(
        ReadTextBuffer textBuffer,
        int            caretOffset)
    {
        int pos;

        // This scans backward to the nearest delimiter. If none is found, pos ends at -1 and the
        // start is 0. For "A.EM" with the caret at 4, the scan stops at '.' (1), and the start is
        // 2.
        for (pos  = caretOffset - 1; pos >= 0; pos--)
        {
            char c = textBuffer.getChar(pos);

            if (isPlSqlDelimiter(c))
                break;
        }

        return (pos + 1);
    }

    int getNameEndOffset(
        ReadTextBuffer textBuffer,
        int            caretOffset)
    {
        int checkPos      = caretOffset;
        int bufferLength = textBuffer.getLength();

        // The end is the first delimiter at or after the caret, or the buffer length if there is
        // none.
        for (; checkPos < bufferLength; checkPos++)
        {
            char c = textBuffer.getChar(checkPos);

            if (isPlSqlDelimiter(c))
                break;
        }

        return checkPos;
    }

    static boolean isPlSqlDelimiter(char c)
    {
        // Treating '.' as a delimiter limits the replaced name to the last segment, so the
        // "SCHEMA." qualifier stays in place.
        return CompletionInsight.isPlSqlDelimiter(c) || (c == '.');
    }

    static EditDescriptor getEditDescriptor()
    {
        return _editDescriptor;
    }

    static List parseContext(String context)
    {
        List list = new ArrayList(5);

        try
        {
            context = context.trim();

            StringTokenizer st = new StringTokenizer(context, ".", false);

            while (st.hasMoreTokens())
            {
                String next = st.nextToken();
                Assert.println("parseContext: item=[" + next + "]");

                // if quoted, strip off quotes
                if (next.startsWith("\"") && next.endsWith("\"") &&
                    (next.length() > 2))
                    next = next.substring(1, next.length() - 1);
                // if not quoted, all uppercase
                else
                    next = next.toUpperCase();

                list.add(next);
            }
        }
        catch (Exception ex)
        {
            // On any exception, the segments parsed so far are returned.
            Assert.printStackTrace(ex);
        }

        return list;
    }

    public static final String DATABASE_INSIGHT_PROPERTY =
        "database-insight-data";
}
