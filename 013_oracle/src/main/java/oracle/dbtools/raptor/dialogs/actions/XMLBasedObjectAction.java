package oracle.dbtools.raptor.dialogs.actions;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.controls.sqldialog.ObjectAction;
import oracle.dbtools.raptor.navigator.IViewerNode;
import oracle.dbtools.raptor.utils.AbstractFolderedXml;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.FileUtils;
import oracle.dbtools.raptor.utils.Translate;
import oracle.dbtools.raptor.utils.XMLHelper;
import oracle.dbtools.util.Resource;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeEvent;
import oracle.ide.IdeListener;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.resource.IdeArb;

import org.w3c.dom.Node;

/** a special class to handle the default action which will present popup menu for 'other' actions'*/

public class XMLBasedObjectAction {
	private Logger logger = Logger.getLogger(XMLBasedObjectAction.class.getName());
	// this should only ever be directly instantiated once!
	private static XMLBasedObjectAction _instance;
	// used to lock singleton
	private static Object LOCK = new Object();
	/**
	 * Guards _registeredPackages on its own, because addPackages iterates the list from an
	 * instance method that does not hold the class monitor used by the static synchronized
	 * methods.
	 */
	private static Object REGISTEREDPACKAGESLOCK = new Object();
	// URLs of registered action XMLs
	private static ArrayList<URL> _registeredContextMenus = new ArrayList<URL>();
	// packages searched for action XML files
	private static ArrayList<String> _registeredPackages = new ArrayList<String>();

	/**
	 * Register new Context Menus at user request
	 * @param resource
	 */
	public static synchronized void registerContextMenus(URL resource) {
		_registeredContextMenus.add(resource);
	}

