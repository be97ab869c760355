package oracle.dbtools.sqlworksheet.explainPlan;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import oracle.dbtools.raptor.dialogs.SQLErrorDialog;
import oracle.ide.Ide;
import oracle.ide.controls.AbstractTreeTableModel;
import oracle.ide.controls.TreeTableModel;
import oracle.ide.controls.WaitCursor;
import oracle.ide.dialogs.MessageDialog;
import oracle.jdeveloper.cm.dt.ConnectionArb;

/**
 * Tree-table model over the rows of an Oracle plan table. reload() runs EXPLAIN PLAN for the
 * current statement and rebuilds the tree from the rows it writes.
 */
class ExplainPlanTreeModel extends AbstractTreeTableModel 
{
  public ExplainPlanTreeModel() 
  {
    // Placeholder root, shown until the first reload replaces it.
    super(new DefaultMutableTreeNode("-")); 
  }
  
  /**
   * A new connection may lack the plan table, so the existence check runs again on the next
   * reload.
   */
  public void setConnection(Connection conn)
  {
    _conn = conn;
    
    _bShouldCheckPossible = true;
  }
  
  public Connection getConnection()
  {
    return _conn;
  }
  
  /**
   * EXPLAIN PLAN FOR takes the statement without its terminator, so one trailing semicolon is
   * stripped. Text ending in the word END; keeps it as part of the PL/SQL block. Example: "select 1
   * from dual;" becomes "select 1 from dual", but "begin null; end;" is kept whole. A null argument
   * throws from trim().
   */
  public void setStatement(String strStmt)
  {
    String sqlStmt = strStmt.trim();
    
    if( sqlStmt.endsWith(";") == true )
    {
      String sqlStmtUp = sqlStmt.toUpperCase();
      
      int    iPrev     = sqlStmtUp.length() - 5;
      char   cPrev     = (iPrev >= 0) ? sqlStmtUp.charAt(iPrev) : ' ';
      
      if( sqlStmtUp.endsWith("END;") == false ||
          Character.isLetterOrDigit(cPrev) || cPrev == '_' || cPrev == '$' || cPrev == '#' )
      {
        sqlStmt = sqlStmt.substring(0, sqlStmt.lastIndexOf(";"));
      }
    }
    
    _strStmt = sqlStmt;
  }
  
  public void reload()
  {
    // Does nothing when the plan table is missing and the user declines to create it, or when
    // creation fails.
    if( checkPossible() == true )
    {
      // Create a wait cursor
      WaitCursor waitCursor = Ide.getWaitCursor();
      waitCursor.show();

      TreeNode root = null;
      
      PreparedStatement stmtSel = null;
      ResultSet         rs      = null;
      
      try
      {
        // We need to ask for a unique id for the plan table
        if( _strStmtID == null )
        {
          // The id is fetched once and reused on later reloads. Fetching it also empties the whole
          // plan table.
          _strStmtID = getUniqueStatementID();
        }
  
        /*
         *  Execute the EXPLAIN PLAN statement
         */
        executeExplainStatment();
  
        /*
         *  Query the generated table
         */
        stmtSel = _conn.prepareStatement("SELECT * FROM " + _strTableName +
                                         " WHERE STATEMENT_ID = ?" +
                                         " ORDER BY ID");
        stmtSel.setString(1, _strStmtID);
        rs = stmtSel.executeQuery();
          
        // ORDER BY ID is relied on to put each parent row before its children. A child whose
        // parent is not yet in the map is silently dropped.
        Map<String, Object> ht = new HashMap<>();  
          
        // Iterate over the records retrieved and create a tree node for each
        while( rs.next() == true )
        {
          ExplainPlanNode node = new ExplainPlanNode(rs);
    
          ht.put(node.getNodeID(), node);
          
          // If there is no parent it mean's the the current node is the root
          // since id is the primary key 
          if( node.getNodeParentID() == null )
          {
            // If several rows have no parent, the last one read becomes the root.
            root = node;
          }
          else
          {
            // If there is a parent node, use the hash table to find the parent
            ExplainPlanNode parent = (ExplainPlanNode)ht.get(node.getNodeParentID());
            
            // Just a silly check
            if( parent != null )
            {
              // Record the child
              parent.add(node);
            }
          }
        }

        // Close the result set
        rs.close();
        
        // Close the prepared statement
        stmtSel.close();
        
        // Remove the plan rows of this statement
        stmtSel = _conn.prepareStatement("DELETE FROM " + _strTableName +
                                         " WHERE STATEMENT_ID = ?");
        stmtSel.setString(1, _strStmtID);
        // The rows for this id are removed once read, so the next EXPLAIN under the same id starts
        // empty. If this DELETE fails, the catch replaces the tree just built with the error node.
        stmtSel.execute();
      }
      catch(SQLException ex)
      {
        // The error text becomes the only node, so the tree shows it in place of a plan.
        root = new DefaultMutableTreeNode(ex.getLocalizedMessage().trim());
      }
      finally
      {
        // Make sure that the statement is closed
        if( stmtSel != null )
        {
          try
          {
            stmtSel.close();
          }
          catch(Exception ex2)
          {
          }
        }
      }
      
      // The root is set before the event so that listeners reading the model see the new tree.
      this.root = root;
      
      fireTreeStructureChanged(this, new TreeNode[] { root }, null, null);
      
      // Hide the wait cursor
      waitCursor.hide();
    } // checkPossible
  }

  public String getStatement()
  {
    return _strStmt;
  }
  
