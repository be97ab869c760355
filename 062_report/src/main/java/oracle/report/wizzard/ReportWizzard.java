/*
 * Builds a Swing editor for a report definition held in a DisplayModel. The editor is a vertical
 * split pane: the top holds the master's tabs (Details, Columns, Binds, Advanced, plus an optional
 * style-specific detail tab), and the bottom holds one tab per child report. The constructor that
 * takes a model fills the panels from it and rebuilds the child tabs through addChildren. getModel
 * walks the same tab trees back into a fresh DisplayModel. Style listeners add or drop the
 * "<style> Details" tab, adding or removing children resizes the divider and the enclosing
 * JEWTDialog, and showTest runs the built model against a connection chosen through getNewConn.
 */
package oracle.report.wizzard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SpringLayout;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.controls.ConnectionSelectorUI;
import oracle.dbtools.raptor.controls.CustomTabbedPane;
import oracle.dbtools.raptor.controls.display.DisplayModel;
import oracle.dbtools.raptor.controls.display.DisplayPanel;
import oracle.dbtools.raptor.controls.display.DisplayRegistry;
import oracle.dbtools.raptor.controls.display.IDisplayDetail;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.Translate;
import oracle.ide.controls.customtab.DefaultCustomTabPage;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.jdeveloper.cm.CMException;
import oracle.jdeveloper.cm.dt.ConnectionArb;

