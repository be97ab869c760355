/*
 * A Swing query-building component: a left pane lists the tables and views of one chosen schema,
 * with prefix search and drag out, and a right tabbed pane holds a view builder, a constraint
 * builder, a read-only SQL text area and a results display panel. Tab switches reach
 * UIListener.stateChanged, which calls updatePage to turn the leaving page's dirty flag into
 * _needToUpdateResults and to refresh the page being entered. SQL is always regenerated from the
 * view builder's selected columns, relationships and outer joins plus the constraint builder's
 * data constraint, through a lazily created SQLGenerator. The _INDEX_ constants must stay in step
 * with the order in which the constructor adds the four tabs.
 */
package oracle.bali.dbUI.queryBuilder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import oracle.bali.dbUI.columnPropertyEditor.ColumnPropertyEditor;
import oracle.bali.dbUI.columnPropertyEditor.ColumnWrapper;
import oracle.bali.dbUI.columnPropertyEditor.VisualColumn;
import oracle.bali.dbUI.constraint.DataConstraint;
import oracle.bali.dbUI.constraintBuilder.ConstraintBuilder;
import oracle.bali.dbUI.db.Column;
import oracle.bali.dbUI.db.DataDescriptor;
import oracle.bali.dbUI.db.DataDescriptorProvider;
import oracle.bali.dbUI.db.Database;
import oracle.bali.dbUI.db.DynamicRelationship;
import oracle.bali.dbUI.db.OuterJoin;
import oracle.bali.dbUI.db.Relationship;
import oracle.bali.dbUI.db.Schema;
import oracle.bali.dbUI.db.Table;
import oracle.bali.dbUI.db.TableAlias;
import oracle.bali.dbUI.db.impl.ColumnImpl;
import oracle.bali.dbUI.dnd.DBUIDataFlavors;
import oracle.bali.dbUI.laf.DBUILookAndFeel;
import oracle.bali.dbUI.resultsTable.ModelFactory;
import oracle.bali.dbUI.resultsTable.ResultsTable;
import oracle.bali.dbUI.schemaViewer.SchemaViewer;
import oracle.bali.dbUI.schemaViewer.SchemaViewerEvent;
import oracle.bali.dbUI.schemaViewer.SchemaViewerListener;
import oracle.bali.dbUI.util.jdbc.JDBCSchema;
import oracle.bali.dbUI.util.jdbc.JDBCTable;
import oracle.bali.dbUI.viewBuilder.VBOuterJoinListener;
import oracle.bali.dbUI.viewBuilder.VBRelationshipListener;
import oracle.bali.dbUI.viewBuilder.VBTableListener;
import oracle.bali.dbUI.viewBuilder.ViewBuilder;
import oracle.bali.dbUI.viewBuilder.ViewBuilderEvent;
import oracle.bali.ewt.LWComponent;
import oracle.bali.ewt.event.Cancelable;
import oracle.bali.ewt.text.WrappedText;
import oracle.bali.ewt.util.LocaleUtils;
import oracle.bali.ewt.util.StringUtils;
import oracle.bali.share.util.IntegerUtils;
import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.CommonArb;
import oracle.dbtools.raptor.controls.ResultSetTable;
import oracle.dbtools.raptor.controls.display.DisplayModel;
import oracle.dbtools.raptor.controls.display.DisplayPanel;
import oracle.dbtools.raptor.models.SQLComboxModel;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.queryBuilder.QBConstraintBuilder;
import oracle.dbtools.raptor.queryBuilder.QBTable;
import oracle.dbtools.raptor.queryBuilder.QueryBuilderDatabase;
import oracle.dbtools.raptor.queryBuilder.SQLGenerator;
import oracle.dbtools.raptor.utils.ExceptionHandler;

/**
 * Extends a lightweight component base and supplies its own accessible context. Most state lives
 * in the attribute fields declared after the inner classes, and several of them are shared between
 * the constructor, the inner listener and the page-update methods.
 */
public class CustomizedQueryBuilder extends LWComponent implements Accessible {
    /**
     * Results tab component; the constructor adds it last, so it sits at _INDEX_RESULTS, and its
     * query SQL is rewritten on every tab change.
     */
    private DisplayPanel _panel;

    /**
     * Set by setDatabase; loadListOfTables reads its connection and connection name, so it must be
     * non-null before any table load.
     */
    private QueryBuilderDatabase _db;
    /**
     * Holds every table of the current schema as QBTable elements; filterSearch reads it as the
     * source for the filtered list and swaps it back in when the search is empty.
     */
    private DefaultListModel _fullTableListModel;
    /**
     * Each edit to this field re-runs filterSearch through the document listener added in the
     * constructor.
     */
    private JTextField _search;
    /**
     * Selecting an item here reloads the table list; loadListOfTables uses the selected item as
     * the OWNER bind and casts it to String.
     */
    private JComboBox _schema;
    /**
     * Initial combo selection, taken from the connection's user name; it stays null without a
     * database or when the metadata call fails.
     */
    private String _schemaName;

    private Logger logger = Logger.getLogger(getClass().getName());

    /**
     * Property name constant kept for listeners of the selected tab; the code shown fires no
     * change with it.
     */
    public static final String PROPERTY_SELECTED_COMPONENT =
        "selectedComponent";

    public CustomizedQueryBuilder() {
        this(null);
    }

    public CustomizedQueryBuilder(QueryBuilderDatabase database) {
        this(database, null);
    }

