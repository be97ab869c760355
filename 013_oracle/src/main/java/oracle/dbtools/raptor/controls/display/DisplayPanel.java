/*
 * Shows a report as a main display picked by the model's style, with any child reports as nested
 * panels in tabs under a vertical split. buildUI creates the main display through DisplayRegistry
 * and gives it a connection, query and bind values, and builds one child DisplayPanel per child
 * model with this panel as its parent. Mouse presses, clicks and selection changes on the main
 * display push its bind values into the children. Refreshes run on the event thread and may first
 * show a bind dialog. They then refresh the visible children and finally the main display. The
 * shared flags _binds, prompt, renderDisplay and _building decide whether a refresh prompts, draws
 * or is skipped.
 */
package oracle.dbtools.raptor.controls.display;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.CommonArb;
import oracle.dbtools.raptor.controls.BindInfo;
import oracle.dbtools.raptor.controls.CustomTabbedPane;
import oracle.dbtools.raptor.query.Bind;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.Translate;
import oracle.ide.Ide;
import oracle.ide.controls.Toolbar;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.help.HelpSystem;
import oracle.ide.util.IdeUtil;
import oracle.jdevimpl.runner.run.RunArb;

public class DisplayPanel extends JPanel{
	private static final long serialVersionUID = 1L;
	private Logger logger = Logger.getLogger(DisplayPanel.class.getName());
	private Toolbar _toolbar = new Toolbar();
	/**
	 * Null for a top-level panel; when set, binds come from the parent's main display and no bind
	 * dialog is shown by buildUI.
	 */
	private DisplayPanel _parent = null;
	private DisplayModel _model;
	private JSplitPane _sp;
	private CustomTabbedPane _tabbed;
	/**
	 * Created by buildUI; stays null when the panel was built with a null model.
	 */
	private IDisplay _main = null;
	/**
	 * Main displays of the child panels, in the same order as _childPanels; these receive binds
	 * from mouse and selection events.
	 */
	private ArrayList<IDisplay> _children = new ArrayList<IDisplay>();
	private ArrayList<DisplayPanel> _childPanels = new ArrayList<DisplayPanel>();
	JEWTDialog dlg;
	/**
	 * False while a bind dialog shown by promptForBind has not fired its action; refresh(detail,
	 * force) returns early and buildUI skips the first draw.
	 */
	boolean renderDisplay = true;
	/**
	 * Set for the duration of buildUI so tab changes caused by adding tabs do not refresh child
	 * panels mid-build.
	 */
	boolean _building = false;
	
	
	/**
	 * Fires when the main display's selection changes and passes the main's binds, taken with a
	 * null point, to every child display.
	 */
	private class SelectChanged implements ISelectionChangeListener{
		public void parentSelectionChanged() {
			setChildBinds(_main.getBinds(null));
		}
	}
	
	public DisplayPanel(DisplayModel model){
		this(model,(HashMap<String,Object>)null,true);
		_panel=this;
	}
	
	public DisplayPanel(DisplayModel model,boolean defer) {
		this(model,(HashMap<String,Object>)null,defer);
		_panel=this;
		
	}
	
	/**
	 * _binds is stored before buildUI because buildUI reads it to choose between prompting and
	 * using it. With a null model nothing is built, _main stays null and the bind step after the
	 * branch is skipped.
	 */
	public DisplayPanel(DisplayModel model, HashMap<String,Object> binds,boolean defer){
		setLayout(new BorderLayout());
		add(_toolbar,BorderLayout.NORTH);
		_binds=binds;
		if(model==null){
			_model = new DisplayModel();
		}else{
			_model=model;
			close();
			buildUI(defer);
			setChildBinds(binds);
		}
		if(_main!=null){
			_main.setBindMap(_binds);
		}
		_panel=this;
	}
	// This is for child displays nested under a parent panel
	public DisplayPanel(DisplayModel model,DisplayPanel parent){
		_parent = parent;
		setLayout(new BorderLayout());
		add(_toolbar,BorderLayout.NORTH);
		buildToolbar();
		if(model==null){
			_model = new DisplayModel();
		}else{
			_model=model;
			close();
			buildUI(true);
		}
		_panel=this;
	}
	
	/**
	 * Each child gets the current connection before the bind map, so its next refresh runs against
	 * this panel's database.
	 */
	public void setChildBinds(HashMap<String,Object> binds) {
		for(IDisplay display : _children) {
			display.setConn(getConnection());
			display.setBindMap(binds);			
		}
	}
	