	/**
	 * Register new Context Menus at user request (via String)
	 * 
	 * @param resource
	 */
	public static synchronized void registerContextMenus(String resource) {
		URL u = null;
		try {
			// A string that is not a valid URL is treated as a file path. If both forms fail,
			// nothing is registered and only a message is printed.
			u = new URL(resource);
		} catch (MalformedURLException me) {
			File f = new File(resource);
			try {
				u = f.toURL();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
		if(u != null){
			_registeredContextMenus.add(u);
		}else{
			System.err.println("Could not add Actions:" + resource);
		}
	}

	/**
	 * Gets registered context menus
	 */
	public static synchronized ArrayList<URL> getRegisterContextMenus() {
		// Returns the live list, not a copy, so anything a caller adds or removes changes what
		// loadXML reads.
		return _registeredContextMenus;
	}

	/**
	 * add a package folder to find context menus, we search this folder for all xml
	 * files (not Jar files)
	 * 
	 * @param packageName
	 */
	public static synchronized void registerPackage(String packageName) {
		synchronized (REGISTEREDPACKAGESLOCK) {
			_registeredPackages.add(packageName);
		}
	}

	/**
	 * Gets package names
	 */
	public static synchronized ArrayList<String> getRegisteredPackages() {
		// Returns the live list; callers iterating it should hold REGISTEREDPACKAGESLOCK, as
		// addPackages does.
		return _registeredPackages;
	}

	private DefaultController _controller = null;
	private HashMap _menus = new HashMap();//HashMap<String,ArrayList<ObjectAction>>
	private ArrayList<ObjectAction> _actions;
	private HashMap _menus_to_actions = new HashMap();//HashMap<JMenuItem,ObjectAction>

	/**
	 * DEFAULT_CMD_ID is static, so it is already set by class initialisation when this instance
	 * field initialiser reads it, even though it is declared below.
	 */
	private IdeAction defaultAction = IdeAction.get(DEFAULT_CMD_ID, null, Translate.translate("Actions"), null, null,
			IdeArb.getIcon(IdeArb.BROWSE_SYMBOL_ICON), null, true);
	static final int DEFAULT_CMD_ID = Ide.findOrCreateCmdID("DEFAULT_XML_ACTION_ID");

	// singleton class...
	private XMLBasedObjectAction() {
        // OK wire into the IDE
        // create our helping class for managing the IDE actions
		_controller = new DefaultController();
		// add our action to the IDE
		defaultAction.addController(_controller);
		// add the packages we know about (for code in a jar)
		this.registerPackage("oracle.dbtools.raptor.dialogs.actions.xml");
		
		Ide.addIdeListener(new IdeListener(){
			public void addinsLoaded(IdeEvent e){
				// now that IDE fully loaded lets load the 'user' XMLs on a background thread.
				Thread loader = new Thread(){
					@Override
					public void run() {
						// Runs after all add-ins are loaded and on its own thread, so extension
						// entries of type ACTION are registered before the XMLs are read, without
						// blocking IDE startup.
						if(DBConfig.getInstance()!=null && DBConfig.getInstance().getExtensions("ACTION")!=null){
						ArrayList prefs = DBConfig.getInstance().getExtensions("ACTION");
						if(prefs!=null){
							for(int i=0;i<prefs.size();i++){
								registerContextMenus((String)prefs.get(i));
							}
						}
						loadXML();
						}
				}};
				loader.setName("XML Action Loader");
				loader.start();
			}
			@Override
			public void mainWindowClosing(IdeEvent e) {
			}
			@Override
			public void mainWindowOpened(IdeEvent e) {
			}
		});
	}

	/** singleton accessor*/
	public static XMLBasedObjectAction getInstance() {
		// Creation happens under LOCK so concurrent first calls build only one instance and only
		// one IDE listener.
		synchronized (LOCK) {
			if (_instance == null) {
				_instance = new XMLBasedObjectAction();
			}
		}
		return _instance;
	}

	/** used by context help to find current action for a node*/	
	public ObjectAction findCurrentAction(IdeAction action) {
		ObjectAction _currAction = null;
		// _actions is only assigned by loadXML, so this needs loadXML to have run first. Command
		// ids are ints, so == compares values, and the loop stops at the first match.
		for (int i = 0; _currAction == null && i < _actions.size(); i++) {
			if (_actions.get(i).getId() == action.getCommandId()) {
				_currAction = _actions.get(i);
			}
		}
		return _currAction;
	}
    /** get the ideAction that focuses on the default action (will be presented with a popupmenu with the other choices*/
	public IdeAction getIdeAction() {
		return defaultAction;
	}

	/** chain the default handler for the defaultAction
	 * 
	 * @param cont - default Controller to respond to events not dealt with here
	 */
	public void setController(Controller cont) {
		_controller.setController(cont);
	}

	/**
	 * Builds a popup menu of the actions for the given object.
	 * @param dbObject
	 */
	public synchronized JPopupMenu getMenu(DBObject dbObject) {
        if (_menus == null || Resource.DEV_MODE)
        {
            loadXML();
        }
		ArrayList actions = (ArrayList) _menus.get(dbObject.getKey());
		ArrayList menus = (ArrayList) _menus.get(dbObject.getKey() + "_MENUS");
		checkActionVersions(dbObject, false);
		JMenuItem m2;
		JMenu m;
		JPopupMenu menu = new JPopupMenu(Translate.translate("Actions"));
		for (int i = 0; menus != null && i < menus.size(); i++) {
			m = (JMenu) menus.get(i);
			menu.add(m);
			for (int ii = 0; ii < m.getPopupMenu().getComponentCount(); ii++) {
				Component c = m.getPopupMenu().getComponent(ii);
				if (c instanceof JMenuItem) {
					m2 = (JMenuItem) c;
					// Each item carries the target object as a client property, so the action can
					// tell which object it was invoked on.
					m2.putClientProperty("ObjectAction.DBOBJECT", dbObject);
				}
			}
		}
		for (int i = 0; actions != null && i < actions.size(); i++) {
			// The popup offers only actions that allow single selection.
			if(((ObjectAction)actions.get(i)).isSelectable(ObjectAction.SINGLE_SELECT)){
			JMenuItem mi = ((ObjectAction) actions.get(i)).getMenuItem();
			mi.putClientProperty("ObjectAction.DBOBJECT", dbObject);
			menu.add(((ObjectAction) actions.get(i)).getMenuItem());
			}
		}
		return menu;
	}
	
	/** ensure the individual actions and folders are correctly enabled and disabled
	 * 
	 * @param dbObject
	 * @param isAlreadySelected
	 */
	public synchronized void checkActionVersions(DBObject dbObject, boolean isAlreadySelected) {
		ArrayList<ObjectAction> actions;
		ArrayList menus;
		ObjectAction a;
		JMenu m;
		JMenuItem c2;
		Component c;
		
		// Both selection modes are looked up under the object's own key.
		String key = dbObject.getKey();
		actions = (ArrayList<ObjectAction>) _menus.get(key);
		menus = (ArrayList) _menus.get(key + "_MENUS");
	
		if(actions!=null)
		for(ObjectAction obj : actions){
			if(obj.isValidForVersion(dbObject)){
				obj.getAction().setEnabled(true);
				obj.getMenuItem().setEnabled(true);
			}else{
				obj.getAction().setEnabled(false);	
				obj.getMenuItem().setEnabled(false);
			}
		}
		for (int i = 0; menus != null && i < menus.size(); i++) {
			m = (JMenu) menus.get(i);
			setEnabled(m.getPopupMenu(), dbObject);					
			for (int ii = 0; ii < m.getPopupMenu().getComponentCount(); ii++) {
				c = m.getPopupMenu().getComponent(ii);
				if(c instanceof JMenuItem && !(c instanceof JMenu)){
					c2 = (JMenuItem) c;
					IdeAction ideAction = (IdeAction)c2.getAction();
					// Expects every item in a folder other than a nested folder to carry an IdeAction whose
					// "ObjectAction.KEY" value is an ObjectAction. Anything else fails with a cast
					// or null error.
					a = (ObjectAction)ideAction.getValue("ObjectAction.KEY");
					if(a.isValidForVersion(dbObject)){
						a.getAction().setEnabled(true);
						a.getMenuItem().setEnabled(true);
					}else{
						a.getAction().setEnabled(false);	
						a.getMenuItem().setEnabled(false);
					}
				}
			}
		}
	}
	
	/** accessor to get actions for selected mode
	 * 
	 * @param key
	 * @param selectionMode
	 */
	private ArrayList<ObjectAction> getActions(String key, boolean selectionMode){
		ArrayList<ObjectAction> actions = (ArrayList<ObjectAction>) _menus.get(key);
		ArrayList<ObjectAction> ret = new ArrayList<ObjectAction>();
		if(actions!=null)
			for(ObjectAction obj : actions){
				// BOTH_SELECT actions are returned in either mode.
				if(selectionMode && obj.getSelectionMode()==ObjectAction.MULTI_SELECT){
					ret.add(obj);
				}else if(!selectionMode && obj.getSelectionMode()==ObjectAction.SINGLE_SELECT){
					ret.add(obj);
					//if selection works within action
				}else if(obj.getSelectionMode()==ObjectAction.BOTH_SELECT){
					ret.add(obj);
				}
			}
		return ret;
	}
	/** accessor to get actions under folders taking into account the selectionMode
	 * 
	 * @param key
	 * @param selectionMode
	 */
	private ArrayList getMenus(String key, boolean selectionMode){
		ArrayList<JMenu> menus = (ArrayList) _menus.get(key + "_MENUS");
		ArrayList<JMenu> ret = new ArrayList();
		int select;
		if(menus!=null)
			for(JMenu obj : menus){
				boolean add = false;
				for(Component c:obj.getPopupMenu().getComponents()){
					// Components not in _menus_to_actions, such as nested folders, stay visible.
					// Mapped items not selectable in this mode are hidden, and a folder is
					// returned only if at least one item stays visible.
					ObjectAction a = (ObjectAction)_menus_to_actions.get(c);
					select = (selectionMode?ObjectAction.MULTI_SELECT:ObjectAction.SINGLE_SELECT);
					if(a == null || a.isSelectable(select)){
						c.setVisible(true);
						add = true;
					}else{
						c.setVisible(false);
					}
				}
				if(add)
					ret.add(obj);
			}
		return ret;
	}
	/** Accessor to get menus for supplied dbObject
	 * 
	 * @param contextMenu
	 * @param dbObject
	 * @param selectionMode
	 */
	public synchronized void addToMenu(final ContextMenu contextMenu, final DBObject dbObject, final boolean selectionMode) {
        if (_menus == null || Resource.DEV_MODE)
        {
            loadXML();
        }
        checkActionVersions(dbObject, selectionMode);
		ArrayList<ObjectAction> actions = getActions(dbObject.getKey(), selectionMode);
		ArrayList menus = getMenus(dbObject.getKey(), selectionMode);
		JMenu m;
		for (int i = 0; menus != null && i < menus.size(); i++) {
			m = (JMenu) menus.get(i);
			contextMenu.add(m);
		}
		for (int i = 0; actions != null && i < actions.size(); i++) {
				contextMenu.add(actions.get(i).getMenuItem(contextMenu));
		}
	}
	/** used to check which types of items should be enabled within a folder at runtime*/
	public void setEnabled(JPopupMenu folder, DBObject dbObject){
		Component[] cps = folder.getComponents();
		Component cp;
		ObjectAction objAct;
		for(int i=0;i<cps.length;i++){
			cp = cps[i];
			objAct = (ObjectAction)_menus_to_actions.get(cp);

			if(objAct!=null){
				if(objAct.isValidForVersion(dbObject)){
					cp.setEnabled(true);
				}else{
					cp.setEnabled(false);
				}
			}
		}
	}
	/** if we have jars based or other paths point to those directories build up the filename (URL based)*/
	private void addPackages(oracle.dbtools.raptor.utils.AbstractFolderedXml parser){
        synchronized(REGISTEREDPACKAGESLOCK){
		for(String pkg : _registeredPackages){
			try {
				// Each file's failure is logged separately so one bad XML does not stop the rest;
				// the outer catch covers a package that cannot be listed.
				for(URL u: oracle.dbtools.raptor.utils.FileUtils.getFilesInPackage(pkg, "xml")){
					try{
						parser.processXML(u.openStream());
					}catch(Exception e){
						logger.log(Level.SEVERE,"Could not process user actions",e);
					}
				}
			} catch (Exception e) {
				logger.log(Level.SEVERE,"Could not process user actions",e);
			}
		}
        }
	}
	/** process the loadXML for known locations
	 * some XODs ship default XMLs in the jar, we file URLs for them. 
	 * A setting on the file system allow the user to add newly deline XMLs to the list*/
	public synchronized void loadXML() {
		oracle.dbtools.raptor.utils.AbstractFolderedXml parser = new XMLParser();
		// Each load starts a fresh _actions list. _menus and _menus_to_actions are filled by the
		// parser and are not cleared here.
		this._actions = new ArrayList<ObjectAction>();
		if(System.getProperty("raptor.user.contextmenu")!=null){
			// Entries may be separated by ':' or ';', so "a.xml;b.xml" gives two files. Paths that
			// do not exist are skipped without a message.
			String[] files = System.getProperty("raptor.user.contextmenu").split("[:;]");
			File f = null;
			for(int i=0;i<files.length;i++){
				f = new File(files[i]);
				if(f.exists()){	
					try {
						parser.processXML(new java.io.FileInputStream(f));
					} catch (java.io.FileNotFoundException e) {
						logger.log(Level.SEVERE,"Could not process user actions",e);
					}
				}
			}	
		}
		// Order matters: user files, then package XMLs, then registered URLs. newItem keeps only
		// the first top-level action with a given title per key, so earlier sources take
		// precedence.
		addPackages(parser);
		ArrayList<URL> urls;
		synchronized (XMLBasedObjectAction.class) {
			urls = new ArrayList<URL>(_registeredContextMenus);
		}
		for (URL url : urls) {
			try{
				parser.processXML(url.openStream());
			}catch(Exception e){
				logger.log(Level.SEVERE,"Could not process user actions",e);
			}			
		}		
	}
	/** add an action
	 * 
	 * @param oa
	 */
	public synchronized void addAction(ObjectAction oa) {
		// Top-level actions are kept under "connType#type", e.g. "Oracle#TABLE". Folder lists use
		// the same key with "_MENUS" appended.
		String s = oa.getConnType() + "#" + oa.getType();
		if (_menus.get(s) == null) {
			_menus.put(s, new ArrayList<ObjectAction>());
		}
		((ArrayList<ObjectAction>) _menus.get(oa.getConnType() + "#" + oa.getType())).add(oa);
	}

	/** add a JMenu for a connection and object type
	 * 
	 * @param menu
	 * @param connType
	 * @param objectType
	 * @throws Exception
	 */
	public synchronized void addAction(JMenu menu, String connType, String objectType) throws Exception {
		// Only one folder list per key may be added this way. A list created earlier by the XML
		// parser for the same key also makes this throw.
		if (_menus.get(connType + "#" + objectType + "_MENUS") != null) {
			throw new Exception("Menu Exists");
		} else {
			// menu entries are always kept as lists
			ArrayList<JMenu> menuList = new ArrayList<JMenu>();
			menuList.add(menu);
			_menus.put(connType + "#" + objectType + "_MENUS", menuList);
		}
	}
	
	/** add an action to a named menu manually rather than via XMLs */
	public synchronized void addAction(String menuName, ObjectAction oa) throws Exception {
		ArrayList<JMenu> menuList = (ArrayList<JMenu>) _menus.get(oa.getConnType() + "#" + oa.getType() + "_MENUS");
		if (menuList == null) {
			throw new Exception("Menu Does Not Exist");
		}
		for (JMenu menu : menuList) {
			// Every folder whose name, or its text when no name is set, matches, ignoring case,
			// receives the action. If none match, nothing is added and no error is raised.
			if ((menu.getName() != null ? menu.getName() : menu.getText()).equalsIgnoreCase(menuName)) {
				menu.add(oa.getAction());
			}
		}
	}
	/** process an individual Menu item in an XML
	 * 
	 * @param node
	 */
	private ObjectAction processNode(Node node) {
		ObjectAction working = new ObjectAction(node);
		this._actions.add(working);
		return working;
	}
	/** Inner class to parse the XML menus*/
	private final class XMLParser extends oracle.dbtools.raptor.utils.AbstractFolderedXml {
	    private Stack<JMenu> folders = new Stack<JMenu>();
		
		@Override
		public void openFolder(String name, String desc, String tip, Node node) {
			String type = XMLHelper.getAttributeNode(node, "type");
			String connType = XMLHelper.getAttributeNode(node, "connType");
			// Weight defaults to 1. An unparsable value is logged and the default is kept.
			float weight = 1f;
			try{
				String w;
				if((w = XMLHelper.getAttributeNode(node, "weight"))!=null){
					weight= Float.valueOf(w);
				}
			}catch(NumberFormatException nfe){
				logger.log(Level.SEVERE,"Menu Weight",nfe);
			}

			JMenu menu;
			if(connType==null){
				// A folder without connType is filed under "Oracle".
				connType = "Oracle";
			}
			// An empty stack means a top-level folder, which is registered under its key. Nested
			// folders attach to the folder on top of the stack, so openFolder and closeFolder
			// calls must be balanced.
			if (folders.size() == 0) {
				menu = new JMenu(name);
				menu.putClientProperty("menu-weight", weight );
				folders.push(menu);
				if(_menus.get(connType + "#" + type + "_MENUS")==null){
					_menus.put(connType + "#" + type + "_MENUS", new ArrayList<JMenu>());
				}
				((ArrayList<JMenu>) _menus.get(connType + "#" + type + "_MENUS")).add(menu);
			} else {
				menu = new JMenu(name);
				menu.putClientProperty("menu-weight", weight );
				folders.peek().add(menu);
			}
		}

		@Override
		public void newItem(Node node) {
			ObjectAction action = processNode(node);
			// Items inside a folder are mapped back to their action for later enable and
			// visibility checks. Top-level items are skipped if their key already holds an action
			// with the same title.
			if (folders.size() > 0) {
				JMenuItem jmi = folders.peek().add(action.getAction());
				jmi.putClientProperty("menu-weight", action.getWeight() );
				_menus_to_actions.put(jmi, action);
			} else {
				if(_menus.get(action.getConnType() + "#" + action.getType())==null)
				_menus.put(action.getConnType() + "#" + action.getType(), new ArrayList<ObjectAction>());
				boolean add = true;
				for(Object o : (ArrayList)_menus.get(action.getConnType() + "#" + action.getType())){
					if(o instanceof ObjectAction && ((ObjectAction)o).getTitle().equals(action.getTitle())){
						add = false;
					}
				}
				if(add){
					((ArrayList<ObjectAction>) _menus.get(action.getConnType() + "#" + action.getType())).add(action);
				}
			}
		}

		@Override
		public void closeFolder() {
			folders.pop();
		}
	
	}
	/** default controller for an ObjectAction
	 */
	private class DefaultController implements Controller {
		private Controller _controller;

		/**
		 * chain the controller that handles events not dealt with here
		 */
		public void setController(Controller c) {
			_controller = c;
		}

		public boolean handleEvent(IdeAction action, Context context) {

			int cmdId = action.getCommandId();
			// Only the default command shows the popup. Every event, this one included, is still
			// passed on to the chained controller afterwards.
			if (cmdId == DEFAULT_CMD_ID) {
				// give focus to the view before showing the popup
				if (context.getNode() instanceof IViewerNode) {
					context.getView().getGUI().requestFocus();
					DBObject dbObject = new DBObject(((IViewerNode) context
							.getNode()).getBaseNode());
					JPopupMenu menu = getMenu(dbObject);
					checkActionVersions(dbObject, false);
					// The selected object is put on the context only when there is something to
					// show.
					if (menu.getComponentCount() > 0) {
						context.setProperty("ObjectAction.DBOBJECT", dbObject);
					}
				    ContextMenu ctxMenu = new ContextMenu();
				    ctxMenu.sortContainer(menu);
					// The popup opens at the top-left corner of the component that fired the
					// event.
					menu.show((java.awt.Component) context.getEvent().getSource(), //component
							0, // x
							0); // y
				}				
			}

			if (_controller != null) {
				return _controller.handleEvent(action, context);
			} else {
				return false;
			}
		}

		/**
		 * Without a chained controller, update reports false.
		 */
		public boolean update(IdeAction observer, Context ctx) {
			if (_controller != null) {
				return _controller.update(observer, ctx);
			} else {
				return false;
			}
		}
	}

}
