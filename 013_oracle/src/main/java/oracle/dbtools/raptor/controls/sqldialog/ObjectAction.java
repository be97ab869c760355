/*
 * Describes one database-object menu action, built either from an XML item node or from explicit
 * strings. Construction fills the fields (processNode for XML), then initAction registers an IDE
 * command id and an IdeAction that carries this descriptor under ACTION_KEY. initAction also
 * attaches an optional custom controller plus the shared ObjectActionController. The getMenuItem
 * methods wrap that IdeAction for popups or menubars. Callers consult the prompts, version limits,
 * selection mode and connection flag to decide whether and how the action applies, and toXML
 * writes the fields back as an item element.
 */
package oracle.dbtools.raptor.controls.sqldialog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JMenuItem;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.images.RaptorImage;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.Translate;
import oracle.dbtools.raptor.utils.XMLHelper;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.javatools.util.Version;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ObjectAction {
	private Logger logger = Logger.getLogger(ObjectAction.class.getName());
	public static final String ACTION_KEY = "ObjectAction.KEY";
	public static final String ACTION_TARGET_KEY = "ObjectAction.TARGET.KEY";
    public static final String ACTION_CONN_NAME = "ObjectAction.CONN_NAME";
    public static final String ACTION_EVENT = "ObjectAction.EVENT"; 
	public static final String ACTION_DBOBJECT = "ObjectAction.DBOBJECT";
	public static final String ACTION_CLASS = "ObjectAction.CLASS";
	public static final String ACTION_CONN_TYPE = "ObjectAction.ConnType";
	/**
	 * Selection modes are bit flags, so BOTH_SELECT is 1 | 2 = 3 and isSelectable can test them
	 * with a mask.
	 */
	public static int SINGLE_SELECT = 1;
	public static int MULTI_SELECT = 2;
	public static int BOTH_SELECT = SINGLE_SELECT | MULTI_SELECT;
	
    
	private String _className;
    private String _sql;
    private String _title;
    private String _help;
    private String _type;
    private String _iconName;
    private Icon _icon;
    private IdeAction _action;
    private int _id;
	private boolean _reloadParent = false;
	private boolean _reload = false;
	private String _confirm;
	private String _confirmTitle;
	private String _confirmSql;
	private String _classArgs;
	private boolean _removeFromParent;
	private boolean _connRequired;
	private Version _maxver;
	private Version _minver;
	private ArrayList<ObjectActionPrompt> _prompts;
	private String _connType;  
	private JMenuItem _menuItem;
	private float _weight;
	private String _sqlType;
	private int _selection;
	private String _controllerClass;
	
	/**
	 * Leaves every field at its default, so _action stays null until getMenuItem(ContextMenu) runs
	 * initAction, and _selection is 0, which makes isSelectable false for any nonzero mode.
	 */
	public ObjectAction() {
		
	}
	public ObjectAction(Node node) {
		// processNode must run first because initAction builds the command id and label from the
		// parsed type, title and SQL.
		processNode(node);
		initAction();
    }
	

    /**
     * Only the title goes through Translate; the other strings are stored as given, and the
     * connection-required flag stays false.
     */
    public ObjectAction(String type, String sql, String title, String help, String className, 
    		String confirmTitle, String confirm, String confirmSql, String controllerClass) {
    	_className = className;
    	_sql = sql;
    	_title = Translate.translate(title);
    	_type = type;
    	_help = help;
    	_confirm = confirm;
    	_confirmTitle = confirmTitle;
    	_confirmSql = confirmSql;
    	_controllerClass = controllerClass;
    	initAction();
    }
    
    public ObjectAction(String type, String sql, String title, String help, String className, 
    		String confirmTitle, String confirm, String confirmSql) {
    	// Passes a null controller class, so only the shared ObjectActionController gets attached.
    	this(type,sql,title,help,className,confirmTitle,confirm,confirmSql,null);
    }
    
    private void initAction() {
    	// Without SQL, the thread name plus nanoTime is hashed so each SQL-less action gets its
    	// own key; actions with equal type, title and SQL produce the same key string.
    	String md5 = getMD5(_sql==null?(Thread.currentThread().getName()+"."+System.nanoTime()):_sql);
 		this._id = Ide.findOrCreateCmdID("raptor.objectaction." + _type + "." + _title + "." + md5 );
 		this._action = IdeAction.get(_id, _title,
 				new Integer(StringUtils.getMnemonicKeyCode("raptor.objectaction."+_type+"."+_title)));
 		// Controllers that receive the IdeAction read this descriptor back through ACTION_KEY.
 		this._action.putValue(ACTION_KEY, this); 
 		if(_controllerClass!=null){
 			try {
 				// The controller class is loaded with this class's loader and created through its
 				// no-arg constructor; the three caught failures are only logged, and the action
 				// still gets the shared controller below.
 				Controller controller = (Controller) this.getClass().getClassLoader().loadClass(_controllerClass).newInstance();
 				if(controller!=null){
	 				this._action.addController(controller);
 				}
			} catch (InstantiationException e) {
				logger.throwing(this.getClass().getName(), "initAction", e);
			} catch (IllegalAccessException e) {
				logger.throwing(this.getClass().getName(), "initAction", e);
			} catch (ClassNotFoundException e) {
				logger.throwing(this.getClass().getName(), "initAction", e);
			}
 		}
		// The shared controller is added after any custom controller.
		this._action.addController(ObjectActionController.getInstance());    
    }
    
    /**
     * The digest bytes are turned into a String with the platform charset and used only as part of
     * the command key; the method returns null if MD5 is unavailable, and the key then ends in
     * "null".
     */
    private String getMD5(String s) {
        try {
            MessageDigest md;
            md = MessageDigest.getInstance("MD5");
            md.update(s.getBytes());
            return new String(md.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
        
    }
    
    /**
     * for popups
     */
    public JMenuItem getMenuItem(ContextMenu contextMenu){
    	if(_action==null){
    		initAction();
    	}
    	JMenuItem mi = contextMenu.createMenuItem(this._action);
		mi.putClientProperty(ACTION_KEY, this);
		mi.putClientProperty("menu-weight", _weight);
		mi.setIcon(getIcon());

		return mi;
    }
    
    /**
     * for menubars, etc.
     */
    public JMenuItem getMenuItem(){
    	if(_menuItem == null){
    		_menuItem = new JMenuItem(this._action);
    		_menuItem.putClientProperty(ACTION_KEY, this);
    	}
    	_menuItem.setIcon(getIcon());
    	return _menuItem;
    }
    
    /**
     * Action is valid for a specific database version
     * @param dbObject
     * @return true if the version is valid, false otherwise
     */
    public boolean isValidForVersion(DBObject dbObject){
    	if(_minver==null && _maxver==null)return true; // no version requirements
    	if(!Connections.getInstance().isConnectionOpen(dbObject.getConnectionName())){
    		return false;
    	}
    	return DBUtil.getInstance().checkVersion(dbObject, _maxver, _minver);
    }
    
	/**
	 * A null argument keeps any existing limit rather than clearing it.
	 */
	public void setMinVersion(String ver){
		if(ver!=null){
			_minver = new Version(ver);
		}
	}
	
	public void setMaxVersion(String ver){
		if(ver!=null){
			_maxver = new Version(ver);
		}
	}

 	public ArrayList<ObjectActionPrompt> getPrompts(){
    	return _prompts;
    }
	
	public void setReload(boolean rel) {
		this._reload = rel;
	}

	public boolean getReload() {
		return _reload;
	}
	
	public void setReloadParent(boolean rel) {
		this._reloadParent = rel;
	}

	public boolean getReloadParent() {
		return _reloadParent;
	}
	public void setRemoveFromParent(boolean rel) {
		this._removeFromParent = rel;
	}

	public boolean isRemoveFromParent() {
		return _removeFromParent;
	}

	public IdeAction getAction() {
		return _action;
	}


	public int getId() {
		return _id;
	}

	public String getHelp() {
		return _help;
	}

	public String getType() {
		return _type;
	}
	
	public String getSql() {
		return _sql;
	}
	
	public String getSqlType(){
		return _sqlType;
	}

	public String getTitle() {
		return _title;
	}
	
	public String getClassName() {
		return _className;
	}
	
	public String getControllerClassName() {
		return _controllerClass;
	}
	
	public void setTitle(String title) {
		_title = title;
	}
	
	public String getConfirm() {
		return _confirm;
	}
	
	public String getConfirmSql() {
		return _confirmSql;
	}

	public String getConfirmTitle() {
		return _confirmTitle;
	}
	
	public void setClassArgs(String classargs) {
		this._classArgs = classargs;
	}
	
	public String getClassArgs() {
		return _classArgs;
	}
	
	public void setConnType(String connType){
		_connType = connType;
	}
	
	public String getConnType(){
		// An unset connection type reads as "Oracle".
		return _connType==null?"Oracle":_connType;
	}
	
	/**
	 * Only "true" in any letter case counts; null or any other text is false.
	 */
	private boolean isTrue(String s){
		if(s!=null&&s.equalsIgnoreCase("true"))return true;
		return false;
	}
	
	public int  getSelectionMode(){
		return _selection;
	}
	
	public boolean isSelectable(int selectmode){
		// All requested bits must be present, e.g. _selection 3 with mode 2 gives 3 & 2 = 2, true,
		// while _selection 1 with mode 2 gives 0, false.
		return ((selectmode & _selection) == selectmode);
	}
	
	public void setSelectionMode(int s){
		_selection = s;
	}
	
	/**
	 * Null or unrecognised text falls back to SINGLE_SELECT.
	 */
	public void setSelectionMode(String s){
		if(s!=null && s.equalsIgnoreCase("MULTI")){
			_selection = MULTI_SELECT;
		} else if(s!=null && s.equalsIgnoreCase("BOTH")){
			_selection = (BOTH_SELECT);
		} else {
			_selection = SINGLE_SELECT;
		}
	}
 
	/**
	 * Text values come from child elements (title, sql, iconName, help, confirmation parts), while
	 * flags, class names and versions come from attributes of the item itself.
	 */
	private void processNode(Node node){
		this._title = XMLHelper.getNodeValue(node, "title");
		this._sql = XMLHelper.getNodeValue(node, "sql");
		this._sqlType = XMLHelper.getAttributeNode(XMLHelper.getChildNode(node, "sql"), "type");
		this._iconName = XMLHelper.getNodeValue(node, "iconName");
		this._reloadParent = isTrue(XMLHelper.getAttributeNode(node, "reloadparent"));
		this._reload = isTrue(XMLHelper.getAttributeNode(node, "reload"));
		this._removeFromParent = isTrue(XMLHelper.getAttributeNode(node, "removeFromParent"));
		this._type = XMLHelper.getAttributeNode(node, "type");
		this._connType = XMLHelper.getAttributeNode(node, "connType");
		this._className = XMLHelper.getAttributeNode(node, "className");
		this._controllerClass = XMLHelper.getAttributeNode(node, "controllerClassName");
		this._classArgs = XMLHelper.getAttributeNode(node, "classArgs");
		setSelectionMode(XMLHelper.getAttributeNode(node, "selectionMode"));
		// An absent attribute means true, but any present value other than "true" in some case,
		// such as "yes", gives false.
		this._connRequired = XMLHelper.getAttributeNode(node, "connectionRequired")!=null?Boolean.valueOf(XMLHelper.getAttributeNode(node, "connectionRequired")):true;
		// Weight starts at 1, and an unparseable value like "abc" is logged and leaves it at 1.
		_weight = 1;
		try{
			String w = XMLHelper.getAttributeNode(node, "weight");
			if(w!=null){
				_weight = Float.valueOf(w);
			}
		} catch(NumberFormatException nfe){
			logger.log(Level.SEVERE, "Menu Weight", nfe);
		}
		this._confirm = XMLHelper.getNodeValue(XMLHelper.getChildNode(node,"confirmation"), "prompt");
		this._confirmTitle = XMLHelper.getNodeValue(XMLHelper.getChildNode(node,"confirmation"), "title");
		this._confirmSql = XMLHelper.getNodeValue(XMLHelper.getChildNode(node,"confirmation"), "sql");
		this._help = XMLHelper.getNodeValue(node, "help");
		// Prompt parsing is handed to ObjectActionPrompt, which reads from the same item node.
		this._prompts = ObjectActionPrompt.getPrompts(node);
		if(XMLHelper.getAttributeNode(node, "maxversion")!=null){
			_maxver = new Version(XMLHelper.getAttributeNode(node, "maxversion"));
		}
		if(XMLHelper.getAttributeNode(node, "minversion")!=null){
			_minver = new Version(XMLHelper.getAttributeNode(node, "minversion"));
		}
	}

	public String toXML() {
		StringBuffer sb = new StringBuffer();
		toXML(sb);
		return sb.toString();
	}
	
	/**
	 * The three boolean attributes are always written and the others only when set; the SQL and
	 * confirmation prompt go inside CDATA unescaped, while the titles and help are escaped. Sql
	 * type, icon name, connection type, selection mode, weight and connectionRequired are not
	 * emitted.
	 */
	public void toXML(StringBuffer sb) {
		sb.append("<item ");
		sb.append(" reload=\"" + _reload + "\" ");
		sb.append(" reloadparent=\"" + _reloadParent + "\"");
		sb.append(" removeFromParent=\"" + _removeFromParent + "\"");
		if (_type != null) {
			sb.append(" type=\"" + _type + "\"");
		}
		if (_className != null) {
			sb.append(" className=\"" + _className + "\"");
		}
		if (_classArgs != null) {
			sb.append(" classArgs=\"" + _classArgs + "\"");
		}
		
		if (_controllerClass != null) {
			sb.append(" controllerClassName=\"" + _controllerClass + "\"");
		}
		if (_maxver != null) {
			sb.append(" maxversion=\"" + _maxver + "\"");
		}
		if (_minver != null) {
			sb.append(" minversion=\"" + _minver + "\"");
		}
		sb.append(">");
		sb.append("<title>" + escapeXml(_title) + "</title>");
		if (_prompts != null) {
			for (ObjectActionPrompt p : _prompts) {
				p.toXML(sb);
			}
		}
		if (_sql != null) {
			sb.append("<sql><![CDATA[" + _sql + "]]></sql>");
		}
		if (_help != null) {
			sb.append("<help>" + escapeXml(_help) + "</help>");
		}
		// The confirmation block is written only when a confirmation title exists, so a prompt
		// without a title is not emitted.
		if (_confirmTitle != null) {
			sb.append("<confirmation>");
			sb.append("  <title>" + escapeXml(_confirmTitle) + "</title>");
			sb.append("  <prompt><![CDATA[" + _confirm + "]]></prompt>");
			if (_confirmSql != null) {
				sb.append("  <sql><![CDATA[" + _confirmSql + "]]></sql>");
			}
			sb.append("</confirmation>");
		}
		sb.append("</item>");
	}

	/**
	 * "&" is replaced first so the entities added afterwards are not escaped again, e.g. "a<b&c"
	 * becomes "a&lt;b&amp;c"; quotes stay unchanged.
	 */
	private static String escapeXml(String s) {
		if (s == null) {
			return null;
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Yields one default per prompt in prompt order and needs _prompts to be non-null, which holds
	 * after XML parsing.
	 */
	public ArrayList<String> getDefaults() {
		ArrayList<String> ret = new ArrayList<String>();
		for (ObjectActionPrompt p : _prompts) {
			ret.add(p.getDefault());
		}
		return ret;
	}

	/**
	 * getElementsByTagName matches item elements at any depth below the node, in document order,
	 * and the node must be an Element for the cast.
	 */
	public static ArrayList<ObjectAction> getActions(Node node) {
		ArrayList<ObjectAction> ret = new ArrayList<ObjectAction>();
		NodeList nodes = ((Element) node).getElementsByTagName("item");
		for (int i = 0; i < nodes.getLength(); i++) {
			ret.add(new ObjectAction(nodes.item(i)));
		}
		return ret;
	}
	
	public void setClassName(String className) {
		this._className = className;
	}

	public void setIconName(String _iconName) {
		this._iconName = _iconName;
	}
	
	public String getIconName(){
		return _iconName;
	}
	public void setIcon(Icon _icon) {
		this._icon = _icon;
	}

	/**
	 * Loads the icon lazily from its name once, and an icon given to setIcon takes precedence over
	 * the name.
	 */
	public Icon getIcon() {
		if(_iconName !=null && _icon == null){
			_icon = RaptorImage.getIcon(_iconName);
		}
		return _icon;
	}

	/**
	 * True by default for XML-built actions, but false for the string constructors, which never
	 * set it.
	 */
	public boolean isConnectionRequired() {
		return _connRequired;
	}
	
	/**
	 * Actions built from XML default to 1, while the other constructors leave the weight at 0.
	 */
	public float getWeight() {
		return _weight;
	}
	


}
