/*
 * Holds one display definition read from an XML display element. This covers its name,
 * description, tooltip, type, style, enable flag, queries, nested child displays, custom values,
 * extra attributes and actions. getDisplayModel is the entry point for top-level nodes and shares
 * instances through DisplayModelCache by id, while the node constructor recurses into display
 * children without the cache. toXML writes the tree back as XML, and clone builds a new tree by
 * parsing that output. A connection or connection name set on a model is pushed down to every
 * child, and getQuery picks one of the queries for the current connection.
 */
package oracle.dbtools.raptor.controls.display;

import java.io.IOException;
import java.io.StringReader;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.Icon;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.controls.sqldialog.ObjectAction;
import oracle.dbtools.raptor.images.RaptorImage;
import oracle.dbtools.raptor.query.Bind;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.query.QueryUtils;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.XMLHelper;
import oracle.javatools.util.ModelUtil;
import oracle.javatools.util.Version;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLParseException;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DisplayModel {
    /**
     * A connection set explicitly. When it is null, getConnection looks one up by _connName on
     * each call.
     */
    private Connection _conn;
    private String _connName;
    /**
     * Version of the database behind _conn. setConnection refreshes it, and it is null while no
     * connection is set. checkVersion compares query bounds against it.
     */
    private Version dbVersion;

    private boolean _enable;
    private String _name;
    private String _description;
    private String _tooltip;
    private String _drillClass;
    private String _type;
    private String _style;
    private List<Query> _queries;
    private List<Bind> _queriesBinds;
    private List<DisplayModel> _children;
    private HashMap<String, String> _extValues;
    private HashMap<String, String> _extAttrs;
    private ArrayList<ObjectAction> _actions;
    private String _id;
    private HashMap<String, Object> _queriesBindMap;
    private String _iconName;
    private Icon _icon;
    
    /**
     * Unlike the node constructor, this sets enable to true and type and style to "", so getType
     * returns "" and isChild is false.
     */
    public DisplayModel() {
        _name = "";
        _description = "";
        _tooltip = "";
        _enable = true;
        _type = "";
        _style = "";

    }

    /**
     * A non-empty sharedId attribute returns the cached model with that id; otherwise a new model
     * is built. Any result with an id is stored again, so a later display whose sharedId names
     * that id gets this same instance. A newer model with an existing id replaces the older entry.
     */
    public static DisplayModel getDisplayModel(Node node) {
        DisplayModel ret = null;

        String id = XMLHelper.getAttributeNode(node, "sharedId");
        if (id != null && !id.equals("")) {
            ret = DisplayModelCache.getDisplayModel(id);
        }

        if (ret == null) {
            ret = new DisplayModel(node);
        }
        
        if (ret.getID() != null) {
            DisplayModelCache.putDisplayModel(ret);
        }
        return ret;
    }

    /**
     * Fields the node does not supply keep Java defaults. _type and _style stay null, so getType
     * gives Child and getStyle gives Table, and _enable stays false unless an enable attribute
     * says true. With a null node every field stays at its default.
     */
    private DisplayModel(Node node) {
        if (node != null) {
            _name = notNull(XMLHelper.getNodeValue(node, "name"));
            _description = notNull(XMLHelper.getNodeValue(node, "description"));
            _tooltip = notNull(XMLHelper.getNodeValue(node, "tooltip"));
            _drillClass = notNull(XMLHelper.getNodeValue(node, "drillClass"));
            _iconName = notNull(XMLHelper.getNodeValue(node, "iconName"));
            _actions = ObjectAction.getActions(node);

            populateAttributes(node);

            NodeList children = node.getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                // Child elements are handled in document order. A queries element replaces the
                // whole list, so query elements before it are lost, while those after it are
                // appended.
                if (children.item(i).getNodeName().equalsIgnoreCase("CustomValues")) {
                    NodeList custom = children.item(i).getChildNodes();
                    for (int zz = 0; zz < custom.getLength(); zz++) {
                        String name = custom.item(zz).getNodeName();
                        String value = custom.item(zz).getTextContent();

                        // The map exists as soon as a CustomValues element is seen, even if that
                        // element holds only whitespace.
                        if (_extValues == null) {
                            _extValues = new HashMap<String, String>();
                        }
                        // Skips the text nodes between elements, which DOM names #text. Each
                        // element's text content is stored under its tag name, and a repeated tag
                        // keeps the last value.
                        if (!name.equals("#text")) {
                            _extValues.put(name, value);
                        }
                    }
                } else if (children.item(i).getNodeName().equalsIgnoreCase("query")) {
                    addQuery(Query.getQuery(children.item(i)));
                } else if (children.item(i).getNodeName().equalsIgnoreCase("display")) {
                    // Children are built directly with the node constructor, so they bypass
                    // DisplayModelCache.
                    addChild(children.item(i));
                } else if (children.item(i).getNodeName().equalsIgnoreCase("queries")) {
                    setQueries(Query.getQueries(children.item(i)));
                }
            }
        }
    }

    public DisplayModel(String name, String description, String enable, String tip) {
        _name = notNull(name);
        _description = notNull(description);
        _tooltip = notNull(tip);
        _enable = Boolean.parseBoolean(notNullBoolean(enable));
        _type = "";
        _style = "";
    }

    /**
     * node must be an Element, since it is cast. Only type, style, id and enable are mapped to
     * fields. Every other attribute, sharedId included, goes into _extAttrs with its raw value,
     * and toXML writes it back.
     */
    public void populateAttributes(Node node) {
        NamedNodeMap attrs = ((Element) node).getAttributes();
        Node n = null;
        for (int i = 0; i < attrs.getLength(); i++) {
            n = attrs.item(i);
            if (n.getNodeName().equals("type")) {
                _type = notNull(XMLHelper.getAttributeNode(node, "type"));
            } else if (n.getNodeName().equals("style")) {
                _style = notNull(XMLHelper.getAttributeNode(node, "style"));
            } else if (n.getNodeName().equals("id")) {
                _id = notNull(XMLHelper.getAttributeNode(node, "id"));
            } else if (n.getNodeName().equals("enable")) {
                _enable = Boolean.parseBoolean(notNullBoolean(XMLHelper.getAttributeNode(node, "enable")));
            } else {
                if (_extAttrs == null) {
                    _extAttrs = new HashMap<String, String>();
                }
                _extAttrs.put(n.getNodeName(), n.getNodeValue());
            }

        }
    }

    /**
     * Not cached: with no explicit connection, each call asks Connections by name, and any
     * exception gives null.
     */
    public Connection getConnection() {
        Connection conn = _conn;
        if (conn == null) {
            try {
                conn = Connections.getInstance().getConnection(_connName);
            } catch (Exception ex) {
            }

        }
        
        return conn;
    }

    /**
     * Compares by identity, so setting the same object again does nothing. A change refreshes the
     * database version and recurses into each child.
     */
    public void setConnection(Connection conn) {
        if (_conn != conn) {
            _conn = conn;
            setDbVersion(conn);
            if (hasChildren()) {
                for (DisplayModel d : getChildren()) {
                    d.setConnection(conn);
                }
            }
        }
    }

    /**
     * Maps null and the literal text null to "". This is how values that toXML wrote as null come
     * back empty.
     */
    public String notNull(String value) {
        if (value == null || value.equals("null"))
            return "";
        else
            return value;

    }

    /**
     * parseBoolean is true only for true in any letter case, so null, the text null and anything
     * else mean false.
     */
    public String notNullBoolean(String value) {
        if (value == null || value.equals("null"))
            return "false";
        else
            return value;

    }

    public void setActions(ArrayList<ObjectAction> actions) {
        _actions = actions;
    }

    public ArrayList<ObjectAction> getActions() {
        return _actions;
    }

    public String getConnName() {
        return _connName;
    }
    
    /**
     * A new name drops any explicit connection, so getConnection looks up the new name. The change
     * also recurses into the children.
     */
    public void setConnName(String name) {

        if (ModelUtil.areDifferent(_connName, name)) {
            _connName = name;
            _conn = null;
            if (hasChildren()) {
                for (DisplayModel d : getChildren()) {
                    d.setConnName(name);
                }
            }
        }
    }

    private Version getDbVersion() {
        return dbVersion;
    }

    private void setDbVersion(Connection conn) {
        dbVersion = conn != null ? DBUtil.getDbVersion(conn) : null;
    }

    public Boolean getEnable() {
        return _enable;
    }

    public void setEnable(String enable) {
        _enable = Boolean.parseBoolean(enable);
    }
    public void setEnable(Boolean enable) {
        _enable = enable;
    }
    
    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public String getDescription() {
        return _description;
    }

    public void setDescription(String description) {
        _description = description;
    }

    public String getToolTip() {
        return _tooltip;
    }

    public void setToolTip(String tooltip) {
        _tooltip = tooltip;
    }
    
    /**
     * Loaded lazily once an icon name is set. If the lookup gives null, it is tried again on the
     * next call.
     */
    public Icon getIcon() {
        if(_iconName!=null && _icon==null) {
            _icon = RaptorImage.getIcon(_iconName);
        }
        return _icon;
    }

    public String getDrillClass() {
        return _drillClass;
    }

    public void setDrillClass(String drillClass) {
        _drillClass = drillClass;
    }

    /**
     * The Child default applies only to null, which the node constructor leaves when there is no
     * type attribute. An empty string is returned as it is.
     */
    public String getType() {
        if (_type == null) {
            return "Child";
        }
        return _type;
    }

    public void setType(String type) {
        _type = type;
    }

    public String getStyle() {
        if (_style == null) {
            return "Table";
        }
        return _style;
    }

    public boolean isChild() {
        return getType().equals("Child");
    }

    public void setStyle(String style) {
        _style = style;
    }

    public List<Query> getQueries() {
        return _queries;
    }

    public void setQueries(List<Query> queries) {
        _queries = queries;
    }

    /**
     * Creates the list lazily. After setQueries, new queries are added to the list that was passed
     * in.
     */
    public void addQuery(Query query) {
        if (_queries == null) {
            _queries = new ArrayList<Query>();
        }
        _queries.add(query);
    }

    public List<Bind> getQueriesBinds() {
        return _queriesBinds;
    }

    public void setQueriesBinds(List<Bind> binds) {
        _queriesBinds = binds;
    }

    public HashMap<String, Object> getQueriesBindMap() {
        return _queriesBindMap;
    }

    public void setQueriesBindMap(HashMap<String, Object> binds) {
        _queriesBindMap = binds;
    }

    
    public List<DisplayModel> getChildren() {
        return _children;
    }

    public boolean hasChildren() {
        return (_children != null && _children.size() > 0);
    }

    public void setChildren(List<DisplayModel> children) {
        _children = children;
    }

    public void addChild(DisplayModel child) {
        if (_children == null) {
            _children = new ArrayList<DisplayModel>();
        }
        _children.add(child);
    }

    public void addChild(Node node) {
        if (_children == null) {
            _children = new ArrayList<DisplayModel>();
        }
        DisplayModel child = new DisplayModel(node);
        _children.add(child);
    }

    /**
     * A query passes unless the database version is known and lies outside the query's inclusive
     * bounds. A minimum above the database version, or a maximum below it, gives false. With no
     * connection set, every query passes.
     */
    private boolean checkVersion(Query query) {
        Version minver = query.getMinversion();
        Version maxver =query.getMaxversion();
        if (dbVersion != null) {
            if (( minver != null && minver.compareTo(dbVersion) > 0) ||
               (maxver != null && maxver.compareTo(dbVersion) < 0)) {
                return false;
            }
        }
        return true;
    }

    
    /**
     * Sets and propagates the connection first, then chooses among _queries.
     */
    public Query getQuery(Connection dbConn) {
        setConnection(dbConn);
        return getQuery();
    }
    
    /**
     * Passes the _conn field, not getConnection(), so a model given only a connection name hands
     * QueryUtils a null connection.
     */
    public Query getQuery() {
        return QueryUtils.getQuery(_queries, _conn);       
    }

    /**
     * Returns idx tab characters: 2 gives two tabs, and zero or a negative value gives an empty
     * string.
     */
    public String getIndent(int idx) {
        String indent = "";
        for (int i = 0; i < idx; i++) {
            indent += "\t";
        }
        return indent;
    }

    public String toXML(int indent) {
        return toXML(new StringBuffer(), indent).toString();
    }

    /**
     * & is replaced first so the entities added by the later replacements are not escaped again;
     * a<b&c becomes a&lt;b&amp;c. Null passes through and is appended as the text null.
     */
    private static String escapeXml(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Attribute and CustomValues values are written XML-escaped, while the four text elements go
     * in CDATA. A null id is written as id="null", which notNull reads back as "".
     */
    public StringBuffer toXML(StringBuffer sb, int indent) {
        sb.append(getIndent(indent) + "<display");
        // id, type and style are written unescaped. A null type or style comes out as the text
        // null, which populateAttributes turns into "", so after a round trip getType returns ""
        // instead of Child.
        sb.append(" id=\"" + _id + "\"");
        sb.append(" type=\"" + _type + "\"");
        sb.append(" style=\"" + _style + "\"");
        sb.append(" enable=\"" + getEnable() + "\"");
        // HashMap iteration order, so the order of these attributes in the output is not fixed.
        if (_extAttrs != null) {
            for (String s : _extAttrs.keySet()) {
                sb.append(" " + s + "=\"" + escapeXml(_extAttrs.get(s)) + "\"");
            }
        }
        sb.append(">\n");
        // CDATA keeps markup characters in these four values literal.
        sb.append(getIndent(indent + 1) + "<name><![CDATA[" + _name + "]]></name>\n");
        sb.append(getIndent(indent + 1) + "<description><![CDATA[" + _description + "]]></description>\n");
        sb.append(getIndent(indent + 1) + "<tooltip><![CDATA[" + _tooltip + "]]></tooltip>\n");
        sb.append(getIndent(indent + 1) + "<drillclass><![CDATA[" + _drillClass + "]]></drillclass>\n");

        if (_extValues != null) {
            sb.append(getIndent(indent + 1) + "<CustomValues>\n");
            for (String s : _extValues.keySet()) {
                sb.append(getIndent(indent + 2) + "<" + s + ">" + escapeXml(_extValues.get(s)) + "</" + s + ">\n");
            }
            sb.append(getIndent(indent + 1) + "</CustomValues>\n");
        }

        // Queries come first, then children, then actions. Queries and children are one indent
        // level deeper than the display element, and children recurse through toXML(int).
        if (_queries != null) {
            for (Query q : _queries) {
                sb.append(q.toXML(indent + 1));
            }
        }

        if (_children != null) {
            for (DisplayModel d : _children) {
                sb.append(d.toXML(indent + 1));
            }
        }

        if (_actions != null) {
            for (ObjectAction a : _actions) {
                a.toXML(sb);
            }
        }

        sb.append(getIndent(indent) + "</display>\n");

        return sb;
    }

    /**
     * Returns null when no extra attribute was ever read or set. getExtValues differs: it creates
     * an empty map on demand.
     */
    public HashMap<String, String> getExtAttributes() {
        if (_extAttrs != null) {
            return _extAttrs;
        }
        return null;
    }

    public void setExtAttributes(HashMap<String, String> attrs) {
        _extAttrs = attrs;
    }

    public HashMap<String, String> getExtValues() {
        if (_extValues == null) {
            _extValues = new HashMap<String, String>();
        }
        return _extValues;
    }

    public void setExtValues(HashMap<String, String> values) {
        _extValues = values;
    }

    /**
     * Deep copy through the XML text: the result gets new query, child and action objects parsed
     * from toXML. It gets no connection, connection name, database version, bind data or icon
     * name, since toXML does not write them, and it is not put in DisplayModelCache.
     */
    @Override
    public DisplayModel clone() {
        DOMParser parser = new DOMParser();
        // Dropping whitespace keeps the indentation text out of the parsed tree.
        parser.setPreserveWhitespace(false);
        try {
            parser.parse(new StringReader(this.toXML(0)));
        } catch (XMLParseException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        XMLDocument document = parser.getDocument();
        // The first child of the document is the display root element written by toXML(0).
        Node node = document.getChildNodes().item(0);
        return new DisplayModel(node);
    }

    public String getID() {
        return _id;
    }

    public void setID(String id) {
        _id = id;
    }

    public void setIconName( String _iconName ) {
        this._iconName = _iconName;
    }

    public String getIconName() {
        return _iconName;
    }
}
