/*
 * Marks the compile errors and warnings of a database PL/SQL object inside its editor. On install,
 * if the node's URL is a database URL, it queries USER_ERRORS for the object's type and name and
 * highlights each row. It repeats this after every save of the node. Each row becomes a PlSqlError
 * that records the range it highlighted, so getToolTipText can map an editor offset back to its
 * message. Warnings are requested by altering the session. If that throws, the plugin switches to
 * a query without ATTRIBUTE and treats every row as an error.
 */
package oracle.dbdev.phighlight;

import java.beans.PropertyChangeEvent;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Context;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.model.NodeEvent;
import oracle.ide.model.NodeListener;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.FileOverviewMargin;
import oracle.javatools.editor.highlight.HighlightLayer;
import oracle.javatools.editor.highlight.HighlightStyle;
import oracle.javatools.editor.plugins.EditorPlugin;

public class HighlightEditorPlugin implements EditorPlugin
{
  private Logger logger = Logger.getLogger(HighlightEditorPlugin.class.getName());

  public HighlightEditorPlugin()
  {
  }

  /**
   * Returns the message of the first error whose recorded range covers offset, cut to its first
   * line with "..." added if there were more lines. For example, "A\nB" gives "A...". Returns null
   * before any update or when no range matches.
   */
  public String getToolTipText(int offset)
  {
    if (_errors != null)
    {
      for (int i = 0; i < _errors.length; i++)
      {
        PlSqlError error = _errors[i];

        if (error.isInHighlight(offset))
        {
          String[] lines = error._message.split("\n");
          String tooltip = lines[0];

          if (lines.length > 1)
          {
            tooltip += "...";
          }
          
          return tooltip;
        }
      }
    }

    return null;
  }

  public void install(BasicEditorPane editorPane)
  {
    _editorPane = editorPane;
    final PlSqlNode plSqlBaseNode = getNode();

    //check for a database connection
    if (DBURLFormatHelper.isDBURL(plSqlBaseNode.getURL()))
    {
      // Rebuilds all highlights from the database each time the node is saved.
      _nodeListener = new NodeListener()
      {
        public void nodeSaved(NodeEvent e)
        {
          updateHighlight();
        }
      };

      plSqlBaseNode.addNodeListener(_nodeListener);
      updateHighlight();
    }
  }

  public void deinstall(BasicEditorPane editorPane)
  {
    PlSqlNode node = getNode();
    node.removeNodeListener(_nodeListener);
  }

  public void propertyChange(PropertyChangeEvent evt)
  {
  }

  /**
   * The pane property "editor-ide-context" must hold a Context whose node is a PlSqlNode, or the
   * cast fails.
   */
  private PlSqlNode getNode()
  {
    Context context = (Context)_editorPane.getProperty("editor-ide-context");
    return (PlSqlNode) context.getNode();
  }

  /**
   * Created once per pane and reused, so each update clears and refills the same layer.
   */
  public HighlightLayer getHighlightLayer()
  {
    if (_highlightLayer == null)
    {
      _highlightLayer = _editorPane.createHighlightLayer();
    }

    return _highlightLayer;
  }

