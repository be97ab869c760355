/*
 * A search panel for database objects, made of a schema drop-down, a text field with a Go button,
 * and a list of result URLs. Pressing Enter, clicking Go or selecting a schema all call filter. It
 * runs a SearchForObjects task in the background: preWork empties the list and finish appends the
 * URLs it found. The schema list is filled from a user query only when its popup opens. The
 * connection is looked up by name through the Connections singleton each time it is needed.
 */
package oracle.dbtools.raptor.controls;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Logger;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import oracle.dbtools.raptor.controls.progress.DelayedProgressRunnable;
import oracle.dbtools.raptor.models.SQLComboxModel;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.SearchForObjects;
import oracle.jdeveloper.cm.CMException;

/**
 * Object search panel, used wherever objects need to be quickly found
 */
public class DBObjectSearch extends JPanel {
    private static final long serialVersionUID = 1L;
    private JTextField _search;
    private JButton _go;
    private JComboBox _schema;
    /**
     * Login user name of the connection, read once in init; stays null if there is no connection
     * or the metadata call fails.
     */
    private String _schemaName;
    private Logger logger = Logger.getLogger(getClass().getName());
    private JList _tableList;
    /**
     * Name of the connection; every connection lookup and every search uses it.
     */
    private String _connName;
    private DefaultListModel _model;
    /**
     * Object-type restriction given to each search through setTypes; null until setType is called.
     */
    private String _type;
    
    /**
     * 
     * @param type the restriction type
     */
    public void setType(String type) {
        _type = type;
    }
    
    /**
     * The search list
     * @return
     */
    public JList getList(){
        return _tableList;
    }
    /**
     * 
     * @param connName
     */
    public DBObjectSearch(String connName) {
        // The name has to be stored before init runs, because init calls getConnection.
        _connName = connName;
        init();
    }

    /**
     * @return the connection for this panel, or null if it could not be obtained
     */
    public Connection getConnection() {
        // A CMException is logged and turned into null, so callers must check for null, as init
        // does.
        try {
            return Connections.getInstance().getConnection(_connName);
        } catch (CMException e) {
            logger.severe("Could not get Connection:" + e.getMessage());
            return null;
        }
    }

    /**
     * clears the result list
     */
    public void clear(){
        _model.clear();
    }

    public  void init() {
        _search = new JTextField();
        _search.setEditable(true);
        _search.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent e) {
                // Only the Enter key starts a search; other keys just edit the text.
                int key = e.getKeyCode();
                if (key == KeyEvent.VK_ENTER) {
                    filter();
                }

            }

        });
        _go = new JButton();
        _go.setText("Go");
        _go.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                filter();
            }
        });

        // Defaults to null so the schema model still gets built when the user name cannot be read.
        _schemaName =  null; 
            try {
                Connection conn = getConnection();
                if (conn != null) {
                    _schemaName = conn.getMetaData().getUserName();
                }
            } catch (SQLException e) {
                logger.severe("Could not get username:" + e.getMessage());
            }
        SQLComboxModel schemaModel = new SQLComboxModel(getConnection(), "select username from sys.all_users order by username", null, _schemaName);
        // Delayed mode works with the popup listener below, which calls load() when the list is
        // about to show, so the query runs on first open, not here.
        schemaModel.setDelayed(true);
        _schema = new JComboBox(schemaModel);
        _schema.addPopupMenuListener(new PopupMenuListener() {

            public void popupMenuCanceled(PopupMenuEvent evt) {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) {
            }

            public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
                Object src = evt.getSource();
                if (src instanceof JComboBox && ((JComboBox) src).getModel() instanceof SQLComboxModel) {
                    ((SQLComboxModel) ((JComboBox) src).getModel()).load();
                }
            }

        });
        _schema.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                // Only SELECTED events count, so changing the schema runs one search rather than a
                // second one for the deselected item.
                if (evt.getStateChange() == ItemEvent.SELECTED) {
                    filter();
                }

            }
        });
        _model = new DefaultListModel();
        _tableList = new JList(_model);
        // The list holds URL objects from the search, drawn by URLListRenderer; drag is enabled so
        // results can be dropped elsewhere.
        _tableList.setCellRenderer(new URLListRenderer());
        _tableList.setDragEnabled(true);
        JScrollPane sp = new JScrollPane(_tableList);
        JPanel jp = new JPanel();
        jp.setLayout(new GridBagLayout());
        // The text field takes all spare width (weightx 1); the Go button keeps its preferred
        // size.
        jp.add(_search, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        jp.add(_go, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        setLayout(new GridBagLayout());
        this.add(_schema, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 1, 0, 0), 0, 0));
        this.add(jp, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 1, 0, 0), 0, 0));
        // Of the three rows, only the result list has weighty 1, so it takes all extra height.
        this.add(sp, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 1, 0, 0), 0, 0));
       
        
    }

    /**
     * Runs the object search in the background and fills the result list
     */
    public void filter() {
        // The constructor gets the login schema name; the schema chosen in the combo is applied
        // separately through setFilter below.
        SearchForObjects s = new SearchForObjects(_connName, _schemaName, _search.getText()) {
            public void finish(Object obj) {
                // The task's result is cast to a list of URLs, and each one is appended to the
                // list model.
                ArrayList<URL> ret = (ArrayList<URL>) obj;
                for (URL u : ret) {
                    ((DefaultListModel) _tableList.getModel()).addElement(u);
                }
            }
            // Clearing before the work starts keeps results from earlier searches from piling up.
            public void preWork(){
                ((DefaultListModel) _tableList.getModel()).clear();
                
            }
        };
      s.setTypes(_type);
      // The filter is the selected schema and the text joined by a dot; for example, schema HR and
      // text EMP give "HR.EMP".
      s.setFilter(_schema.getSelectedItem() + "." + _search.getText());
        // Wraps the search with the title "Searching", a delay value of 500 and cancel enabled,
        // then starts it.
        DelayedProgressRunnable dpr = new DelayedProgressRunnable("Searching", null, 500, s, null);
        dpr.setCancellable(true);
        dpr.start();
    }
    
}
