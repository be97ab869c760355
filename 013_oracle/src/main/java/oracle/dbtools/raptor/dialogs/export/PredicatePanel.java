/*
 * Shows a WHERE-clause editor above a preview table of sample rows for a base query. showPanel
 * builds the layout, and both the Go button and typing in the field call showSampleData. That
 * method runs the base query plus the predicate, together with any list or map bind values, only
 * while the panel is dirty and the table's current query differs from getSQL(). setSQL marks the
 * panel dirty when the base query changes, and getTable refreshes any pending change before it
 * hands out the table.
 */
package oracle.dbtools.raptor.dialogs.export;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.sql.Connection;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.table.DefaultTableModel;

import oracle.dbtools.raptor.controls.ResultSetTable;
import oracle.dbtools.raptor.models.ResultSetTableModel;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.SpringUtilities;
import oracle.ide.help.HelpSystem;


public class PredicatePanel extends JPanel
{

    public PredicatePanel(String conn, String sql, List bind)
    {
        _bindList = bind;
        // Only one bind container is set per constructor, so showSampleData picks the list form
        // here and the map form in the next constructor.
        showPanel(conn, sql);
    }
  
    public PredicatePanel(String conn, String sql, Map bind)
    {
        _bindMap = bind;
        showPanel(conn, sql);
    }
   

    public PredicatePanel(String conn, String sql)
    {
        showPanel(conn, sql);
    }
   
    public void showPanel(String conn, String sql)
    {
    	_baseSql = sql;
        HelpSystem.getHelpSystem().registerTopic(this , "f1_exporttablepredicate_html");

        setLayout(new SpringLayout());
        _predicate = new JTextField();
        _predicate.addKeyListener(new KeyListener()
            {
                
                public void keyPressed(KeyEvent e) 
                {}
                
                public void keyReleased(KeyEvent e)
                {}
                
                public void keyTyped(KeyEvent e)
                {
                    // Enter marks the panel dirty so the current predicate is run; other keys only
                    // trigger a query if the panel is still dirty from an earlier change.
                    if (e.getKeyChar() == '\n')
                    {
                       _dirty = true;
                    }
                    showSampleData();
                }
            });
        JButton apply = new JButton();
        apply.setText("Go");

        apply.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    _dirty=true;
                    showSampleData();
                }
            });

        _sampleTab = new ResultSetTable();
        _sampleTab.setTranslatedColNames(false);
        _sampleTab.setSize(200,200);
        // Queries run on the calling thread, so the new rows are in the table once showSampleData
        // returns.
        _sampleTab.setThreaded(false);
        _sampleTab.getTableHeader().setReorderingAllowed(false);
        _conn = conn;
        
        add(new JLabel("Where clause:"));
        JPanel p = new JPanel();        
        _predicate.setColumns(40);
        p.setLayout(new BorderLayout());
        // Text field sits at the start of the row and the Go button at the end.
        p.add(_predicate, BorderLayout.BEFORE_LINE_BEGINS );
        p.add(apply, BorderLayout.AFTER_LINE_ENDS);
        add(p);
        add(new JLabel("Sample data:"));        
        add(new JScrollPane(_sampleTab));
        
        // The four components added above form a 2x2 grid: labels in the left column, the
        // predicate row and the scrolling table on the right.
        SpringUtilities.makeCompactGrid(this, 2, 2,  
                                        0, 0,        
                                        2, 2);       
    }            

    public void showSampleData()
    {
        // Runs the query when the table still holds a DefaultTableModel, or when its
        // ResultSetTableModel has a non-null query that differs from getSQL(); if that stored
        // query is null, nothing runs and the dirty flag is cleared.
        if (_dirty && (_sampleTab.getModel() instanceof DefaultTableModel ||
            (((ResultSetTableModel)_sampleTab.getModel()).getSQL()!= null && 
             !((ResultSetTableModel)_sampleTab.getModel()).getSQL().equals(this.getSQL()))))
        {
            Connection conn=null;
            try { conn = Connections.getInstance().getConnection(_conn);} catch (Exception ex)
            {
                // A failed lookup is only logged; conn stays null and the branch below leaves the
                // panel dirty.
                Logger.getLogger(PredicatePanel.class.getName()).log(Level.WARNING, ex.getMessage(), ex);
            }
            if (conn != null)
            {
                if (_bindList != null)
                {
                    _sampleTab.setQuery(conn, null, this.getSQL(), _bindList);
                }
                else if (_bindMap != null)
                {
                    _sampleTab.setQuery(conn, null, this.getSQL(), _bindMap);
                }
                else
                {
                    _sampleTab.setQuery(conn, null, this.getSQL());
                }
                
            }
            else
            {
                // Keep the panel dirty so the next refresh tries again.
                return;
            }
        }
        // Cleared unless no connection could be obtained.
        _dirty = false;
    }

    public void setSQL(String s)
    {
        s.intern();
        if (!_baseSql.equals(s))
        {
            _baseSql = s;
            _dirty=true;
            _baseSql.intern();
        }        
    }
    
    public String getSQL()
    {
        // With base "select * from emp" and predicate "deptno=10" this yields "select * from emp
        // where deptno=10", with two spaces because getPredicate adds its own leading space.
        return _baseSql + " " + getPredicate();
    }

    public void setPredicate(String sql)
    {
        _predicate.setText(sql );
    }    
    
    public String getPredicate()
    {
        String ret;
       ret = _predicate.getText();
       // Adds " where " only to non-empty text that does not already start with "where" after
       // trimming, in any case; "WHERE x=1" is returned unchanged and "" stays "".
       if (!ret.equals("")  && (ret.trim().toLowerCase().indexOf("where") != 0))
           ret = " where " + ret;
       return ret;
    }
    
    public ResultSetTable getTable()
    {
        // refresh the sample data if the query has changed
        if (_dirty)
        {
            showSampleData();
            // Clears the flag even when showSampleData returned early for lack of a connection.
            _dirty = false;
        }
        return _sampleTab;
    }

    private static final long serialVersionUID = 1L;
    private String _baseSql;
    private JTextField  _predicate;
    private ResultSetTable _sampleTab;
    /**
     * Connection name, resolved through Connections on every refresh.
     */
    private String _conn;
    private List _bindList = null;
    private Map _bindMap = null;
    /**
     * Starts true so the first refresh runs the query.
     */
    private boolean _dirty = true;

}