  private void updateHighlight()
  {
    HighlightLayer highlightLayer = getHighlightLayer();
    // Old highlights and margin marks are cleared first so entries from an earlier run do not
    // remain.
    highlightLayer.removeAllHighlights();
    HighlightStyle errorHighlightStyle = HighlightAddin.getErrorHighlightStyle();
    HighlightStyle warningHighlightStyle = HighlightAddin.getWarningHighlightStyle();

    Context context = (Context)_editorPane.getProperty("editor-ide-context");
    CodeEditor codeEditor = (CodeEditor)context.getView();
    FileOverviewMargin fileOverviewMargin = codeEditor.getFileOverviewMargin();
    fileOverviewMargin.clearMarks(HighlightAddin.ERROR_CATEGORY);
    fileOverviewMargin.clearMarks(HighlightAddin.WARNING_CATEGORY);

    TextBuffer textBuffer = getNode().acquireTextBuffer(); 
    String code;
    try
    {
      code = textBuffer.getString(0, textBuffer.getLength());
    }
    finally
    {
      // Released in finally so the buffer is given back even if reading it throws.
      getNode().releaseTextBuffer();
    }
    // _errors is replaced before drawing. An error whose highlighting throws is logged and skipped
    // but still stays in this array.
    _errors = getErrors(code);

    for (int i = 0; i < _errors.length; i++)
    {
      PlSqlError e = _errors[i];
      int line = e._line;
      String message = e._message;

      String category; 
      HighlightStyle style;
      
      if (e._isError)
      {
        category = HighlightAddin.ERROR_CATEGORY;
        style = errorHighlightStyle;
      }
      else
      {
        category = HighlightAddin.WARNING_CATEGORY;
        style = warningHighlightStyle;
      }
        
      try
      {
        int lineStartOffset = _editorPane.getLineStartOffset(line);
        int lineEndOffset = _editorPane.getLineEndOffset(line);

        if (message.startsWith("PLS-00103:"))
        {
          //The PLS-00103: can be raised even if the actual reason
          //appears in front of this word. So we try to find a
          //sensible place to draw the error.

          int offset = e._offset;
          // Example: with code "a;\n  b" and the error reported at "b" (index 5), the scan last
          // sees ';' at index 1 and returns 2. A one-character highlight is then drawn right after
          // the semicolon, and the margin mark goes on that position's line.
          int position = this.getPositionBefore(code, lineStartOffset + offset);

          line = _editorPane.getLineFromOffset(position);
          highlightLayer.addHighlight(style, position, position + 1);
          HighlightMark highlightMark = new HighlightMark(position, position, message);
          fileOverviewMargin.addMark(category, line, highlightMark);
          e.setHighlights(position, position);
        }
        else
        {
          // Other messages are highlighted from the reported column to lineEndOffset - 1. The
          // margin mark is zero-length at the start of that range.
          int from = lineStartOffset + e._offset;
          int to = lineEndOffset - 1;

          highlightLayer.addHighlight(style, from, to);
          HighlightMark highlightMark = new HighlightMark(from, from, message);
          fileOverviewMargin.addMark(category, line, highlightMark);
          e.setHighlights(from, to);
        }
      }
      catch (Exception ex)
      {
        logger.log(Level.SEVERE, "Could not highlight", ex);
      }
    }
  }
  
  private int getPositionBefore(String code, int i)
  {
    final int STATE_NORMAL = 0;
    final int STATE_MINUS = 1;
    final int STATE_SINGLE = 2;
    final int STATE_SLASH = 3;
    final int STATE_MULTI = 4;
    final int STATE_MULTI_STAR = 5;

    int ret = i;
    int state = STATE_NORMAL;
    int pos = 0;

    while (pos < i && code.length() > pos)
    {
      char c = code.charAt(pos++);

      switch (state)
      {
        case STATE_NORMAL:
          if (!Character.isWhitespace(c))
          {
            //treat things further by the lexical context
            switch(c)
            {
              case '-':
                state = STATE_MINUS;
                break;

              case '/':
                state = STATE_SLASH;
                break;

              default:
                //we found a legal position
                ret = pos;
            }
          }

          break;

        case STATE_MINUS:
          state = c == '-' ? STATE_SINGLE : STATE_NORMAL;
          break;

        case STATE_SINGLE:
          if (c == '\n')
            state = STATE_NORMAL;

          break;
      
       case STATE_SLASH:
          state = c == '*' ? STATE_MULTI : STATE_NORMAL;
          break;

        case STATE_MULTI:
          if (c == '*')
              state = STATE_MULTI_STAR;
          break;

        case STATE_MULTI_STAR:
          // In a block comment, "*" then "/" ends it; further '*' keep it ready to close; any
          // other character returns into the comment.
          state = c == '/' ? STATE_NORMAL : c == '*' ? STATE_MULTI_STAR : STATE_MULTI;
          break;

        default:
          break; 
      }
    }

    return ret;
  }
  
