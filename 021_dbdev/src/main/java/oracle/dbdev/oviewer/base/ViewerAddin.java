/*
 * Loads XML-described viewer definitions, turns each into a DisplayModel and registers it as a
 * dynamic editor tab keyed by "connection type#object type", and supplies the Show Object Browser
 * action. initialize wires listeners, registers the built-in XML package and any configured editor
 * locations, then defers loadXMLEditors until the IDE reports addins loaded. loadXMLEditors parses
 * the common queries, then feeds every source to the inner XMLParser, whose newItem builds models
 * and calls addTab. addTab indexes XMLBasedEditor subclasses in _editorsAddins, which getModel and
 * getModels read. The static package and URL lists are shared by all instances.
 */
package oracle.dbdev.oviewer.base;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import oracle.dbdev.oviewer.xmleditor.XMLBasedEditor;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.controls.ResultSetTable;
import oracle.dbtools.raptor.controls.display.DisplayModel;
import oracle.dbtools.raptor.controls.table.ResultsSetTableContextMenu;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.query.QueryCache;
import oracle.dbtools.raptor.utils.AbstractFolderedXml;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.FileUtils;
import oracle.dbtools.raptor.utils.XMLHelper;
import oracle.dbtools.util.Resource;
import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeEvent;
import oracle.ide.IdeListener;
import oracle.ide.IdeMainWindow;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.editor.EditorAddin;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.OpenEditorOptions;
import oracle.ide.model.Node;
import oracle.ide.print.PrintManager;
import oracle.ide.resource.IdeArb;
import oracle.jdeveloper.cm.dt.browser.jdbc.DatabaseNode;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLParseException;

import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Addin that loads the XML defined viewer editors and registers them as editor tabs,
 * and provides the Show Object Browser action.
 *
 * @see XMLBasedEditor
 */
public class ViewerAddin implements Addin, Controller {

  private Logger          logger  = Logger.getLogger(ViewerAddin.class.getName());
  /**
   * Key under which newItem stores the "connType#objType" key in a model's extended attributes.
   */
  private static final String CLASS       = "class";
  /**
   * Extended attribute naming a concrete editor class to load instead of a numbered holder class.
   */
  private static final String EDITOR_CLASS = "editorClass";
  /**
   * Command id set in createActions and compared in update and handleEvent.
   */
  private static int          _showDbBrowser;

  /**
   * Extra editor XML locations; loadXMLEditors reads them, so entries added after it runs are not
   * loaded unless it runs again.
   */
  private static List<URL> _registeredEditors = new ArrayList<URL>();
	/**
	 * Packages scanned for .xml files by loadXMLEditors; nothing removes duplicates, so a package
	 * registered twice has its files parsed twice.
	 */
	private static List<String> _registeredPackages = new ArrayList<String>();


  public static synchronized void registerPackage(String pkg){
    _registeredPackages.add(pkg);
  }
  /**
   * Returns the backing list itself, so a caller's changes are seen by later loads.
   */
  public static synchronized List<String> getRegisteredPackages(){
    return _registeredPackages;
  }
  /**
   * Tries the string as a URL first and falls back to a file path, e.g. "file:/x/ed.xml" is kept
   * as is while "/x/ed.xml" becomes a file URL; if neither works the string is reported and
   * skipped.
   */
  public static synchronized void registerEditors(String s){

    URL u = null;
    try {
      u = new URL(s);
    } catch (MalformedURLException e) {
      File f = new File(s);
      try {
        u = f.toURL();
      } catch (MalformedURLException e1) {
        e1.printStackTrace();
      }
    }
    if (u != null) {
      _registeredEditors.add(u);
    } else {
      System.err.println("Could not add Viewers:" + s);
    }
  }
	public static synchronized List<URL> getRegisteredEditors() { return _registeredEditors; }


  //map of connection type#object type -> editor addins
  private Map<String, List<ViewerEditorAddin>>     _editorsAddins =
    new HashMap<String, List<ViewerEditorAddin>>();

  //map of connection type#object type -> DisplayModels
  private Map<String, List<DisplayModel>> _editors =
    new HashMap<String, List<DisplayModel>>();