public class ReportWizzard extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Split pane between master and children; while no child exists, its divider is pushed past
	 * the bottom so the master tabs fill it.
	 */
	private JSplitPane _sp;
    private CustomTabbedPane _mainTab;
    /**
     * Master sub-tabs: indexes 0 to 3 are the four fixed panels, and index 4 holds the style
     * detail panel when the current style has one; the master style listener depends on that
     * index.
     */
    private CustomTabbedPane _mainSubTab;
    private MainPanel _main = new MainPanel();
    private ColumnPanel _mainCol = new ColumnPanel();
    private BindPanel _mainBind = new BindPanel();
    private AdvancedPanel _advPanel = new AdvancedPanel();
    private CustomTabbedPane _childTab;
    /**
     * Connection name picked in getNewConn; once set it is reused, so the chooser is only shown
     * while it is null.
     */
    private String _dbName; 
    /**
     * Detail panel of the current master style, shown at sub-tab index 4, or null when the style
     * has none.
     */
    private IDisplayDetail _details = null;
    /**
     * Model being edited; it stays null with the no-argument constructor, which is why every
     * detail-panel branch checks it before copying ext values.
     */
    private DisplayModel _model;
    private SpringLayout springLayout = new SpringLayout();

    public ReportWizzard() {
        setLayout(springLayout);
        setPreferredSize(new Dimension(650, 600));
        init();
    }

    /**
     * _model is assigned before init, so init can copy the model's ext values into the detail
     * panel it creates; the panels are filled only after init has built them.
     */
    public ReportWizzard(DisplayModel model) {
        setLayout(springLayout);
        setPreferredSize(new Dimension(650, 600));
        _model = model;
        init();
        _main.setInfo(model.getName(), model.getDescription(), model.getToolTip(), model.getQuery().getSql(), 
                      model.getStyle());
        _mainCol.setColumns(model.getQuery().getCols());
        _mainBind.setBinds(model.getQuery().getReportBinds());
        _advPanel.setModel(model);
        // A model without children leaves the bottom tab pane empty and the divider collapsed.
        if (model.getChildren() != null) {
            addChildren(model.getChildren());
        }
    }

    /**
     * Builds the tab layout and wires every listener; both constructors call it once, before any
     * panel is filled.
     */
    public void init() {
        _mainTab = new CustomTabbedPane(1);
        _mainSubTab = new CustomTabbedPane(3);
        _mainTab.addTab(null, "Master", _mainSubTab);
        _mainSubTab.addTab(null, "Details", _main);
        _mainSubTab.addTab(null, "Columns", _mainCol);
        _mainSubTab.addTab(null, "Binds", _mainBind);
        _mainSubTab.addTab(null, "Advanced", _advPanel);
        _childTab = new CustomTabbedPane(1);
        _sp = new JSplitPane();
        _sp.setTopComponent(_mainTab);
        _sp.setBottomComponent(_childTab);
        _sp.setOrientation(JSplitPane.VERTICAL_SPLIT);
        _sp.setDividerSize(1);
        // A location far beyond any real height parks the divider at the bottom, so the master
        // pane takes the whole split until a child is added.
        _sp.setDividerLocation(100000);
        _sp.setOneTouchExpandable(true);
        _sp.setContinuousLayout(true);
        add(_sp, BorderLayout.CENTER);
        // These four constraints pin the split pane to the panel with 5-pixel top and left margins
        // and 20-pixel bottom and right margins.
        springLayout.putConstraint(SpringLayout.SOUTH, _sp, -20, SpringLayout.SOUTH, 
                                   this);
        springLayout.putConstraint(SpringLayout.EAST, _sp, -20, SpringLayout.EAST, 
                                   this);
        springLayout.putConstraint(SpringLayout.NORTH, _sp, 5, SpringLayout.NORTH, 
                                   this);
        springLayout.putConstraint(SpringLayout.WEST, _sp, 5, SpringLayout.WEST, 
                                   this);
        // Failures from the registry lookup are printed, and the wizard still opens without the
        // detail tab.
        try {
            if (DisplayRegistry.hasDetails(_main.getStyle())) {
                _details = DisplayRegistry.getDetailPanel(_main.getStyle());                
                if (_model != null && _model.getExtValues() != null) {                    
                    _details.setValues(_model.getExtValues());
                }
                _mainSubTab.addTab(null, _main.getStyle() + " Details", (JPanel)_details);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // While there are no child tabs, every resize parks the divider at the bottom again.
        addComponentListener(new ComponentListener() {
                public void componentResized(ComponentEvent e) {
                    if (_childTab.getNumberOfTabs() == 0) {
                        _sp.setDividerLocation(60000);
                    }
                }

                public void componentMoved(ComponentEvent e) {
                }

                public void componentShown(ComponentEvent e) {
                }

                public void componentHidden(ComponentEvent e) {
                }
            });
        // Adds an empty child: a Details/Columns sub-tab pane that becomes the next "Child<n>"
        // tab.
        _main.addChildButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                CustomTabbedPane _childSubTab = new CustomTabbedPane(3);
                ChildPanel tab = new ChildPanel();
                // Removes whichever child tab is selected, not necessarily this one. When the last
                // child goes, the divider collapses and the dialog shrinks back to 750x600.
                tab.removeButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        _childTab.removeSelectedTab();
                        int tabs = _childTab.getNumberOfTabs();
                        if (tabs == 0) {
                            _sp.setDividerSize(1);
                            _sp.setDividerLocation(60000);
                            java.awt.Component o = _sp;
                            // Climbs the component tree until the enclosing JEWTDialog is found,
                            // so the wizard is expected to be shown inside one.
                            while (true) {
                                if (o instanceof JEWTDialog) {
                                    break;
                                }
                                o = o.getParent();
                            }

                            ((JEWTDialog)o).setSize(750, 600);
                        }
                    }
                });
                // Walks up from the style combo to the nearest CustomTabbedPane, which is this
                // child's sub-tab pane, recording the ChildPanel passed on the way.
                tab._style.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        CustomTabbedPane ctp = null;
                        ChildPanel cp = null;
                        try {
                            Object o = e.getSource();
                            while (true) {
                                if (o instanceof CustomTabbedPane) {
                                    break;
                                }
                                o = ((java.awt.Component)o).getParent();                              
                                if (o instanceof ChildPanel) {
                                    cp = (ChildPanel)o;
                                }
                                if (o instanceof CustomTabbedPane) {
                                    ctp = (CustomTabbedPane)o;
                                }
                            }

                            // A third tab exists only when a style detail tab was added. Example:
                            // Details, Columns, "X Details" gives 3 tabs, so index 2 is removed
                            // and Details is reselected.
                            if (e.getStateChange() == ItemEvent.DESELECTED && ctp.getNumberOfTabs() == 3) {
                                ctp.setSelectedIndex(2);
                                ctp.removeSelectedTab();
                                ctp.setSelectedIndex(0);
                            }
                            // The new style's detail tab lands at index 2. Its values are copied
                            // from the master model _model, not from this child.
                            if (e.getStateChange() == ItemEvent.SELECTED) {
                                IDisplayDetail myDetails = null;
                                if (DisplayRegistry.hasDetails(cp.getStyle())) {
                                    myDetails = DisplayRegistry.getDetailPanel(cp.getStyle());
                                    if (_model != null) {                                 
                                        myDetails.setValues(_model.getExtValues());
                                    }
                                    ctp.addTab(null, cp.getStyle() + " Details", (JPanel)myDetails);
                                }
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
                // The count is read before adding, which gives a 1-based name: with two children
                // present, the new tab is "Child3".
                int tabs = _childTab.getNumberOfTabs();
                _childSubTab.addTab(null, "Details", tab);
                _childSubTab.addTab(null, "Columns", new ColumnPanel());
                _childTab.addTab(null, "Child" + (tabs + 1), _childSubTab);
                // Only the first child opens the divider (8 pixels wide, at 320) and grows the
                // dialog to 750x800.
                if (tabs == 0) {
                    _sp.setDividerSize(8);
                    _sp.setDividerLocation(320);
                    java.awt.Component o = _sp;
                    while (true) {
                        if (o instanceof JEWTDialog) {
                            break;
                        }
                        o = o.getParent();
                    }
                    ((JEWTDialog)o).setSize(750, 800);                    
                }
            }
        });
        _main._style.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    try {
                        // On deselection the old style's detail tab is dropped from index 4 and
                        // _details is cleared, before the SELECTED event for the new style adds a
                        // fresh one.
                        if (e.getStateChange() == ItemEvent.DESELECTED && _details != null) {
                            _mainSubTab.setSelectedIndex(4);
                            _mainSubTab.removeSelectedTab();
                            _mainSubTab.setSelectedIndex(0);
                            _details = null;
						}
						if (e.getStateChange() == ItemEvent.SELECTED) {
							if (DisplayRegistry.hasDetails(_main.getStyle())) {
								_details = DisplayRegistry.getDetailPanel(_main.getStyle());                                
		                                if (_model != null && _model.getExtValues() != null) {                                 
		                                    _details.setValues(_model.getExtValues());
		                                }
								_mainSubTab.addTab(null, _main.getStyle() + " Details", 
										(JPanel) _details);
							}
							// The registry decides whether this style may have children. If it may
							// not, every child tab is dropped and the dialog shrinks; a missing
							// dialog is ignored here.
							_main.addChildButton.setEnabled(DisplayRegistry.allowChildren(_main.getStyle()));
							if (!DisplayRegistry.allowChildren(_main.getStyle())) {
								_childTab.removeAllTabs();
								_sp.setDividerSize(1);                            
								_sp.setDividerLocation(600);
								java.awt.Component o = _sp;
								try {
									while (true) {
										if (o instanceof JEWTDialog) {
											break;
										}
										o = o.getParent();
									}

									((JEWTDialog) o).setSize(750, 600);
								} catch (Exception ignored) {
								}
							}
						}
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            });
        // An empty SQL field shows a small error dialog instead of running the test.
        _main.testReportButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Only an exactly empty string is rejected; SQL made only of whitespace still goes
                // to showTest.
                if (!_main.getSql().equals("")) {
                    // Tests a snapshot built from the current, unsaved edits.
                    showTest(getModel());
                } else {
                    JPanel panel = new JPanel();
                    JLabel l = new JLabel(Translate.translate("You must enter a Sql statement."));
                    panel.add(l);
                    Dimension d = new Dimension(300, 200);
                    JEWTDialog dlg = 
                        OnePageWizardDialogFactory.createJEWTDialog(panel, null, 
                                                                    "Report Test Error", 
                                                                    2);
                    dlg.setPreferredSize(d);
                    dlg.setSize(d);
                    dlg.setLocation(500, 500);
                    dlg.setVisible(true);

                }
            }
        });
    }

    /**
     * Asks for a connection only once. A CMException from getConnection is swallowed, so the
     * open-connection check then decides whether the test dialog appears; with no name chosen,
     * nothing is shown.
     */
    public void showTest(DisplayModel model) {
        if (_dbName == null) {
            getNewConn();
        }
        try {
            Connections.getInstance().getConnection(_dbName);
        } catch (CMException e) {
        }
            if (_dbName != null && Connections.getInstance().isConnectionOpen(_dbName)) {
                // The connection name is set on the model passed in, just before it is handed to a
                // new DisplayPanel.
                model.setConnName(_dbName);
                DisplayPanel panel = new DisplayPanel(model);
                panel.refresh();
                    Dimension d = new Dimension(300, 400);
                    JEWTDialog dlg = 
                        OnePageWizardDialogFactory.createJEWTDialog(panel, null, 
                                                                    "Report Test", 
                                                                    2);
                    dlg.setPreferredSize(d);
                    dlg.setSize(d);
                    dlg.setLocation(300, 20);
                    dlg.setVisible(true);
            }                
    }

    /**
     * Rebuilds one child tab per model in list order, the same way the add-child button does. Here
     * the Columns tab is pre-filled, the divider is opened for every child, and the remove
     * listener parks the divider at 600.
     */
    public void addChildren(List<DisplayModel> models) {
        for (final DisplayModel model: models) {
            CustomTabbedPane _childSubTab = new CustomTabbedPane(3);
            ChildPanel tab = new ChildPanel();
            tab.removeButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    _childTab.removeSelectedTab();
                    int tabs = _childTab.getNumberOfTabs();
                    if (tabs == 0) {
                        _sp.setDividerSize(1);
                        _sp.setDividerLocation(600);
                        java.awt.Component o = _sp;
                        while (true) {
                            if (o instanceof JEWTDialog) {
                                break;
                            }
                            o = o.getParent();
                        }
                        ((JEWTDialog)o).setSize(750, 600);
                    }
                }
            });
            int tabs = _childTab.getNumberOfTabs();
            _childSubTab.addTab(null, "Details", tab);
            ColumnPanel colPanel = new ColumnPanel();
            // Each child gets its own ColumnPanel filled from that child's query columns.
            colPanel.setColumns(model.getQuery().getCols());
            _childSubTab.addTab(null, "Columns", colPanel);
            _childTab.addTab(null, "Child" + (tabs + 1), _childSubTab);
            _sp.setDividerSize(8);
			// Gives the split pane a concrete size before the divider is placed at 320.
			_sp.setSize(550, 600);
            _sp.setDividerLocation(320);
                        tab._style.addItemListener(new ItemListener() {
                            public void itemStateChanged(ItemEvent e) {
                                CustomTabbedPane ctp = null;
                                ChildPanel cp = null;
                                try {
                                    Object o = e.getSource();
                                    while (true) {
                                        if (o instanceof CustomTabbedPane) {
                                            break;
                                        }
                                        o = ((java.awt.Component)o).getParent();                              
                                        if (o instanceof ChildPanel) {
                                            cp = (ChildPanel)o;
                                        }
                                        if (o instanceof CustomTabbedPane) {
                                            ctp = (CustomTabbedPane)o;
                                        }
                                    }

                                    if (e.getStateChange() == ItemEvent.DESELECTED && 
                                        ctp.getNumberOfTabs() == 3) {
                                        ctp.setSelectedIndex(2);
                                        ctp.removeSelectedTab();
                                        ctp.setSelectedIndex(0);
                                    }
                                    if (e.getStateChange() == ItemEvent.SELECTED) {
                                        IDisplayDetail myDetails = null;
                                        if (DisplayRegistry.hasDetails(cp.getStyle())) {
                                            myDetails = 
                                                    DisplayRegistry.getDetailPanel(cp.getStyle());
                                            // Ext values come from this child's own model,
                                            // captured through the final loop variable, unlike the
                                            // button path, which copies them from _model.
                                            myDetails.setValues(model.getExtValues());
                                            ctp.addTab(null, cp.getStyle() + " Details", 
                                                       (JPanel)myDetails);
                                        }
                                    }
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        });
            // Unlike the master's setInfo, the child form also receives the model's type.
            tab.setInfo(model.getName(), model.getDescription(), model.getToolTip(), 
                        model.getQuery().getSql(), model.getType(), 
                        model.getStyle());
        }
    }
   
    /**
     * Builds a new DisplayModel from the panel contents rather than editing _model; the master's
     * enable flag is always "true".
     */
    public DisplayModel getModel() {
        DisplayModel retModel = new DisplayModel(_main.getName(), _main.getDesc(), "true", _main.getTip());
        retModel.setStyle(_main.getStyle());
        retModel.setID(_advPanel.getId());
        retModel.setActions(_advPanel.getActions());
        Query mainQ = new Query();
        // Windows line breaks are folded to "\n": "select 1\r\nfrom dual" becomes "select 1\nfrom
        // dual".
        mainQ.setSql(_main.getSql().replaceAll("\r\n", "\n"));
        mainQ.setBinds(_mainBind.getBinds());
        mainQ.setCols(_mainCol.getColumns());
        List<Query> mainQueries = new ArrayList<Query>();
        mainQueries.add(mainQ);
        retModel.setQueries(mainQueries);
        // _mainTab holds one page, "Master", whose user object is _mainSubTab; its sub-tabs are
        // scanned for detail panels.
        DefaultListModel mainTabs = _mainTab.getTabModel();
        for (int i = 0; i < mainTabs.getSize(); i++) {
            CustomTabbedPane tab = (CustomTabbedPane)((DefaultCustomTabPage)mainTabs.getElementAt(i)).getUserObject();
            DefaultListModel tabTabs = tab.getTabModel();
            for (int x = 0; x < tabTabs.getSize(); x++) {
                Object tabPanel = ((DefaultCustomTabPage)tabTabs.getElementAt(x)).getUserObject();
                if (tabPanel instanceof IDisplayDetail) {
                    // If several sub-tabs implement IDisplayDetail, the values of the last one
                    // scanned win.
                    retModel.setExtValues(((IDisplayDetail)tabPanel).getValues());
                }
            }
        }
        DefaultListModel tabs = _childTab.getTabModel();
        ArrayList<DisplayModel> children = new ArrayList<DisplayModel>();
        for (int i = 0; i < tabs.getSize(); i++) {
            CustomTabbedPane tab = (CustomTabbedPane)((DefaultCustomTabPage)tabs.getElementAt(i)).getUserObject();
            DefaultListModel tabTabs = tab.getTabModel();
            // The single query is attached before the sub-tabs are read, because the ChildPanel
            // and ColumnPanel branches write into cModel.getQuery().
            DisplayModel cModel = new DisplayModel();
            Query childQuery = new Query();
            ArrayList<Query> childQueries = new ArrayList<Query>();
            childQueries.add(childQuery);
            cModel.setQueries(childQueries);
            for (int x = 0; x < tabTabs.getSize(); x++) {
                Object tabPanel = ((DefaultCustomTabPage)tabTabs.getElementAt(x)).getUserObject();
                if (tabPanel instanceof ChildPanel) {
                    cModel.setName(((ChildPanel)tabPanel).getName());
                    cModel.setDescription(((ChildPanel)tabPanel).getDesc());
                    cModel.setToolTip(((ChildPanel)tabPanel).getTip());
                    // Children read back are always enabled.
                    cModel.setEnable(true);
                    cModel.setType(((ChildPanel)tabPanel).getType());
                    cModel.setStyle(((ChildPanel)tabPanel).getStyle());
                    cModel.getQuery().setSql(((ChildPanel)tabPanel).getSql());
                } else if (tabPanel instanceof ColumnPanel) {
                    cModel.getQuery().setCols(((ColumnPanel)tabPanel).getColumns());
                } else if (tabPanel instanceof IDisplayDetail) {
                    cModel.setExtValues(((IDisplayDetail)tabPanel).getValues());
                }
            }
            // Children are collected in tab order, so saving and reloading keeps their order.
            children.add(cModel);
        }
        retModel.setChildren(children);

        return retModel;
    }
    public void getNewConn() {
            // Opens the connection chooser with the current name preselected; its result replaces
            // _dbName even when null, in which case showTest skips the run.
            _dbName = oracle.dbtools.raptor.controls.ConnectionSelectorUI.getConnection(ConnectionArb.getString(ConnectionArb.SQL_VIEWER_CONNECTION_CHOICE_TITLE), ConnectionArb.getString(ConnectionArb.SQL_VIEWER_CONNECTION_CHOICE_LABEL), _dbName,"CLASS_DATABASE", true);
            if (_dbName == null) {
                return;
            }
    }
}