  public void setPlanTableName(String strTableName)
  {
    // Null restores the default name.
    _strTableName = (strTableName != null) ? strTableName : DEFAULT_PLAN_TABLE_NAME;
  }
  
  public String getPlanTableName()
  {
    return _strTableName;
  }

  public void setStatementID(String strStmtID)
  {
    _strStmtID = strStmtID;
  }
  
  public String getStatementID()
  {
    return _strStmtID;
  }

  /**
   * The query "where 1=2" returns no rows and only proves the table exists and is readable.
   * ORA-00942 offers to create the table. Any other error returns false. A true result skips the
   * check until setConnection is called; a false result makes the check run again next time.
   */
  private boolean checkPossible()
  {
    if( _bShouldCheckPossible == false )
      return true;
    
    Statement stmt = null;
      
    boolean bRet  = false;
    String  strStmt = "select null from " + _strTableName + " where 1=2";
      
    try
    {
      stmt = getConnection().createStatement();
      stmt.execute(strStmt);
        
      bRet = true;
    }
    catch(SQLException ex)
    {
      // Check if the error is [ORA-00942: table or view does not exist]
      if( ex.getErrorCode() == 942 )
      {
        // ask the user if he wants to create the plan table
        bRet = MessageDialog.confirm(null,
                               ConnectionArb.getString(ConnectionArb.PLAN_TABLE_DOES_NOT_EXIST_MESSAGE),
                               ConnectionArb.getString(ConnectionArb.PLAN_TABLE_DOES_NOT_EXIST_TITLE),
                               null) && createPlanTable();
      }
    }
    finally
    {
      // Make sure that the statement is closed
      if( stmt != null )
      {
        try
        {
          stmt.close();
        }
        catch(Exception ex2)
        {
        }
      }
    }
      
    _bShouldCheckPossible = bRet;
      
    return bRet;

  }
  
  private void executeExplainStatment() throws SQLException
  {
    // The rows are tagged with the statement id, which reload() then selects and deletes by.
    String strStmt = "EXPLAIN PLAN SET STATEMENT_ID ='" + getStatementID() + "'" + 
                     " INTO " + getPlanTableName() + 
                     " FOR " + getStatement();
      
    Statement stmt = null;  
      
    try
    {
      stmt = getConnection().createStatement();
      stmt.execute(strStmt);
    }
    finally
    {
      // Make sure that the statement is closed
      if( stmt != null )
      {
        try
        {
          stmt.close();
        }
        catch(Exception ex2)
        {
        }
      }
    }
  }
  
  /**
   * The session id serves as the statement id. Every row in the plan table is deleted, not only
   * those for this id.
   */
  private String getUniqueStatementID() throws SQLException
  {
    Statement stmt = null;  
    ResultSet rs   = null;
    
    String strRet  = null;
    
    try
    {
      stmt = getConnection().createStatement();
      
      rs = stmt.executeQuery("select userenv('SESSIONID') from sys.dual");
  
      rs.next();
  
      strRet = rs.getString(1);
  
      stmt.executeUpdate("DELETE FROM " + getPlanTableName());
    }
    finally
    {
      if( rs != null )
      {
        try { rs.close(); } catch(Exception ex) { }
      }
      
      if( stmt != null )
      {
        try { stmt.close(); } catch(Exception ex) { }
      }
    }
      
    return strRet;
  }
  
  private boolean createPlanTable()
  {
    boolean bRet = false;  
    Statement stmt = null;  
    
    try
    {
      // Builds "major.minor", e.g. "10.2", to choose the CREATE TABLE text for the server.
      String strVersion = getConnection().getMetaData().getDatabaseMajorVersion() + "." +
                          getConnection().getMetaData().getDatabaseMinorVersion();
        
      String strStmt = ExplainPlanTables.getBestCreateTableStatement(strVersion);
  
      stmt = getConnection().createStatement();
  
      stmt.executeUpdate(strStmt);
          
      bRet = true;
    }
    catch(SQLException ex)
    {
      SQLErrorDialog.showErrorDialog(null, ConnectionArb.getString(ConnectionArb.PLAN_TABLE_CREATE_ERROR_TITLE), ex);
    }
    catch(NullPointerException ex)
    {
      // ignored, the table is reported as not created
    }
    finally
    {
      if( stmt != null )
      {
        try
        {
          stmt.close();
        }
        catch(Exception ex2)
        {
        }
      }
    }
      
    return bRet;
  }
  
  // if we will be generating it then we should use the default name
  private static final String DEFAULT_PLAN_TABLE_NAME = "PLAN_TABLE";

  protected Connection _conn                  = null;
  protected boolean    _bShouldCheckPossible  = true;
  protected String     _strStmt               = null;
  protected String     _strTableName          = DEFAULT_PLAN_TABLE_NAME;
  protected String     _strStmtID             = null;

  //-----------------------------------------------------------------------------
  // TreeTableModel overrides
  //-----------------------------------------------------------------------------
  public int getChildCount(Object parent)
  {
    return ((DefaultMutableTreeNode)parent).getChildCount();
  }

  public Object getChild(Object parent, int idx)
  {
    return ((DefaultMutableTreeNode)parent).getChildAt(idx);
  }

  public int getColumnCount()
  {
    return ExplainPlanNode.getColumnCount();
  }
  
  public String getColumnName(int column)
  {
    return ExplainPlanNode.getColumnName(column);
  }

  public Class getColumnClass(int column)
  {
    return (column == 0) ? TreeTableModel.class : String.class;
  }
  
  public Object getValueAt(Object node, int column)
  {
    return (node instanceof ExplainPlanNode) ? ((ExplainPlanNode)node).getValue(column) : "";
  }
}