	/**
	 * Order matters: createActions sets the command id before update can be called, and
	 * NavSelectionListener is initialized before its instance is handed out as drill-down handler.
	 */
	public void initialize() {
		createActions();
    NavSelectionListener.initialize();

    ResultSetTable.setDrillDown(NavSelectionListener.getInstance());
    ResultsSetTableContextMenu.getContextMenu().addContextMenuListener(RSTableDrillToBaseObject.getInstance());

		// Built-in editor definitions live in this package and are parsed together with any other
		// registered packages.
		registerPackage("oracle.dbdev.oviewer.base.xml");

    // XML loading waits for addinsLoaded so other addins have a chance to register packages and
    // editor locations first.
    Ide.addIdeListener(new IdeListener(){
			@Override
			public void addinsLoaded(IdeEvent e) { loadXMLEditors(); };
			@Override
			public void mainWindowClosing(IdeEvent e) { }
			@Override
			public void mainWindowOpened(IdeEvent e) { }
		});

		PrintManager.getPrintManager().registerDocumentPrintFactory(ViewerEditor.class, ViewerPrintFactory.class);
    EditorManager.getEditorManager().getContextMenu().addContextMenuListener(PopupDescribe.getInstance());


    // Each "EDITOR" extension entry is a URL or path string registered now, so it is in the list
    // when the deferred load runs; a null list is skipped.
    ArrayList prefs = DBConfig.getInstance().getExtensions("EDITOR");

    if (prefs != null) {
      for (int i = 0; i < prefs.size(); i++) {
        registerEditors((String)prefs.get(i));
      }
    }


	}


	//registers an editor tab for the connection type (Oracle if null) and object type


  public void addTab(String name, String connType, String objType,
                                     Class editor, DisplayModel model) {

    // Every tab becomes a ViewerEditorAddin, but only XMLBasedEditor subclasses are indexed by
    // key, so other editor classes get a tab that getModel and getModels never return.
    // Registration with the editor manager happens only while the IDE is running and a manager
    // exists.
    ViewerEditorAddin editorAddin =
      new ViewerEditorAddin(name, connType, objType,
                                                                  editor);
    if (model != null) {
      editorAddin.setModel(model);
    }
    if (XMLBasedEditor.class.isAssignableFrom(editor)){
      String key = getKey(connType, objType);
      registerEditor(editorAddin, key);
    }
    if (Ide.isRunning() && EditorManager.getEditorManager() != null) {
      EditorManager.getEditorManager().registerDynamic(editorAddin);
    }
  }

	/**
	 * A null connection type defaults to Oracle, e.g. (null, "TABLE") gives "Oracle#TABLE".
	 */
	private static String getKey(String connType, String objType) {
		if (connType == null) connType = "Oracle";
		return connType + "#" + objType;
	}

  /**
   * The parameter holds the "connType#objType" key; addins are appended in registration order, and
   * that position is the num used by getModel.
   */
  private void registerEditor(ViewerEditorAddin editorAddin, String clsName) {
    List<ViewerEditorAddin> addins = _editorsAddins.get(clsName);
    if (addins == null) {
      addins = new ArrayList<ViewerEditorAddin>();
      _editorsAddins.put(clsName, addins);
    }
    addins.add(editorAddin);
  }


	/**
	 * Looks up by obj.getKey() directly and picks the num-th registered addin; returns null when
	 * the key has no addins or num is past the end, e.g. num 2 with two addins.
	 */
	public DisplayModel getModel(DBObject obj, int num) {
		String key = null;
		key = obj.getKey();
		DisplayModel ret = null;
		List<ViewerEditorAddin> editors = _editorsAddins.get(key);
		if (editors != null && editors.size() > num) {
			ret = editors.get(num).getModel();
		}
		return ret;
	}


  /**
   * Holds only models without an editorClass attribute, one list per key, filled by newItem.
   */
  public Map<String, List<DisplayModel>> getXMLEditors(){
    return _editors;
  }