    /**
     * Builds the full UI in a fixed order: table pane, view builder, constraint builder, SQL
     * editor, tabs, results panel, splitter. It then stores the database and, only when there is
     * one, loads the tables. A null database gives a working but empty builder, because every
     * connection use below is guarded.
     */
    public CustomizedQueryBuilder(QueryBuilderDatabase database,
                                  ModelFactory mf) {
        super();

        // One listener instance serves the view builder, the constraint builder, the SQL document
        // and the tab pane, so all dirty flags are set from a single place.
        UIListener listener = new UIListener();
        _tableList = new JList();
        _fullTableListModel = new DefaultListModel();
        _tableList.setModel(_fullTableListModel);
        _tablePane = new JPanel();
        JScrollPane sp = new JScrollPane(_tableList);
        _tablePane.setLayout(new GridBagLayout());
        _search = new JTextField();
        _search.setEditable(true);
        // Insert, remove and attribute changes all refilter, so typing, deleting and programmatic
        // setText("") each bring the list up to date.
        _search.getDocument().addDocumentListener(new DocumentListener() {
                public void changedUpdate(DocumentEvent evt) {
                    filterSearch();
                }
                public void insertUpdate(DocumentEvent evt) {
                    filterSearch();
                }
                public void removeUpdate(DocumentEvent evt) {
                    filterSearch();
                }
            });
        _schemaName = null;
        try {
            // The connection's user name becomes the initially selected schema. If it cannot be
            // read, or there is no database, no schema is preselected.
            if (database != null) {
                _schemaName = database.getConnection().getMetaData().getUserName();
            }
        } catch (SQLException e) {
            logger.severe("Could not get username:" + e.getMessage());
        }
        // The schema list comes from a query on the users view, ordered by name, with _schemaName
        // as the initial selection. With no database the model gets a null connection.
        SQLComboxModel schemaModel =
            new SQLComboxModel(database != null ? database.getConnection() : null,
                               "select username from sys.all_users order by username",
                               null, _schemaName);
        // The model is marked delayed, and the popup listener below calls load() each time the
        // drop-down is about to open, so the list is fetched when the user first opens it.
        schemaModel.setDelayed(true);
        _schema = new JComboBox(schemaModel);
        // The source check keeps load() from being called on a combo whose model is not an
        // SQLComboxModel.
        _schema.addPopupMenuListener(new PopupMenuListener() {
                @Override
                public void popupMenuCanceled(PopupMenuEvent evt) {
                }
                @Override
                public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) {
                }
                @Override
                public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
                    Object src = evt.getSource();
                    if (src instanceof JComboBox &&
                        ((JComboBox)src).getModel() instanceof SQLComboxModel) {
                        ((SQLComboxModel)((JComboBox)src).getModel()).load();
                    }
                }
            });
        // Only the SELECTED half of a selection change reacts, so switching schemas reloads once
        // rather than twice (the DESELECTED event is ignored).
        _schema.addItemListener(new ItemListener() {

                @Override
                public void itemStateChanged(ItemEvent evt) {
                    if (evt.getStateChange() == ItemEvent.SELECTED) {
                        loadListOfTables();
                        filterSearch();
                    }
                }
            });
        // Grid rows: 0 is the schema combo, 1 the search field, 2 the scrolled list. Only the list
        // has weight 1, so it alone takes any extra space.
        _tablePane.add(_schema,
                       new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                              GridBagConstraints.HORIZONTAL,
                                              new Insets(2, 1, 0, 0), 0, 0));
        _tablePane.add(_search,
                       new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                              GridBagConstraints.HORIZONTAL,
                                              new Insets(2, 1, 0, 0), 0,
                                              0));
        _tablePane.add(sp,
                       new GridBagConstraints(0, 2, 1, 1, 1, 1,
                                              GridBagConstraints.NORTHWEST,
                                              GridBagConstraints.BOTH,
                                              new Insets(2, 1, 0, 0), 0,
                                              0));


        // Dragging from the table list offers the selected QBTable under TABLE_FLAVOR, which drop
        // targets such as the view builder can accept.
        DragSource ds = DragSource.getDefaultDragSource();
        ds.createDefaultDragGestureRecognizer(_tableList,
                                              DnDConstants.ACTION_COPY, new DragGestureListener() {
                public void dragGestureRecognized(DragGestureEvent evt) {
                    // The selection is captured when the gesture starts, so later changes to the
                    // list selection do not change what is dropped.
                    final Object o = _tableList.getSelectedValue();
                    Transferable tr =
                        new Transferable() {
                            private DataFlavor[] flavs =
                                new DataFlavor[] { DBUIDataFlavors.TABLE_FLAVOR };

                            public Object getTransferData(DataFlavor flav) throws UnsupportedFlavorException,
                                                                                  IOException {
                                // Flavors are compared by identity with the shared TABLE_FLAVOR
                                // constant; any other flavor yields null rather than an exception.
                                if (flav ==
                                    DBUIDataFlavors.TABLE_FLAVOR) {
                                    return o;
                                } else {
                                    return null;
                                }
                            }

                            public DataFlavor[] getTransferDataFlavors() {
                                return flavs;
                            }

                            public boolean isDataFlavorSupported(DataFlavor flav) {
                                return flav ==
                                    DBUIDataFlavors.TABLE_FLAVOR;
                            }
                        };

                    evt.startDrag(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR),
                                  tr, new DragSourceAdapter() {
                        });
                }
            });
        // The renderer shows each entry through toString(), so QBTable.toString() decides the
        // visible table name.
        _tableList.setCellRenderer(new DefaultListCellRenderer() {
                @Override
                public Component getListCellRendererComponent(JList list,
                                                              Object val,
                                                              int idx,
                                                              boolean isSelected,
                                                              boolean focused) {
                    Component ret =
                        super.getListCellRendererComponent(list, val, idx,
                                                           isSelected,
                                                           focused);
                    if (ret instanceof JLabel) {
                        ((JLabel)ret).setText(val.toString());
                    }
                    return ret;
                }
            });

        // createViewBuilder is overridable; whatever it returns gets the same four listener
        // registrations and allows links to be deleted.
        _viewBuilder = createViewBuilder();
        _viewBuilder.addPropertyChangeListener(listener);
        _viewBuilder.addOuterJoinListener(listener);
        _viewBuilder.addRelationshipListener(listener);
        _viewBuilder.addTableListener(listener);
        _viewBuilder.setLinkDeletionAllowed(true);
        _viewBuilder.add(new JLabel(CommonArb.getString(13)),
                         BorderLayout.SOUTH);

        // Several methods cast this to QBConstraintBuilder, so an override of
        // createConstraintBuilder must return that type or those casts fail.
        _constraintBuilder = createConstraintBuilder();
        _constraintBuilder.addPropertyChangeListener(listener);
        // One descriptor provider is reused for the life of the component;
        // _updateConstraintBuilder refills it and columnSelected builds constraint rows from it.
        _dataDescriptorProvider = new DDProvider();

        // The editor is read-only, so its document changes only through _updateSQLComponent's
        // setText, which is what the UIListener document methods observe.
        _codeEditor = new JTextArea();
        _codeEditor.getDocument().addDocumentListener(listener);
        _codeEditor.setEditable(false);
        _codeEditor.setLineWrap(true);
        _codeEditor.setWrapStyleWord(true);
        _sqlScrollBox = new JScrollPane(_codeEditor);

        // Tabs are added view builder, constraint builder, SQL, results; that order defines
        // indices 0 to 3 used by _INDEX_ constants and _updateLabels.
        _tabPanel = new JTabbedPane();
        _tabPanel.addChangeListener(listener);
        _tabPanel.add(_viewBuilder);
        _tabPanel.add(_constraintBuilder);
        _tabPanel.add(_sqlScrollBox);
        //setup connection info
        DisplayModel model = new DisplayModel();
        // The results model starts with one query whose SQL is empty; the tab-change listener
        // below overwrites the panel's query SQL with generated text.
        ArrayList<Query> _qList = new ArrayList();
        _qList.add(new Query());
        _qList.get(0).setSql("");
        model.setQueries(_qList);
        if (database != null) {
            model.setConnName(database.getConnectionName());
            model.setConnection(database.getConnection());
        }
        // Connection details are pushed to both the model and the panel's main UI when a database
        // exists, so the results panel can run against it.
        _panel = new DisplayPanel(model, null);
        if (database != null) {
            _panel.getMainUI().setConn(database.getConnection());
            _panel.getMainUI().setConnName(database.getConnectionName());
        }
        // Registered on the tab model, separately from UIListener, so every tab change regenerates
        // SQL into the results panel whichever tab was chosen.
        _tabPanel.getModel().addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent evt) {
                    _panel.getMainUI().getQuery().setSql(getSQLString());
                }
            });
        _tabPanel.add(_panel);


        // Table pane on the left, tabs on the right; continuous layout is off, so the sides are
        // relaid out only when the divider is released.
        _splitter = new JSplitPane();
        _splitter.setLeftComponent(_tablePane);
        _splitter.setRightComponent(_tabPanel);
        _splitter.setContinuousLayout(false);
        setLayout(new BorderLayout());
        add(BorderLayout.CENTER, _splitter);
        // setDatabase must come first because loadListOfTables reads _db; the load is skipped for
        // a null database to avoid dereferencing it.
        setDatabase(database);
        if (database != null) {
            loadListOfTables();
        }
    }

    /**
     * Keeps the shown list in step with the search text. An empty search shows the full model
     * itself. Otherwise one separate model is created on first use and is cleared and refilled on
     * every change, keeping names that start with the text case-insensitively. Example: text "em"
     * keeps EMP and EMPLOYEES but drops DEPT_EMP.
     */
    public void filterSearch() {
        // Reset it if there is no search text
        if (_search.getText().isEmpty()) {
            _tableList.setModel(_fullTableListModel);
        } else if (_tableList.getModel() == _fullTableListModel) {
            // A separate model is created only when the full one is showing, so the full model is
            // never cleared by the filtering below.
            _tableList.setModel(new DefaultListModel());
        }
        // Filter names in the Jlist
        if (_tableList.getModel() != _fullTableListModel) {
            ((DefaultListModel)_tableList.getModel()).clear();
            // Every element of the full model is a QBTable because loadListOfTables adds only
            // QBTable, which makes this cast hold.
            for (Object o : _fullTableListModel.toArray()) {
                QBTable q = (QBTable)o;
                if (q.getName().toUpperCase().startsWith(_search.getText().toUpperCase())) {
                    ((DefaultListModel)_tableList.getModel()).addElement(q);
                }
            }
        }
    }

    /**
     * Only stores the reference; it neither reloads tables nor updates the results panel's
     * connection.
     */
    public void setDatabase(QueryBuilderDatabase database) {
        _db = database;
    }

    /**
     * Replaces the full table list with the tables and views owned by the selected schema, in name
     * order, skipping names with the listed prefixes. A SQL failure is passed to ExceptionHandler
     * and leaves whatever rows were added before it. Results are always marked stale at the end.
     */
    public void loadListOfTables() {
        DefaultListModel model = _fullTableListModel;

        String name = null;
        ResultSet rs = null;
        String[] types = new String[] { "TABLE", "VIEW" };
        JDBCTable tab = null;
        model.clear();
        // Clearing the search fires the document listener, which restores the full model into the
        // list before it is refilled.
        _search.setText("");
        try {
            // The selected schema is bound by name to :OWNER rather than concatenated into the SQL
            // text.
            HashMap binds = new HashMap();
            binds.put("OWNER", _schema.getSelectedItem());
            rs = DBUtil.getInstance().executeQuery(_db.getConnectionName(),
                                                                     "select object_name from sys.all_objects where owner = :OWNER and object_type in ('TABLE','VIEW') and object_name not like 'BIN$%' and object_name not like 'DR$%' and object_name not like 'MLOG$%' order by object_name ",
                                                                     binds);
            // One schema object is shared by every table built in the loop, and each row's first
            // column becomes a JDBCTable wrapped in a QBTable.
            Schema schema =
                new JDBCSchema(_db.getConnection(), _db, (String)_schema.getSelectedItem());


            while (rs.next()) {
                tab =
                        new JDBCTable(_db.getConnection(), schema, rs.getString(1));
                model.addElement(new QBTable(tab));
            }
        } catch (SQLException e) {
            ExceptionHandler.handleException(e);
        } finally {
            // Closing runs even after a failure; errors while closing are ignored so they cannot
            // hide the original exception.
            try {
                if (rs != null)
                    rs.close();
            } catch (Exception e) {
            }
        }

        // Any later results refresh treats the table list change as requiring new results.
        _needToUpdateResults = true;
    }

    public Database getDatabase() {
        return _db;
    }

    public ViewBuilder getViewBuilder() {
        return _viewBuilder;
    }

    public ConstraintBuilder getConstraintBuilder() {
        return _constraintBuilder;
    }

    /**
     * Runs the results refresh step before handing back the table, which may be null when none has
     * been set.
     */
    public ResultSetTable getResultsTable() {
        _updateResultsTable();
        return _results;
    }

    public Component getSelectedComponent() {
        return _tabPanel.getSelectedComponent();
    }

    /**
     * Maps a component to its tab index; the results page is chosen only while its tab is enabled,
     * and any other component leaves the selection unchanged.
     */
    public void setSelectedComponent(Component page) {
        if (page == _viewBuilder) {
            _tabPanel.setSelectedIndex(_INDEX_VIEW_BUILDER);
        } else if (page == _constraintBuilder) {
            _tabPanel.setSelectedIndex(_INDEX_CONSTRAINT_BUILDER);
        } else if (page == _sqlScrollBox) {
            _tabPanel.setSelectedIndex(_INDEX_SQL);
        } else if (page == _panel && _tabPanel.isEnabledAt(_INDEX_RESULTS)) {
            _tabPanel.setSelectedIndex(_INDEX_RESULTS);
        }
    }

    /**
     * Setting the same generator again does nothing; a new one refreshes the SQL text at once only
     * if the SQL tab is showing, otherwise on the next visit.
     */
    public void setSQLGenerator(SQLGenerator generator) {
        if (generator != _generator) {
            _generator = generator;

            if (getSelectedComponent() == _sqlScrollBox) {
                _updateSQLComponent();
            }
        }
    }

    /**
     * The generator is created lazily. Its connection name is set again from the database, when
     * there is one, on every call.
     */
    public SQLGenerator getSQLGenerator() {
        if (_generator == null) {
            _generator = SQLGenerator.getSQLGenerator();
        }
        if (getDatabase() != null) {
            _generator.setConnName(getDatabase().getName());
        }
        return _generator;
    }

    /**
     * Reads the current view-builder and constraint-builder state on every call, so the result
     * always matches what the user sees and nothing is cached.
     */
    public String getSQLString() {
        Column[] columns = _viewBuilder.getSelectedColumns();
        DataConstraint dc = getConstraintBuilder().getDataConstraint();
        Relationship[] joins = getViewBuilder().getIncludedRelationships();
        OuterJoin[] outerJoins = getViewBuilder().getOuterJoins();
        return getSQLGenerator().getSQLString(columns, dc, joins, outerJoins);
    }

    /**
     * Parsing SQL back into the builder is not supported; always throws.
     **/
    public void setSQLString(String sql) throws ParseException {
        throw new ParseException(sql, 0);
    }

    /**
     * Passes the enabled state to each child; _results is checked because it can be null.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        _viewBuilder.setEnabled(enabled);
        _constraintBuilder.setEnabled(enabled);
        _codeEditor.setEnabled(enabled);
        _sqlScrollBox.setEnabled(enabled);
        // Also covers the case where the results table has never been created.
        if (_results != null) {
            _results.setEnabled(enabled);
        }
        _tabPanel.setEnabled(enabled);
        _splitter.setEnabled(enabled);
        _tableList.setEnabled(enabled);
    }

    /**
     * Factory hooks for subclasses; the constructor uses the view and constraint builders only.
     */
    protected ViewBuilder createViewBuilder() {
        return new ViewBuilder();
    }

    protected ConstraintBuilder createConstraintBuilder() {
        return new QBConstraintBuilder();
    }

    protected ColumnPropertyEditor createColumnPropertyEditor() {
        return new ColumnPropertyEditor();
    }

    protected ResultsTable createResultsTable() {
        return new ResultsTable();
    }

    public SchemaViewer createSchemaViewer() {
        return new SchemaViewer();
    }

    /**
     * Tab titles are set here rather than in the constructor so the locale found from the
     * component hierarchy is used once the component has a parent.
     */
    public void addNotify() {
        super.addNotify();
        _updateLabels(LocaleUtils.getDefaultableLocale(this));
    }

    /**
     * Relabels the tabs at once so a locale change shows without rebuilding the component.
     */
    public void setLocale(Locale locale) {
        super.setLocale(locale);
        _updateLabels(LocaleUtils.getDefaultableLocale(this));
    }

    /**
     * Created once and cached, so accessible names set in its constructor are not refreshed later.
     */
    public AccessibleContext getAccessibleContext() {
        if (accessibleContext == null) {
            accessibleContext = new AccessibleQueryBuilder();
        }
        return accessibleContext;
    }

    /**
     * Shared listener for tab changes, builder property changes, schema-viewer activation,
     * view-builder table, relationship and outer-join events, and SQL document edits; it mostly
     * sets dirty flags that updatePage later reads.
     */
    private class UIListener implements ChangeListener,
                                        PropertyChangeListener, SchemaViewerListener,
            VBTableListener, VBRelationshipListener,
            VBOuterJoinListener, DocumentListener {
        /**
         * A busy cursor is shown while updatePage refreshes the newly selected page and then
         * cleared; the updatePage result is not acted on.
         */
        public void stateChanged(ChangeEvent event) {
            DBUILookAndFeel.getLookAndFeel().setCursor(CustomizedQueryBuilder.this,
                                                       true);

            int index = _tabPanel.getSelectedIndex();
            if (!updatePage(index)) {
            }

            DBUILookAndFeel.getLookAndFeel().setCursor(CustomizedQueryBuilder.this,
                                                       false);
        }

        /**
         * Maps builder property names to dirty flags: dataConstraint marks the constraint builder,
         * and selected columns, included relationships or relationship type mark the view builder.
         * Any other name is ignored.
         */
        public void propertyChange(PropertyChangeEvent e) {
            String name = e.getPropertyName();
            if ("dataConstraint".equals(name)) {
                _constraintBuilderDirty = true;
            } else if ("selectedColumns".equals(name)) {
                _viewBuilderDirty = true;
            } else if ("includedRelationships".equals(name)) {
                _viewBuilderDirty = true;
            } else if ("relationshipType".equals(name)) {
                _viewBuilderDirty = true;
            }
        }

        /**
         * Schema-viewer activations go to the same handlers used for selection from outside the
         * view builder.
         */
        public void tableActivated(SchemaViewerEvent e) {
            tableSelected(e.getTable());
        }

        public void columnActivated(SchemaViewerEvent e) {
            columnSelected(e.getColumn());
        }

        public void tableAdding(ViewBuilderEvent e) {
        }

        public void tableAdded(ViewBuilderEvent e) {
        }


        public void tableRemoving(ViewBuilderEvent e) {

        }

        /**
         * A removed alias is released from the alias manager, and then every constraint is
         * cleared, not only those on the removed table.
         */
        public void tableRemoved(ViewBuilderEvent e) {
            Table t = e.getTable();
            if (t instanceof TableAlias &&
                _aliasManager != null) {
                _aliasManager.removeAlias((TableAlias)t);
            }
            clearWhere();
        }

        /**
         * Allows a new join only when both end tables are on the view builder by name and the
         * names differ. Example: EMP and DEPT present, join EMP to DEPT gives a count of 2 and is
         * allowed; only EMP present gives 1 and is cancelled if the event is Cancelable.
         */
        public void relationshipAdding(ViewBuilderEvent e) {


            Relationship r = e.getRelationship();
            Table right = r.getReferencedColumn(0).getTable();
            Table left = r.getColumn(0).getTable();
            // Counts matches by name across all tables, so a table name that appears more than
            // once can push the count past 2, which also cancels.
            int found = 0;
            for (Table t : _viewBuilder.getTables()) {
                if (t.getName().equals(left.getName())) {
                    found++;
                }
                if (t.getName().equals(right.getName())) {
                    found++;
                }
            }
            // A join whose two ends name the same table is forced to cancel here.
            if (left.getName().equals(right.getName())) {
                found = 0;
            }
            if (found == 2) {
                return;
            }
            if (e instanceof Cancelable) {
                ((Cancelable)e).cancel();
            }
        }

        /**
         * Dynamic relationships fire relationshipType changes themselves, so this listener
         * subscribes to them on add and unsubscribes on removal to stay in step.
         */
        public void relationshipAdded(ViewBuilderEvent e) {
            if (e.getRelationship() instanceof DynamicRelationship) {
                DynamicRelationship dr =
                    (DynamicRelationship)e.getRelationship();
                dr.addPropertyChangeListener(this);
            }
        }

        public void relationshipRemoving(ViewBuilderEvent e) {
        }

        public void relationshipRemoved(ViewBuilderEvent e) {
            if (e.getRelationship() instanceof DynamicRelationship) {
                DynamicRelationship dr =
                    (DynamicRelationship)e.getRelationship();
                dr.removePropertyChangeListener(this);
            }
        }

        /**
         * Outer-join changes alter the generated SQL, so they mark the view builder dirty like
         * column or relationship changes.
         */
        public void outerJoinAdded(ViewBuilderEvent e) {
            _viewBuilderDirty = true;
        }

        public void outerJoinRemoved(ViewBuilderEvent e) {
            _viewBuilderDirty = true;
        }

        /**
         * Insert and remove are the only edits to the SQL document, made by _updateSQLComponent's
         * setText, so either one marks it dirty.
         */
        public void insertUpdate(DocumentEvent e) {
            _sqlDirty = true;
        }

        public void removeUpdate(DocumentEvent e) {
            _sqlDirty = true;
        }

        /**
         * Attribute changes do not alter the SQL text and are ignored.
         */
        public void changedUpdate(DocumentEvent e) {
        }
    }

    /**
     * Handles the updating of a tab page. Marks a page as being dirty (dirty == true if it
     * needs to be regenerated), and also builds a new UI based on the page number.
     */
    boolean updatePage(int page) {
        // First processes the page being left, then refreshes the page being entered. _lastIndex
        // starts at -1, so the first call matches no old page. Example: columns chosen on page 0
        // set _viewBuilderDirty; switching to page 2 sets _needToUpdateResults, clears the flag,
        // and regenerates the SQL text.
        int oldPage = _lastIndex;
        _lastIndex = page;

        if (oldPage == _INDEX_VIEW_BUILDER) {
            if (_viewBuilderDirty) {
                _needToUpdateResults = true;
                _viewBuilderDirty = false;
            }
        } else if (oldPage == _INDEX_CONSTRAINT_BUILDER) {
            if (_constraintBuilderDirty) {
                _needToUpdateResults = true;
                _constraintBuilderDirty = false;
            }
        } else if (oldPage == _INDEX_SQL) {
            if (_sqlDirty) {
                // Text equal to _lastSQL is the generator's own output, so it is not parsed again.
                String text = _codeEditor.getText();

                if (_lastSQL == null ||
                    !_lastSQL.equals(text)) {
                    try {
                        // setSQLString always throws, so differing text makes updatePage return
                        // false early: _sqlDirty stays set and the new page is not refreshed.
                        setSQLString(text);
                    } catch (ParseException e) {
                        return false;
                    }
                }

                // Reached when the text matches the last generated SQL, which is what happens
                // after _updateSQLComponent's setText.
                _sqlDirty = false;
            }
        } else if (oldPage == _INDEX_RESULTS) {
            if (_resultsDirty) {
                _resultsDirty = false;
            }
        }

        // Leaving the results page only resets its flag; every page entered gets its own refresh
        // method.
        if (page == _INDEX_VIEW_BUILDER) {
            _updateViewBuilder();
        } else if (page == _INDEX_CONSTRAINT_BUILDER) {
            _updateConstraintBuilder();
        } else if (page == _INDEX_SQL) {
            _updateSQLComponent();
        } else if (page == _INDEX_RESULTS) {
            _updateResultsTable();
        }

        return true;
    }

    /**
     * User selected a table from some place other than the ViewBuilder. They want to select columns
     * from that table afterwards.
     */
    void tableSelected(Table table) {
        // Acts only while the view builder tab is showing. A table already shown is added again as
        // a TableAlias whose display name is built from the bundle pattern with the table's
        // display name and the alias name.
        Object o = table;
        int index = _tabPanel.getSelectedIndex();

        if (index == _INDEX_VIEW_BUILDER) {
            // a table already shown is added again under an alias
            if (getViewBuilder().isTableVisible(table)) {
                if (_aliasManager == null) {
                    _aliasManager = new AliasManager();
                }

                // The alias manager is made on first need and kept, so later aliases of the same
                // table come from the same manager.
                String name = _aliasManager.getAliasName(table);

                Locale l = LocaleUtils.getDefaultableLocale(this);
                ResourceBundle b =
                    ResourceBundle.getBundle("oracle.bali.dbUI.resource.DBUIBundle", l);
                String text = b.getString("QUERYBUILDER.TABLE_ALIAS"); // NOI18N
                MessageFormat form = new MessageFormat(text);
                Object[] args = new Object[] { table.getDisplayName(l), name };
                String displayName = form.format(args);

                o =
                        new TableAlias(table, name, displayName);
            }

            // This call makes sure that the Table that was selected is in the ViewBuilder.
            getViewBuilder().addTable((Table)o, true);
        }
    }

    /**
     * User selected a column in the Schema Viewer.
     * @param column The Column that was activated.
     */

    void columnSelected(Column column) {
        // 1. Find out what tab we are on...
        int index = _tabPanel.getSelectedIndex();

        // 2. If we are on the ViewBuilder tab mark the Column as being selected in the ViewBuilder
        if (index == _INDEX_VIEW_BUILDER) {
            // The table is added first so the column belongs to a visible table before it is
            // selected.
            getViewBuilder().addTable(column.getTable(), true);
            getViewBuilder().setColumnSelected(column, true);
        }
        // 2b. If we are on the ConstraintBuilder add a new sub-tree for the column...
        else if (index == _INDEX_CONSTRAINT_BUILDER) {
            // A constraint row for the column is built from the shared descriptor provider; on
            // other tabs the activation is ignored.
            getConstraintBuilder().addConstraintComponent(getConstraintBuilder().getConstraintCompFactory().createConstraintComponent(_dataDescriptorProvider,
                                                                                                                                       column,
                                                                                                                                       null));
        }

    }

    /**
     * Needs all four tabs to exist, because each title is set by its fixed index.
     */
    private void _updateLabels(Locale newLocale) {
        ResourceBundle b =
            ResourceBundle.getBundle("oracle.bali.dbUI.resource.DBUIBundle", newLocale);

        String text = b.getString(_KEY_VIEWBUILDER);
        _tabPanel.setTitleAt(_INDEX_VIEW_BUILDER,
                             StringUtils.stripMnemonic(text));

        text = b.getString(_KEY_CONSTRAINTBUILDER);
        _tabPanel.setTitleAt(_INDEX_CONSTRAINT_BUILDER,
                             StringUtils.stripMnemonic(text));

        text = b.getString(_KEY_SQL);
        _tabPanel.setTitleAt(_INDEX_SQL, StringUtils.stripMnemonic(text));

        text = b.getString(_KEY_RESULTS);
        _tabPanel.setTitleAt(_INDEX_RESULTS, StringUtils.stripMnemonic(text));
    }

    /**
     * Not implemented.
     */
    private void _updateViewBuilder() {
    }

    /**
     * Feeds every column of every view-builder table to the descriptor provider and hands the
     * provider to the builder, so constraints can refer to any column on the canvas. Example:
     * tables with 3 and 4 columns give 7 descriptors.
     */
    private void _updateConstraintBuilder() {
        QBConstraintBuilder builder =
            (QBConstraintBuilder)getConstraintBuilder();
        // Columns are gathered table by table, in table order then column order.
        ArrayList<Column> cols = new ArrayList();
        Table[] tabs = getViewBuilder().getTables();
        if (tabs != null) {
            if (tabs.length > 0) {

                for (int i = 0; i < tabs.length; i++) {
                    for (int ii = 0; ii < tabs[i].getColumnCount(); ii++) {
                        cols.add(tabs[i].getColumn(ii));
                    }
                }
            }
        }
        Column[] columns = new Column[cols.size()];
        cols.toArray(columns);

        // count is the number of columns collected, 0 when no tables are shown.
        int count =
            columns == null ? 0 : ((DataDescriptor[])columns).length;

        // The provider keeps its own copy of this array and fires change events only when the
        // count or contents differ.
        _dataDescriptorProvider.setDescriptors((DataDescriptor[])columns);
        builder.setDataDescriptorProvider(_dataDescriptorProvider);

        // Empty query - add an empty constraint. Don't add more than one
        if (count != 0 &&
            builder.getLeafCount() == 0) {
            // A blank row is added only when there are columns and the builder has no leaves, so
            // repeated visits never stack blank rows.
            builder.addConstraintComponent(builder.getConstraintCompFactory().createConstraintComponent(_dataDescriptorProvider,
                                                                                                        null, null));
        }
    }

    /**
     * Regenerates the SQL and wraps it to fit the editor's width. Before the editor has been laid
     * out its width is 0, so the view builder canvas is used for the wrap width.
     */
    private void _updateSQLComponent() {
        String sql = getSQLString();

        // wrap against the code editor once it has a size, otherwise against the view builder canvas
        Component c =
            _codeEditor.getSize().width <= 0 ? _viewBuilder.getCanvas().getComponent() : _codeEditor;
        sql = WrappedText.wrapText(sql, c);
        _codeEditor.setText(sql);
        // Stored exactly as written to the editor so updatePage can tell generated text from other
        // text.
        _lastSQL = sql;
    }

    /**
     * Only clears the flag; no results are rebuilt here.
     */
    private void _updateResultsTable() {
        if (_needToUpdateResults) {
            _needToUpdateResults = false;
        }
    }

    /**
     * Takes the output from a ColumnPropertyEditor and creates Column objects with the
     * appropriate values.
     */
    private Column[] _getColumns(ColumnWrapper[] wrappers) {
        // Null or empty input gives null, not an empty array.
        if (wrappers == null || wrappers.length == 0) {
            return null;
        } else {
            int count = wrappers.length;
            Column[] columns = new Column[count];

            for (int i = 0; i < count; i++) {
                Column column = wrappers[i].getColumn();
                String displayName = null;
                // A VisualColumn's own display name wins; otherwise the column's locale display
                // name is used, and each result is a new ColumnImpl with the original name, type
                // and table.
                if (wrappers[i] instanceof VisualColumn) {
                    VisualColumn vColumn = (VisualColumn)wrappers[i];
                    displayName = vColumn.getDisplayName();
                } else {
                    Locale locale = LocaleUtils.getDefaultableLocale(this);
                    displayName = column.getDisplayName(locale);
                }

                columns[i] =
                        new ColumnImpl(column.getName(), displayName,
                                       column.getDataType(),
                                       column.getTable());
            }

            return columns;
        }
    }

    /**
     * Holds the descriptor array offered to the constraint builder and tells listeners when the
     * count or contents change.
     */
    private class DDProvider implements DataDescriptorProvider {
        public int getDescriptorCount() {
            return _descriptors == null ?
                   0 :
                   _descriptors.length;
        }

        /**
         * Stores a copy of the given array, with null or empty input stored as null. Example: 3
         * equal descriptors replaced by 3 equal ones fires nothing; the same count with a changed
         * element fires only descriptorChanged.
         */
        public void setDescriptors(DataDescriptor[] descriptors) {
            int oldCount =
                _descriptors == null ? 0 : _descriptors.length;
            int count =
                descriptors == null ? 0 : descriptors.length;
            // Arrays.equals compares elements with equals, so only a change in count or in an
            // element counts as changed.
            boolean descriptorChanged = false;
            if (oldCount == count && descriptors != null &&
                _descriptors != null) {
                descriptorChanged = !Arrays.equals(descriptors, _descriptors);
            } else {
                descriptorChanged = true;
            }
            // Cleared first so an empty or null input leaves no old descriptors behind.
            _descriptors = null;

            if (count != 0) {
                _descriptors = new DataDescriptor[count];
                System.arraycopy(descriptors, 0, _descriptors, 0, count);
            }

            // PropertyChangeSupport does not fire when old and new values are equal, so
            // descriptorCount fires only on a count change and descriptorChanged only when true.
            _fireEvent(oldCount, count);
            _fireEvent(descriptorChanged);
        }

        /**
         * Valid only for 0 to getDescriptorCount() - 1; with no descriptors the array is null.
         */
        public DataDescriptor getDescriptor(int index) {
            return _descriptors[index];
        }

        /**
         * The support object is made on the first listener; until then no events are fired.
         */
        public void addPropertyChangeListener(PropertyChangeListener listener) {
            if (_support == null) {
                _support = new PropertyChangeSupport(this);
            }

            _support.addPropertyChangeListener(listener);
        }

        public void removePropertyChangeListener(PropertyChangeListener listener) {
            if (_support != null) {
                _support.removePropertyChangeListener(listener);
            }
        }

        private void _fireEvent(int oldCount, int newCount) {
            if (_support != null) {
                _support.firePropertyChange("descriptorCount",
                                            IntegerUtils.getInteger(oldCount),
                                            IntegerUtils.getInteger(newCount));
            }
        }

        private void _fireEvent(boolean descriptorChanged) {
            if (_support != null) {
                _support.firePropertyChange("descriptorChanged", false,
                                            descriptorChanged);
            }
        }

        private DataDescriptor[] _descriptors;
        private PropertyChangeSupport _support;
    }

    /**
     * Parents the child components' accessible contexts to this component and names them from the
     * bundle or from the current tab titles.
     */
    private class AccessibleQueryBuilder extends JComponent.AccessibleJComponent {
        public AccessibleQueryBuilder() {
            super();

            // The child components' accessible contexts are parented to this component.
            AccessibleContext ac =
                _tableList.getAccessibleContext();
            ac.setAccessibleParent(CustomizedQueryBuilder.this);
            ResourceBundle b =
                ResourceBundle.getBundle("oracle.bali.dbUI.resource.AccessibleBundle",
                                         LocaleUtils.getDefaultableLocale(CustomizedQueryBuilder.this));
            String name = b.getString(_KEY_SCHEMA_VIEWER_NAME);
            ac.setAccessibleName(name);

            ac = _viewBuilder.getAccessibleContext();
            ac.setAccessibleParent(CustomizedQueryBuilder.this);

            ac = _constraintBuilder.getAccessibleContext();
            ac.setAccessibleParent(CustomizedQueryBuilder.this);
            // Names come from tab titles as they are at creation, since this context is built
            // once.
            ac.setAccessibleName(_tabPanel.getTitleAt(_INDEX_CONSTRAINT_BUILDER));

            ac = _codeEditor.getAccessibleContext();
            ac.setAccessibleParent(CustomizedQueryBuilder.this);
            ac.setAccessibleName(_tabPanel.getTitleAt(_INDEX_SQL));

            // The results table has a context to update only when it exists.
            if (_results != null) {
                ac = _results.getAccessibleContext();
                ac.setAccessibleParent(CustomizedQueryBuilder.this);
                ac.setAccessibleName(_tabPanel.getTitleAt(_INDEX_RESULTS));
            }
        }
    }

    // attributes
    private ViewBuilder _viewBuilder;
    /**
     * Set by UIListener when columns, relationships or outer joins change; cleared by updatePage
     * when leaving the view builder tab.
     */
    private boolean _viewBuilderDirty;
    private ConstraintBuilder _constraintBuilder;
    private boolean _constraintBuilderDirty;
    /**
     * Single provider shared by columnSelected and _updateConstraintBuilder.
     */
    private DDProvider _dataDescriptorProvider;
    private JScrollPane _sqlScrollBox;
    private JTextArea _codeEditor;
    private SQLGenerator _generator;
    /**
     * Marks edits to the SQL document; updatePage clears it on leaving the SQL tab when the text
     * matches _lastSQL.
     */
    private boolean _sqlDirty;
    /**
     * Last text written to the editor, used to recognise generated SQL.
     */
    private String _lastSQL;
    private ResultSetTable _results;
    private boolean _resultsDirty;
    /**
     * Set by table loads and by leaving a dirty builder page; cleared by _updateResultsTable.
     */
    private boolean _needToUpdateResults;
    private JTabbedPane _tabPanel;
    /**
     * Index of the page last handled by updatePage; -1 until the first tab change.
     */
    private int _lastIndex = -1;

    /**
     * These indices must match the order the constructor adds tabs.
     */
    private static final int _INDEX_VIEW_BUILDER = 0;
    private static final int _INDEX_CONSTRAINT_BUILDER = 1;
    private static final int _INDEX_SQL = 2;
    private static final int _INDEX_RESULTS = 3;
    private static final String _KEY_VIEWBUILDER = "VIEWBUILDER"; // NOI18N
    private static final String _KEY_CONSTRAINTBUILDER =
        "CONSTRAINTBUILDER"; // NOI18N
    private static final String _KEY_SQL = "SQL"; // NOI18N
    private static final String _KEY_RESULTS = "RESULTS"; // NOI18N

    private static final String _KEY_SCHEMA_VIEWER_NAME =
        "SCHEMA_VIEWER_NAME";
    private static final String _KEY_TABLE_ALIAS =
        "QUERYBUILDER.TABLE_ALIAS";

    /**
     * Created on first alias; tableRemoved uses it only once it exists.
     */
    private AliasManager _aliasManager;

    private JPanel _tablePane;
    /**
     * Shows either the full table model or the filtered one, depending on the search text.
     */
    private JList _tableList;
    private JSplitPane _splitter;

    /**
     * Clears all constraints; it needs the constraint builder to be a QBConstraintBuilder, which
     * the default factory returns.
     */
    public void clearWhere() {
        ((QBConstraintBuilder)_constraintBuilder).clear();
    }
}