	public void buildToolbar(){
		// The run button refreshes with detail false and force true.
		AbstractAction run = new AbstractAction("Run Report", RunArb.getIcon(RunArb.RUN_PROJECT_MENUITEM_ICON)){
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				refresh(false,true);
			}
		};
		run.putValue(Action.SHORT_DESCRIPTION, "Run Report");
		_toolbar.add(run);
		_toolbar.addSeparator();
		AbstractAction sqlWorksheet = new AbstractAction("Run Report in SQLWorksheet",CommonArb.getIcon(0)){
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				openSQLEditor();
			}
		};
		sqlWorksheet.putValue(Action.SHORT_DESCRIPTION, "Run Report in SQLWorksheet");
		_toolbar.addSeparator();
		JLabel timer = new JLabel("Refresh:");
		// Entries are refresh periods in seconds; "0" turns automatic refresh off.
		_timerInterval = new JComboBox();
		DefaultComboBoxModel model = (DefaultComboBoxModel) _timerInterval.getModel();
		model.addElement("0");
		model.addElement("5");
		model.addElement("10");
		model.addElement("15");
		model.addElement("20");
		model.addElement("25");
		model.addElement("30");
		model.addElement("60");
		model.addElement("120");
		// Caps the maximum size at the minimum so the toolbar cannot stretch the combo box.
		_timerInterval.setMaximumSize(_timerInterval.getMinimumSize());
		_timerInterval.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Only SELECTED events act, so the DESELECTED event for the previous entry does
				// not start or stop a timer.
				if(e.getStateChange()==ItemEvent.SELECTED){
					if(_timer!=null){
						_timer.cancel();
						_timer=null;
						// Clearing a running timer sets prompt, so the next top-level refresh
						// without binds shows the bind dialog again.
						_panel.prompt=true;
					}
					if(!_timerInterval.getSelectedItem().equals("0")){
						_timer = new Timer();
						_tt = new TimerTask() {
							public void run() {
								// TimerTask runs on the Timer's own thread, so the Swing work is
								// handed to the event queue.
								EventQueue.invokeLater(new Runnable(){
									public void run() {
										// Timed refreshes clear prompt so they never open the bind
										// dialog.
										_panel.prompt=false;
										_panel.refresh(false,true);
									}
								});
							}
						};
						// Initial delay 0 runs the first refresh at once; the period is seconds
						// times 1000, so "15" gives 15000 ms.
						_timer.scheduleAtFixedRate(_tt, 0, Long.parseLong((String)_timerInterval.getSelectedItem()) * 1000);
					}
			 
				}
			}
		});
		_toolbar.add(timer);
		_toolbar.add(_timerInterval);
		_toolbar.addSeparator();
	}

	public void openSQLEditor() {
		
	}
	
	public IDisplay getMainUI(){
		return _main;
	}

	public Toolbar getToolbar() {
		return _toolbar;
	}
	
	private Timer _timer;
	private TimerTask _tt;

	private DisplayPanel _panel;

	private boolean prompt;

	private JComboBox _timerInterval;

	/**
	 * Held in a field so buildUI can find it among the main component's listeners and avoid
	 * attaching it twice.
	 */
	MouseListener mouseListener = new MouseAdapter(){
		// A press reads binds at the pressed point, marks every child dirty and refreshes only
		// children on screen; hidden ones keep the new binds for later.
		public void mousePressed(MouseEvent e) {
			if(_children!=null){
				logger.info("MouseClicked with " + _children.size() + " children");
				for(IDisplay display : _children){
					display.setConn(getConnection());
					display.setBindMap(_main.getBinds(e.getPoint()));
					display.setDirty(true);
					if(display.getUI().isShowing()){
						display.refresh(true);
					}
				}
			}
		}
		public void mouseClicked(MouseEvent e) {
			if(_children!=null){
				logger.info("MouseClicked with " + _children.size() + " children");
				setChildBinds(_main.getBinds(e.getPoint()));	
			}
		}
	};

	/**
	 * Every listed mouse, focus, ancestor, container, property and component event calls
	 * refresh(), which queues work on the event thread and returns at once.
	 */
	private void addListeners() {
		addMouseListener(new MouseAdapter(){
			public void mouseEntered(java.awt.event.MouseEvent e) {
				refresh();
			}
		});
		addFocusListener(new FocusAdapter(){
			public void focusGained(FocusEvent e) {
				refresh();
			}
		});
		addAncestorListener(new AncestorListener(){
			public void ancestorAdded(AncestorEvent event) {
				refresh();
			}
			public void ancestorRemoved(AncestorEvent event) {
				refresh();
			}
			public void ancestorMoved(AncestorEvent event) {
				refresh();
			}
		});
		addContainerListener(new ContainerListener(){
			public void componentAdded(ContainerEvent e) {
				refresh();
			}
			public void componentRemoved(ContainerEvent e) {
				refresh();
			}
		});
		addPropertyChangeListener(new PropertyChangeListener(){
			public void propertyChange(PropertyChangeEvent evt) {
				refresh();
			}
		});
		addComponentListener(new ComponentListener(){
			public void componentHidden(ComponentEvent e) {
				refresh();
			}
			public void componentMoved(ComponentEvent e) {
				refresh();
			}
			public void componentResized(ComponentEvent e) {
				refresh();
			}
			public void componentShown(ComponentEvent e) {
				refresh();
			}
		});
	}
	
	
	
	/**
	 * Uses the model's own connection when it has one, otherwise looks it up by connection name; a
	 * failed lookup is ignored and null is returned.
	 */
	public Connection getConnection(){
		Connection conn = _model.getConnection();
		if(conn==null){
			String cName = _model.getConnName();
			if(cName!=null){
				try {
					conn = Connections.getInstance().getConnection(cName);
				} catch (Exception ex) {
					
				}
			}
		}
		return conn;
	}
	
	public DisplayModel getModel(){
		return _model;
	}
	
	/**
	 * Same model with a built main display just refreshes; any other model tears down the old
	 * displays and rebuilds without deferring.
	 */
	public void setModel(DisplayModel model){
		if(_main!=null && _model==model){
			refresh();
		}else{
			_model=model;
			close();
			buildUI();
		}
	}
	
	/**
	 * Only stores the map; it takes effect at the next buildUI or refresh.
	 */
	public void setMainPanelBinds(HashMap<String,Object> binds){
		_binds=binds;	
	}

	/**
	 * Main display on top, child tabs below; a resize weight of .5 gives both halves an equal
	 * share of any extra height.
	 */
	private void initTabbedPane() {
		_tabbed = new CustomTabbedPane();
		_sp = new JSplitPane();
		_sp.setOneTouchExpandable(true);
		_sp.setContinuousLayout(true);
		_sp.setOrientation(JSplitPane.VERTICAL_SPLIT);
		_sp.setTopComponent(_main.getScrollableUI());
		_sp.setBottomComponent(_tabbed);
		_sp.setResizeWeight(.5);
		_sp.setDividerLocation(0.5);
		add(_sp, BorderLayout.CENTER);
		
		_tabbed.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				DisplayPanel.this.logger.info("DisplayPanel.stateChanged() has fired...");
					// The active tab is cast to DisplayPanel, which holds because buildUI adds
					// only DisplayPanel children as tabs.
					if(((CustomTabbedPane)e.getSource()).getActivePanel().isShowing()){
						if(!_building){
							((DisplayPanel)((CustomTabbedPane)e.getSource()).getActivePanel()).refresh();
						}
					}
				}
			
		});
	}
	
	public void buildUI(){
		buildUI(false);
	}
	
	public void buildUI(boolean defer){
		logger.info("DisplayPanel.buildUI()");
		_building=true;
		try{
			if(_model==null){
				return;
			}

			// An unknown style yields a table display, as DisplayRegistry falls back to "Table".
			_main = DisplayRegistry.getInstanceFor(_model.getStyle());
			_main.setConn(getConnection());
			_main.setQuery(_model.getQuery(getConnection()));
			_main.setExtVales(_model.getExtValues());
			_main.addSelectionChangeListener(new SelectChanged());
			_main.setType(_model.getType());
			if(_model.getActions()!=null && _model.getActions().size()>0){
				_main.addActions(_model.getActions());
			}
			// Children whose main display listens for selection changes are also registered
			// directly on this panel's main display.
			if(_model.hasChildren()){
				initTabbedPane();
				DisplayPanel child = null;
				for(DisplayModel sub : _model.getChildren()){
					 child  = new DisplayPanel(sub,this);
					_children.add(child.getMainUI());
					_childPanels.add(child);
					if(child.getMainUI() instanceof ISelectionChangeListener){
						_main.addSelectionChangeListener((ISelectionChangeListener) child.getMainUI());
					}
					_tabbed.addTab(sub.getIcon(), sub.getName(), child);	
				}	
				
			}else{
				add(_main.getScrollableUI(), BorderLayout.CENTER);
			}
			// Don't double add the mouse listener.
			boolean add=true;
			// Identity check over the listeners already attached, so repeated builds keep one copy
			// of mouseListener.
			for(MouseListener l : _main.getUI().getMouseListeners()){
				if(l==mouseListener){
					add = false;
				}
			}
			if(add){
				_main.getUI().addMouseListener(mouseListener);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// _building is reset here too, because this branch returns early.
		if(_model.getQuery(getConnection())==null){
			displayNoQuery();
			_building=false;
			return;
		}else{
			// Bind source order: the model's stored bind map, then a dialog for a top-level panel
			// with no binds that is not deferred, then any supplied _binds.
			if(_model.getQueriesBindMap()!=null){
				_main.setBindMap(_model.getQueriesBindMap());
			}else{
				if(_parent==null && _binds==null && !defer){
					promptForBind(_model.getQuery(getConnection()));
				}else{
					if(_binds != null){
						_main.setBindMap(_binds);
					}
				}
			}	
		}
		_main.setConnName(_connName);
		// Skips the draw when deferred or when a bind dialog was shown and its action has not yet
		// reset renderDisplay.
		if(!defer && renderDisplay){
			_main.refresh();
		}
		_building=false;
	}

	private HashMap<String, Object> _binds;
	private boolean _forceBindPrompt=false;

	private String _connName;
	
	public String getConnectionName() {
		return _connName;
	}

	public void setConnectionName(String connName) {
		_connName = connName;
	}

	/**
	 * Vertical split with the divider at 200 pixels; a table's header goes in its scroll pane's
	 * row header.
	 */
	private Component createSplitPane(Component top, Component bottom) {
		_sp = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		JScrollPane topPane = new JScrollPane(top);
		if (top instanceof JTable) {
			topPane.setRowHeaderView(((JTable) top).getTableHeader());
		}
		_sp.setTopComponent(topPane);
		_sp.setDividerLocation(200);
		JScrollPane bottomPane = new JScrollPane(bottom);
		if (bottom instanceof JTable) {
			bottomPane.setRowHeaderView(((JTable) bottom).getTableHeader());
		}
		_sp.setBottomComponent(bottom);
		return _sp;
	}

	public void refresh() {
		refresh(false);
	}
	
	/**
	 * Queues the work and returns; on the event thread the wait cursor wraps refresh(true, force),
	 * so this path always asks for detail.
	 */
	public void refresh(boolean force) {
		logger.info("DisplayPanel.Refresh()");
		EventQueue.invokeLater(new Runnable(){
			public void run() {
				Ide.getWaitCursor().show();
				refresh(true,force);
				Ide.getWaitCursor().hide();
			}
		});
	}
	
	public void clear() {
		if(_main!=null){
			_main.clear();
		}
		for(IDisplay display : _children){
			display.clear();
		}
	}
	
	/**
	 * Setting the interval back to "0" fires the item listener, which starts no timer. The main
	 * display's components are removed from their parents so a following buildUI can add new ones.
	 */
	public void close() {
		if(_timer!=null){
			_timer.cancel();
			_timer=null;
		}
		if(_timerInterval!=null){
			_timerInterval.setSelectedItem("0");
		}
		if(_main!=null){
			_main.close();
		}
		for(IDisplay display : _children){
			display.close();
		}
		// Children are closed before the list is emptied; buildUI fills it again.
		_children.clear();
		if(_sp!=null && _sp.getParent()!=null){
			_sp.getParent().remove(_sp);
		}
		if(_main !=null && _main.getScrollableUI()!=null && _main.getScrollableUI().getParent()!=null){
			_main.getScrollableUI().getParent().remove(_main.getScrollableUI());
		}
		if(_main !=null && _main.getUI().getParent()!=null){
			_main.getUI().getParent().remove(_main.getUI());		
		}
	}
	
	public void displayNoQuery(){
		JLabel _label = new JLabel(Translate.translate("No query found for version of the selected database."));
		dlg = OnePageWizardDialogFactory.createJEWTDialog(_label, null, Translate.translate("No Valid Query"), 1);
		dlg.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dlg.dispose();
			}
		});
		dlg.setSize(500, 150);
		dlg.setPreferredSize(500, 150);
		IdeUtil.centerWindow(Ide.getMainWindow(),dlg);
		dlg.setVisible(true);	
	}
	
	/**
	 * A query without binds needs no dialog and just re-enables drawing. Otherwise drawing stays
	 * off until the dialog's action listener sets renderDisplay again.
	 */
	public void promptForBind(Query query){
		if (query.getBinds().size() > 0) {
			renderDisplay=false;
			BindInfo _panel = new BindInfo(query);
			
			HelpSystem.getHelpSystem().registerTopic(_panel, "f1_bindnulldefault_html");
			dlg = OnePageWizardDialogFactory.createJEWTDialog(_panel, null, Translate.translate("Enter Bind Values"),14);
			dlg.setDefaultButton(8);
			dlg.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					renderDisplay=true;
					dlg.dispose();
				}
			});
			dlg.pack();
			IdeUtil.centerWindow(Ide.getMainWindow(),dlg);
			dlg.setVisible(true);
		}else{
			renderDisplay=true;
		}
	}
	
	/**
	 * Makes only the next refresh(detail, force) show the bind dialog; the flag clears after one
	 * use.
	 */
	public void promptForBindsOnNextRun(boolean prompt){
		_forceBindPrompt= prompt;
	}
	
	/**
	 * The no-query dialog shows when binds were supplied or the panel is top-level; a child
	 * without binds and without a query gets no dialog.
	 */
	public void refresh(boolean detail, boolean force) {
		logger.info("DisplayPanel.Refresh(" + detail +"}");
		Query query = getModel().getQuery(getConnection());
		if(query==null && (_binds!=null || _parent==null)){
			displayNoQuery();
			return;
		}
		
		// A top-level panel without binds prompts only while prompt is set, which happens when an
		// automatic refresh timer is cancelled.
		if(_parent==null && _binds==null && prompt){
			promptForBind(query);
			_forceBindPrompt=false;
		}
		if(_forceBindPrompt){
			promptForBind(query);
			_forceBindPrompt=false;
		}
		if(!renderDisplay){
			return;
		}
		
		for(IDisplay display : _children){
			boolean vis = true;
			// Walks up the parent chain and stops at the first ancestor not showing, so a child in
			// a hidden tab is skipped.
			for(Component comp = display.getUI(); comp !=null && vis && comp.getParent()!=null;comp=comp.getParent()){
				vis = comp.isShowing();
			}
			if(vis){
				boolean hasBinds=true;
				//Check to see if we have all the bind variables for a child before we refresh
				// This allows for optional binds.
				for(Bind bind: display.getQuery().getBinds()){
					if(_binds!=null && !_binds.containsKey(bind.getName())){
						hasBinds=false;
					}
				}
				if(_binds!=null){
					display.setBindMap(_binds);
				}else{
					if(_parent!=null){
						display.setBindMap(_parent.getMainUI().getBindMap());
					}
				}
				if(hasBinds){
					display.refresh(detail);
					display.getUI().paintAll(display.getUI().getGraphics());
				}
			}
		}
		// The main display always gets a new connection and query. Binds come from _binds, else
		// the query's own values for a top-level panel, else the parent's main bind map.
		_main.setConn(getConnection());
		_main.setQuery(_model.getQuery(getConnection()));
		if(_binds!=null){
			_main.setBindMap(_binds);
		}else{
			if(_parent==null){
				_main.setBindMap(_model.getQuery(getConnection()).getBindValues());
			}else{
				_main.setBindMap(_parent.getMainUI().getBindMap());	
				}

		}
		_main.refresh(force);
	}
	
	public DisplayPanel getParentPanel() {
		return _parent;
	}

	public void setParentPanel(DisplayPanel _parent) {
		this._parent = _parent;
	}
	public Component getFocusedComponent(){
		return getFocusedComponent(this);
	}
	/**
	 * Depth-first search in child order that returns the first component holding focus, or null if
	 * none does.
	 */
	public Component getFocusedComponent(Component comp){
		Component ret=null;
		if(comp.hasFocus()){
			ret=comp;
		}else{
			if(comp instanceof Container){
				for(int i = 0;ret==null&&i<((Container)comp).getComponentCount();i++){
				ret = getFocusedComponent(((Container)comp).getComponent(i));
				}
			}
		}
		return ret;
	}
	
}