	/**
	 * One parser is reused for all sources, in order: registered packages, the file named by the
	 * raptor.user.editors property, then registered URLs. A failure inside one package is reported
	 * and skips the rest of that package only.
	 */
	public void loadXMLEditors() {

    // Common queries are parsed before any editor file.
    loadCommonQueries();
    XMLParser parser = new XMLParser();
		for (String pkg : getRegisteredPackages()) {
			try {
				for(URL u : FileUtils.getFilesInPackage(pkg,"xml")){
					parser.processXML(u.openStream());
				}
			} catch (Exception e) {
				e.printStackTrace();
        System.err.println("Could not load:" + pkg);
			}
		}

    if (System.getProperty("raptor.user.editors") != null) {
      try {
        parser.processXML(new FileInputStream(System.getProperty("raptor.user.editors")));
      } catch (FileNotFoundException e) {
        System.err.print("Could Not load User Editors:" + e.getMessage());
      }
    }

    for (URL url : getRegisteredEditors()) {
      try {
        parser.processXML(url.openStream());
      } catch (IOException e) {
        System.err.print("Could Not load User Editors:" + e.getMessage());
      }
    }
  }

	/**
	 * Parses the commonQueries.xml resource loaded next to this class and dispatches the children
	 * of the document's first node by element name to the query and display factories; other
	 * element names are ignored.
	 */
	private void loadCommonQueries() {
		DOMParser    parser = new DOMParser();
		parser.setPreserveWhitespace(false);
		try {
			parser.parse(Resource.getResourceAsStream(this.getClass(), "commonQueries.xml")); 
		} catch (XMLParseException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		XMLDocument _document = parser.getDocument();      
		NodeList rootNodes = _document.getChildNodes().item(0).getChildNodes();
		for (int i = 0; i < rootNodes.getLength(); i++) {
			if (rootNodes.item(i).getNodeName().equals("queries")) {
				Query.getQueries(rootNodes.item(i));            
			} else if (rootNodes.item(i).getNodeName().equals("query")) {
				Query.getQuery(rootNodes.item(i));            
			} else if (rootNodes.item(i).getNodeName().equals("display")) {
				DisplayModel.getDisplayModel(rootNodes.item(i));         
			}
		}
	}
    
  private void createActions() {
    // The id is stored statically so update and handleEvent can recognise this action.
    _showDbBrowser = Ide.findOrCreateCmdID("ShowDbBrowser");
    IdeAction action = IdeAction.get(_showDbBrowser, null,
                                     "Show Object Browser", // NOI18N
                                     IdeMainWindow.ACTION_CATEGORY_VIEW,
                                     new Integer(66),
                                     IdeArb.getInstance(),
                                     158,
                                     null,
                                     true);
    // Makes this addin the controller, so the IDE calls update and handleEvent for the action.
    action.addController(this);
  }

  /** Enables Show Object Browser when the context node is a database node.
    */
  public boolean update(IdeAction action, Context context) {
    // Returning true claims the command; the enabled state comes from a dry run of
    // whenShowBrowser.
    int commandId = action.getCommandId();
    if (commandId == _showDbBrowser) {
      boolean canDo = whenShowBrowser(context, false);
      action.setEnabled(canDo);

      return true;
    }
    return false;
  }

  /**
   * Same command check as update, but this time the editor is actually opened.
   */
  public boolean handleEvent(IdeAction action, Context context) {
    int commandId = action.getCommandId();
    if (commandId == _showDbBrowser) {
      whenShowBrowser(context, true);
      return true;
    }
    return false;
  }

  /** Show Viewer Editor based on current context from the
    * Oracle DB Context Nodes
    */
  boolean whenShowBrowser(Context context, boolean doit) {
    // Only a DatabaseNode selection qualifies; with doit false nothing is opened and the result
    // only reports whether a viewer editor exists.
    boolean ret = false;
    Node node = context.getNode();
    if (node instanceof DatabaseNode) {
      // A copy of the context is changed, so the caller's context keeps its original node.
      context = new Context(context);
      ViewerNode viewerNode = ViewerNode.getInstance();
      context.setNode(viewerNode);
      EditorManager editorManager = EditorManager.getEditorManager();
      EditorAddin bestEditorAddin = editorManager.getBestEditorAddin(viewerNode);

      if (bestEditorAddin != null) {
        ret = true;
        if (doit) {
          OpenEditorOptions openEditorOptions =
            new OpenEditorOptions(context);
          editorManager.openEditor(openEditorOptions);
        }
      }
    }
    return ret;
  }

	/**
	 * Callback for AbstractFolderedXml: folder events are ignored, so nesting is flattened and
	 * every item node goes straight to newItem.
	 */
	private final class XMLParser extends AbstractFolderedXml {

		public void openFolder(String name, String desc, String tip, org.w3c.dom.Node node) { }

		public void closeFolder() { }

		public void newNode(org.w3c.dom.Node node) { 
			newItem(node);
		}

		/**
		 * Only type "editor" fills the model, otherwise an empty model is returned. A child query
		 * with a non-empty id takes shared queries from QueryCache, else inline queries are read;
		 * a bottomquery child and then a subquery child each add a child model.
		 */
		public DisplayModel createDisplayModelFromEditor(org.w3c.dom.Node node, String type) {
			DisplayModel ret = new DisplayModel();
			if (type != null && type.equals("editor")) {
				ret.setName(XMLHelper.getNodeValue(node, "title"));
				ret.setType(XMLHelper.getAttributeNode(node, "vertical"));
				ret.setStyle(XMLHelper.getAttributeNode(node, "display"));
				String queryID = XMLHelper.getAttributeNode(XMLHelper.getChildNode(node, "query"), "id");
				ret.populateAttributes(node);
				if (queryID != null && !queryID.equals("")) {
					ret.setQueries(QueryCache.getQueries(queryID));
				} else {
					ret.setQueries(Query.getQueries(node));
				}
				// support for bottomquery
				if (XMLHelper.getChildNode(node, "bottomquery") != null) {
					DisplayModel model = new DisplayModel();
					model.setName(XMLHelper.getNodeValue(XMLHelper.getChildNode(node, "bottomquery"), "title"));
					queryID = XMLHelper.getAttributeNode(XMLHelper.getChildNode(XMLHelper.getChildNode(node, "bottomquery"), "query"), "id");
					if (queryID != null && !queryID.equals("")) {
						model.setQueries(QueryCache.getQueries(queryID));
					} else {
						model.setQueries(Query.getQueries(XMLHelper.getChildNode(node, "bottomquery")));
					}
					ret.addChild(model);
				}
				// support for subquery
				if (XMLHelper.getChildNode(node, "subquery") != null) {
					DisplayModel model = new DisplayModel();
					model.setQueries(Query.getQueries(XMLHelper.getChildNode(node, "subquery")));
					model.setStyle(XMLHelper.getAttributeNode(XMLHelper.getChildNode(node, "subquery"), "type"));
					ret.addChild(model);
				}

			}
			return ret;
		}
																							
		/**
		 * Resolves target object types from objectType, or else maps the node attribute through
		 * s_nodeTypeMap, e.g. node="PlSqlBaseNode" yields six types and one tab per type, all
		 * sharing one DisplayModel; an unmapped node name yields no types and nothing is
		 * registered.
		 */
		public void newItem(org.w3c.dom.Node node) {
			String type = XMLHelper.getAttributeNode(node,"type");
			String connType = XMLHelper.getAttributeNode(node, "connType") == null ? "Oracle" : XMLHelper.getAttributeNode(node, "connType");
			String oType    = XMLHelper.getAttributeNode(node, "objectType");
			String[] objTypes;
			if (oType == null) {
				String nodeType = XMLHelper.getAttributeNode(node, "node");
				objTypes = s_nodeTypeMap.get(nodeType);
			} else {
				objTypes = new String[] { oType };
			}

      DisplayModel editor ;
			// display elements and untyped items go to the display model factory; sharedQuery only
			// stores its queries under its id for later editors to reference.
			if (node.getNodeName().equals("display")) {
				editor = DisplayModel.getDisplayModel(node);     
			} else if (type != null && type.equals("editor")) {
        editor = createDisplayModelFromEditor(node, type);
			} else if (type != null && type.equals("sharedQuery")) {
				String id = XMLHelper.getAttributeNode(node, "id");
				QueryCache.putQuery(id, Query.getQueries(node));
				editor = null; // dont create anything yet
			} else {
				editor = DisplayModel.getDisplayModel(node);
			}
			// everything but a shared query registers an editor tab
			if (type == null || !type.equals("sharedQuery")) {
        // A named editor class overrides the numbered holder class chosen below.
        String editorClassName =
          editor.getExtAttributes() == null ? null : editor.getExtAttributes().get(EDITOR_CLASS);

				if (objTypes != null) {
					for (String objType : objTypes) {
						String key = getKey(connType, objType);
						if (key != null) {
							// The same model is reused for every object type, so this attribute
							// ends up holding the last key written.
							editor.getExtAttributes().put(CLASS, key);
							if (_editors.get(key) == null) {
								_editors.put(key, new ArrayList<DisplayModel>());
							}
              // Only models without a named class are counted in _editors, since their position
              // picks the holder class.
              if (editorClassName == null) {
                _editors.get(key).add(editor);
              }
              Class editorClass = null;
              try {
                if (editorClassName == null) {
                  // The holder index is the model's position in this key's list, e.g. the first
                  // model for "Oracle#TABLE" loads XMLBasedEditor0 and the second XMLBasedEditor1;
                  // other keys reuse the same holders. A class that cannot be loaded is logged and
                  // only that object type is skipped.
                  int i = _editors.get(key).size() - 1;
                  editorClass = getClass().getClassLoader().loadClass("oracle.dbdev.oviewer.xmleditor.holders.XMLBasedEditor" + i);
                } else {
                  editorClass = getClass().getClassLoader().loadClass(editorClassName);
                }
              } catch (ClassNotFoundException e) {
                logger.severe("Could not Load :" + e.getMessage());
                continue;
              }
              ViewerAddin.this.addTab(editor.getName(), connType, objType,
                                  editorClass,
                                  editor);
						}
					}
				}
			}
		}
	}

	/**
	 * Derives the simple name from the class's toString, e.g. "class ...TableNode" gives
	 * "TableNode", then "TABLE", then "Oracle#TABLE". Only the first mapped type is used, so
	 * PlSqlBaseNode yields PROCEDURE models only; an unmapped class gives an empty list and a
	 * non-Node class gives null.
	 */
	public List<DisplayModel> getModels(Class<? extends Node> dbNode) {
		if (Node.class.isAssignableFrom(dbNode)) {
			String dbNodeClass = dbNode.toString().substring(dbNode.toString().lastIndexOf('.') + 1);
			String[] nodeTypes = s_nodeTypeMap.get(dbNodeClass); // multiple types
			if (nodeTypes == null) {
				return new ArrayList<DisplayModel>();
			}
			String dbNodeStr = getKey("Oracle", nodeTypes[0]);

			List<DisplayModel> ret = new ArrayList<DisplayModel>();
			List<ViewerEditorAddin> editors = _editorsAddins.get(dbNodeStr);
			if (editors != null) {
				for (ViewerEditorAddin addin : editors) {
					ret.add(addin.getModel());
				}
			}
			return ret;
		}
		return null;
	}
	/**
	 * Builds the key from connection and object type, so a null connection type means Oracle;
	 * models come back in registration order, and an unknown key gives an empty list.
	 */
	public List<DisplayModel> getModels(DBObject obj) {
		String key = getKey(obj.getConnectionType(), obj.getObjectType());
		List<ViewerEditorAddin> editors = _editorsAddins.get(key);
		List<DisplayModel> ret = new ArrayList<DisplayModel>();
		if (editors != null) {
			for (ViewerEditorAddin addin : editors) {
				ret.add(addin.getModel());
			}
		}
		return ret;

	}

 	/**
 	 * Maps a node class's simple name to the object types it covers; read by newItem for the node
 	 * attribute and by getModels(Class).
 	 */
 	private static Map<String, String[]> s_nodeTypeMap = new HashMap<String, String[]>();
	static {
		s_nodeTypeMap.put("TableNode", new String[] { "TABLE" });
		s_nodeTypeMap.put("ViewNode", new String[] { "VIEW" });
		s_nodeTypeMap.put("MViewNode", new String[] { "MATERIALIZED_VIEW" });
		s_nodeTypeMap.put("PlSqlBaseNode", new String[] {"PROCEDURE", "FUNCTION", "PACKAGE", "PACKAGE BODY", "TYPE", "TYPE BODY" });
		s_nodeTypeMap.put("DatabaseLinkNode", new String[] {"DATABASE LINK" });
		s_nodeTypeMap.put("MViewLogNode", new String[] {"MATERIALIZED VIEW LOG" });
		s_nodeTypeMap.put("TriggerNode", new String[] {"TRIGGER" });
		s_nodeTypeMap.put("IndexNode", new String[] {"INDEX" });
		s_nodeTypeMap.put("RecycledObjectNode", new String[] {"RECYCLEBIN" });
		s_nodeTypeMap.put("DirectoryNode", new String[] {"DIRECTORY" });
	}

}
