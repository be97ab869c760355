/*
 * Holds the settings for one editor entry: titles, a node class and an editor class loaded by name
 * through this class's loader, three query lists (main, sub, bottom) and display options. Callers
 * fill it through the setters. They then call getQuery, getSubQuery or getBottomQuery to get the
 * first query in a list whose version range DBUtil accepts for a connection name. The setters
 * store the list references as given, so later changes the caller makes to a list are seen here.
 */
package oracle.dbdev.oviewer.xmleditor;

import java.util.ArrayList;
import java.util.List;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.query.Query;

public class XMLEditor
{
    //XML Editor class holder.
    private String _title;
    private String _subTitle;

    private Class _nodeClass;
      //Class to Node
    private Class _editorClass;
      //class to editor
    private ArrayList<Query> _queries;
      //Queries for Tree Node
    private ArrayList<Query> _subQueries;
      //Queries for subNodes (table list)
    private String _type;
      //Type of Subqueries
    private boolean _vertical;
      //Associated Subqueries displayed grouped vertical or horizontal
    private String _display;
    /**
     * Queries searched by getBottomQuery, with the same version rule as the other two lists.
     */
    private ArrayList<Query> _bottomQueries;

    public XMLEditor()
    {
        super();
    }

    public void setTitle(String title)
    {
        _title = title;
    }

    public void setNode(String nodeClass) throws ClassNotFoundException
    {
        // Only a simple class name is expected, because a fixed package is put in front of it.
        // Unlike setEditorClass, a missing class is passed up as ClassNotFoundException.
        _nodeClass = this.getClass().getClassLoader().loadClass("oracle.jdeveloper.cm.dt.browser.jdbc." + nodeClass);
    }

    public void setQueries(ArrayList<Query> queries)
    {
        _queries = queries;
    }

    public Query getQuery(String conn)
    {
        return getQuery(conn, _queries);
    }

    public Query getSubQuery(String conn)
    {
        return getQuery(conn, _subQueries);
    }

    public Query getBottomQuery(String conn)
    {
        return getQuery(conn, _bottomQueries);
    }

    /**
     * Walks the list in order and returns the first query for which checkVersion accepts conn,
     * passing max version before min version. Returns null when none match. The list must have
     * been set before this is called.
     */
    private static Query getQuery(String conn, List<Query> queries)
    {
        for (Query query : queries)
        {
            if (DBUtil.getInstance().checkVersion(conn, query.getMaxversion(), query.getMinversion()))
                return query;
        }
        return null;
    }

    public ArrayList<Query> getQueries()
    {
        return _queries;
    }

    public ArrayList<Query> getSubQueries()
    {
        return _subQueries;
    }

    public void setSubQueries(ArrayList<Query> queries)
    {
        _subQueries = queries;
    }

    public Class getNodeClass()
    {
        return _nodeClass;
    }

    public String getTitle()
    {
        return _title;
    }

    public void setEditorClass(String editorClass)
    {
        // A null name keeps any editor class loaded earlier.
        if (editorClass != null)
        {
            try
            {
                _editorClass = this.getClass().getClassLoader().loadClass(editorClass);
            }
            catch (ClassNotFoundException e)
            {
                // An unknown name only prints the trace and leaves the field as it was, so
                // getEditorClass can return null.
                e.printStackTrace();
            }
        }
    }

    public Class getEditorClass()
    {
        return _editorClass;
    }

    public void setSubQueryType(String type)
    {
        _type = type;
    }

    public String getSubQueryType()
    {
        return _type;
    }

    public void setVertical(String vertical)
    {
        // Boolean.valueOf gives true only for "true" in any letter case; null or any other text
        // gives false.
        _vertical = Boolean.valueOf(vertical).booleanValue();
    }

    public boolean getVertical()
    {
        return _vertical;
    }

    public void setDisplay(String display)
    {
        _display = display;
    }

    public String getDisplay()
    {
        return _display;
    }

    public void setBottomQueries(ArrayList<Query> queries)
    {
        _bottomQueries = queries;
    }

    public ArrayList<Query> getBottomQueries()
    {
        return _bottomQueries;
    }

    public void setSubTitle(String value)
    {
        _subTitle = value;
    }

    public String getSubTitle()
    {
        return _subTitle;
    }

}