  /**
   * Binds the object type and short label as TYPE and NAME, and builds one PlSqlError per row in
   * result order. An SQLException prints its trace and a DBException is ignored. In both cases the
   * rows read so far are returned, possibly none.
   */
  private PlSqlError[] getErrors(String code)
  {
    ArrayList errors = new ArrayList();
    PlSqlNode node = getNode();
    URL url = node.getURL();
    String objectType = DBURLFormatHelper.getBaseType(url);
    String shortLabel = node.getShortLabel();

    String cName = DBURLFormatHelper.getConnectionName(url);

    PreparedStatement preparedStatement = null;
    ResultSet resultSet = null;

    try
    {
      Database database = Connections.getInstance().getDatabase(cName);
      Connection connection = database.getConnection();

      ArrayList<String> binds = new ArrayList<String>();
      binds.add(objectType);
      binds.add(shortLabel);
      resultSet = DBUtil.getInstance().executeQuery(cName, getSQL(connection), binds);
      ResultSetMetaData metaData = resultSet.getMetaData();
      // Four columns means getSQL chose the query with ATTRIBUTE.
      boolean hasWarnings = (metaData.getColumnCount() == 4);

      while (resultSet.next())
      {
        int line = (resultSet.getInt(1) - 1) + PlSqlNode.offset(code, objectType);
        int offset = resultSet.getInt(2) - 1;
        String text = resultSet.getString(3);
        boolean isError;

        if (hasWarnings)
        {
          String attribute = resultSet.getString(4);
          // Only ATTRIBUTE "ERROR" counts as an error; any other value is drawn as a warning.
          isError = "ERROR".equals(attribute);
        }
        else
        {
          isError = true;
        }

        PlSqlError plSqlError = new PlSqlError(line, offset, text, isError);
        errors.add(plSqlError);
      }
    }
    catch (SQLException e)
    {
      e.printStackTrace();
    }
    catch (DBException ex)
    {
    }
    finally
    {
      if (preparedStatement != null)
      {
        try
        {
          preparedStatement.close();
        }
        catch (Exception ignore)
        {
        }
      }

      if (resultSet != null)
      {
        try
        {
          // The statement is fetched before the result set is closed, and then closed too.
          Statement statement = resultSet.getStatement();
          resultSet.close();

          if (statement != null)
          {
            statement.close();
          }
        }
        catch (Exception ignore)
        {
        }
      }
    }

    return (PlSqlError[])errors.toArray(new PlSqlError[errors.size()]);
  }
  
  /**
   * _hasWarnings has three states: null means not yet tried, TRUE means enableWarnings succeeded,
   * FALSE means it threw. Once it is FALSE, warnings are never tried again, and the three-column
   * query is used.
   */
  private String getSQL(Connection connection) throws SQLException
  {
    PreparedStatement preparedStatement = null;

    try
    {
      if (_hasWarnings != Boolean.FALSE)
      {
        enableWarnings(connection);
        _hasWarnings = Boolean.TRUE;
      }
    }
    catch (SQLException e)
    {
      _hasWarnings = Boolean.FALSE;
    }

    if (_hasWarnings == Boolean.TRUE)
      return "SELECT LINE,POSITION,TEXT,ATTRIBUTE FROM USER_ERRORS WHERE TYPE=?" + " AND NAME=?";
    else
      return "SELECT LINE,POSITION,TEXT FROM USER_ERRORS WHERE TYPE=?" + " AND NAME=?";
  }

  private void enableWarnings(Connection connection) throws SQLException
  {
    // The flag is set before executing, so ALTER SESSION is attempted at most once per plugin,
    // even if it fails.
    if (!_hasAlterSession)
    {
      _hasAlterSession = true;

      Statement alterStatement = connection.createStatement();
      
      try
      {
        alterStatement.execute("ALTER SESSION SET PLSQL_WARNINGS = 'ENABLE:ALL'");
      }
      finally
      {
        alterStatement.close();
      }
    }
  }

  private NodeListener _nodeListener;
  private HighlightLayer _highlightLayer;
  private boolean _hasAlterSession;
  private Boolean _hasWarnings;
  private PlSqlError[] _errors;
  private BasicEditorPane _editorPane;

  /**
   * One USER_ERRORS row with a 0-based line and column, plus the range updateHighlight actually
   * drew for it.
   */
  private static class PlSqlError
  {
    public PlSqlError(int line, int offset, String message, boolean error)
    {
      _line = line;
      _offset = offset;
      _message = message;
      _isError = error;
    }

    void setHighlights(int from, int to)
    {
      _highlightedFrom = from;
      _highlightedTo = to;
    }

    boolean isInHighlight(int offset)
    {
      // Both bounds are inclusive, so a PLS-00103 highlight with from equal to to still matches
      // that one offset.
      return _highlightedFrom <= offset && offset <= _highlightedTo;
    }

    private int _line;
    private int _offset;
    private String _message;
    private boolean _isError;
    private int _highlightedFrom;
    private int _highlightedTo;
  }
}
