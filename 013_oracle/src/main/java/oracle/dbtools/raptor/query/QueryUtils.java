/*
 * Builds query, bind and column objects from XML nodes and picks which of several alternative
 * queries suits a given database connection. getQueries builds every child query element, appends
 * the node-level binds, columns and optional binds to each one, and caches the list under the
 * node's id. getQuery(Node) looks in QueryCache by sharedId and then by id before building a new
 * Query. getQuery(List, Connection) keeps the queries whose version range fits the connection and
 * favours the highest minimum version; if more than one remains, it tests their required objects
 * while holding the connection lock.
 */
package oracle.dbtools.raptor.query;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.dbtools.raptor.utils.XMLHelper;
import oracle.javatools.util.ModelUtil;
import oracle.javatools.util.Version;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.parser.v2.XMLParseException;
import oracle.xml.parser.v2.XSLException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class QueryUtils {

	private static Logger LOGGER = Logger.getLogger(QueryUtils.class.getName());
	
	public static List<Bind> getNodeBinds(Node node) {
		return getNodeBinds(node,"binds");		
	}
		
	/**
	 * A missing path child gives an empty list. Each bind child becomes a Bind built from its id
	 * attribute and its type, prompt, value and tooltip children. sortable and filterable are true
	 * only when the attribute reads "true" in any case; Boolean.parseBoolean returns false for
	 * null.
	 */
	public static List<Bind> getNodeBinds(Node node, String path) {
		List<Bind> binds=new ArrayList<Bind>();
		Node bindsNode=XMLHelper.getChildNode(node, path);
		if (bindsNode==null)
			return binds;
		XMLNode[] children=XMLHelper.getChildNodes(bindsNode, "bind");
		for (XMLNode child : children) {
			String name=XMLHelper.getAttributeNode(child,"id");
			String type=XMLHelper.getNodeValue(child, "type");
			String prompt=XMLHelper.getNodeValue(child, "prompt");
			String value=XMLHelper.getNodeValue(child, "value");
			String tooltip=XMLHelper.getNodeValue(child, "tooltip");
			Bind oBind=new Bind(name,type,prompt,value,tooltip);
			oBind.setSortable(Boolean.parseBoolean(XMLHelper.getAttributeNode(child,"sortable")));
			oBind.setFilterable(Boolean.parseBoolean(XMLHelper.getAttributeNode(child,"filterable")));
			binds.add(oBind);			
		}		
		return binds;
	}
	
	/**
	 * A non-empty id replaces whatever the sharedId lookup found, even when id is not cached. For
	 * example, if sharedId A is cached and id B is not, ret becomes null and a fresh Query is
	 * built from the node. A query found by id is rebuilt from this node in place.
	 */
	public static Query getQuery(Node node){
		Query ret = null;
		String refId = XMLHelper.getAttributeNode(node, "sharedId");
		if(refId != null && !refId.equals("")){
			ret = QueryCache.getQuery(refId);
		}
		String id = XMLHelper.getAttributeNode(node, "id");
		if (id != null && !id.equals("")) {
			ret = QueryCache.getQuery(id);
			if(ret != null){
				ret.buildQuery(node);
			}
		}
		if(ret == null) {
			ret = new Query(node);
		}
		return ret;
	} 
	
	
	public static List<Column> getNodeCols(Node node) {
		List<Column> cols=new ArrayList<Column>();
		Node colsNode=XMLHelper.getChildNode(node, "columns");
		if (colsNode==null)
			return cols;
		XMLNode[] children=XMLHelper.getChildNodes(colsNode, "column");	
		for (XMLNode child : children) {
			String name=XMLHelper.getNodeValue(child, "colName");
			// Only columns whose colName still passes ModelUtil.hasLength after trimming are
			// added.
			if (name!=null) name=name.trim();
			if (ModelUtil.hasLength(name)) {
				String onclick=XMLHelper.getAttributeNode(child,"onClickClass");
				String align=XMLHelper.getAttributeNode(child,"hAlign");
				String vAlign=XMLHelper.getAttributeNode(child,"vAlign");
				String format=XMLHelper.getAttributeNode(child,"colFormat");
				Column oCol=new Column(name,align,vAlign,format);
				oCol.setType(XMLHelper.getNodeValue(child, "type"));
				oCol.setID(XMLHelper.getAttributeNode(child, "id"));
				oCol.setSortable(Boolean.parseBoolean(XMLHelper.getAttributeNode(child,"sortable")));
				oCol.setFilterable(Boolean.parseBoolean(XMLHelper.getAttributeNode(child,"filterable")));
				cols.add(oCol);
					
			}			
		}		
		return cols;
	}
	
	/**
	 * Returns null for a null node. A list found by sharedId is returned as stored: no globals are
	 * appended and it is not cached again.
	 */
	public static List<Query> getQueries(Node node) {
		List<Query> ret = null;

		if( node!=null){
	
			String shareId = XMLHelper.getAttributeNode(node, "sharedId");
			
			if(shareId != null && !shareId.equals("")){
				ret = QueryCache.getQueries(shareId);
			}
			
			if(ret == null){
				ret = new ArrayList<Query>();
						
				XMLNode[] children = XMLHelper.getChildNodes(node, "query");
				for (XMLNode child : children) {
					Query qObject=Query.getQuery(child);
					ret.add(qObject);
				}
				List<Bind> globalBinds = getNodeBinds(node);
				List<Column> globalCols = getNodeCols(node);
				List<Bind> globalOptionalBinds = getNodeBinds(node,"optionalBinds");
				
				// Add Global to each children being served back.
				for(Query q: ret){
					for (Bind b: globalBinds){
						q.addBind(b);
					}
					for (Column c: globalCols){
						q.addColumn(c);
					}
					for (Bind b: globalOptionalBinds){
						q.addOptionalBind(b);
					}
				}
				
				// The list is cached only after the globals have been appended. Without an id,
				// nothing is cached and the next call builds the list again.
				String id = XMLHelper.getAttributeNode(node, "id");
				if (id != null && !id.equals("")) {
					QueryCache.putQuery(id,ret);
				}		
			}
		}
		
		return ret;
	}
	
	
	/**
	 * Only valid for this version.
	 */
	public static Query getQuery(List<Query> queries, String connName) {
	
		Query result = null;
		try
		{
			// Any failure, including a failed connection lookup, is passed to ExceptionHandler and
			// the method returns null.
			result = getQuery(queries, Connections.getInstance().getConnection(connName));
		}
		catch (Exception e)
		{
			ExceptionHandler.handleException(e);
		}

		return result;
	}

	/**
	 * Orders versions with null before any non-null version; two nulls compare equal. For example,
	 * compare(null, v) returns -1.
	 */
	private static class VersionComp implements Comparator<Version> {

		@Override
		public int compare(Version v1, Version v2) {
			if (v1==null) return (v2==null)?0:-1;
			return (v2==null)?1:v1.compareTo(v2);
		}
		
	}
	
	/**
	 * The first query that passes the connection's version check seeds the candidate list. A later
	 * query with a higher minimum version replaces the entries it beats; one with an equal minimum
	 * is added beside them; one with a lower minimum is ignored, since neither branch fires. For
	 * example, mins 10 then 11 give [the 11 query], while mins 11 then 10 also give [the 11
	 * query].
	 */
	public static Query getQuery(List<Query> queries, Connection conn) {

		Query ret = null;
		
		// Check Min and Max Version are in there...
		
		ArrayList<Query> validForVersion = new ArrayList<Query>();
		for(Query q:queries){
			if(DBUtil.checkVersion(conn, q.getMaxversion(), q.getMinversion())){
				// Check if we already have the same min version in the array
				List<Query> check = (List<Query>) validForVersion.clone();
				Comparator comp = new VersionComp();
				for(Query q1:check){

					if(comp.compare(q.getMinversion(),q1.getMinversion()) == 1){									
						validForVersion.remove(q1);
						if(!validForVersion.contains(q))
							validForVersion.add(q);
					}else if(comp.compare(q.getMinversion(),q1.getMinversion()) == 0){
						// Among equal minimum versions, queries with required objects go to the
						// front and the others to the end.
						if(q.getRequiredObjects() != null){
							// Has RequiredObjects, special access,need to add at front
							validForVersion.add(0,q);
						}else{
							validForVersion.add(q);
						}
						
					}
				}
				if(validForVersion.size() == 0){
					validForVersion.add(q);
				}		
			}
		}
				
		// A single candidate is returned without touching the database. Zero or several candidates
		// go on to the access check.
		if (validForVersion.size() == 1) {
			return validForVersion.get(0);
		}
			
		else {
			// Check if not oracle user and has dba_ access...
			ret = checkNonOracleAccess(conn, validForVersion);
		}
			
		return ret;
	}

	/**
	 * If the lock is not obtained, it returns null without running any probe. For each query with
	 * required objects, it runs "select 1 from X where 1=2" for every object; this returns no rows
	 * but raises SQLException when X cannot be read, which fails that query. The last query whose
	 * objects all pass wins. A query with no required objects is taken only while nothing has been
	 * chosen, so [B(none), A(ok)] gives A and [A(ok), B(none)] also gives A.
	 */
	private static Query checkNonOracleAccess(Connection conn,
			ArrayList<Query> validForVersion) {
		Query ret = null;
		if(Connections.getInstance().lock(conn)){
			try{
		for(Query q:validForVersion){
			if(q.getRequiredObjects() != null){
				Statement stmt = null;
				boolean ok = true;
				for(String s:q.getRequiredObjects()){
					String sql = "select 1 from " + s + " where 1=2";
					try{
						stmt = conn.createStatement();
						stmt.execute(sql);
					}catch(SQLException e){
						ok=false;
						LOGGER.info(s + ":Not Found");
						break;
					}finally{
						if(stmt != null){
							try{
								stmt.close();
							} catch (Exception e) { }
						}
					}
				}
				if(ok){
					ret = q;
				}
			}else{
				if(ret == null)
				ret=q;
			}
		}
		}finally{
			// Releases the lock in finally, so it is freed even when a probe throws an unchecked
			// exception.
			Connections.getInstance().unlock(conn);
		}
		}
		return ret;
	}

	/**
	 * Each required object must read owner.name; its two parts become a bind pair in one OR'd
	 * count over all_objects. For example, SYS.DBA_USERS and SYS.DBA_ROLES give four binds, and
	 * the query is chosen only when the count equals 2.
	 */
	private static Query checkOracleAccess(Connection conn,
			ArrayList<Query> validForVersion) {
		Query ret = null;
		for(Query q:validForVersion){
			if(q.getRequiredObjects() != null){
				StringBuilder sql = new StringBuilder("select count(1) from all_objects where ");
				ArrayList<String> binds = new ArrayList<String>();
				for (int i = 0; i < q.getRequiredObjects().size() ; i++){
					String obj =q.getRequiredObjects().get(i);
					String[] ownerName = obj.split("\\.");
					binds.add(ownerName[0]);
					binds.add(ownerName[1]);
					sql.append(" ( owner = ? and object_name = ? )");
					 if ((q.getRequiredObjects().size() - 1) > i){
					     sql.append(" \n or \n ");
					 } 
				}
				String retVal = DBUtil.getInstance().executeReturnOneCol(conn, sql.toString(),binds);
				if(q.getRequiredObjects().size() == Integer.parseInt(retVal)){
					ret = q;
				}
	    	}else{
	    		if(ret == null)
	    		    ret=q;
	    	}//required objects
	    } //validForVersion
		
		return ret;
	}
	
	
	
	/**
	 * Looks up the trimmed name first as a classpath resource and then as a file path. For each
	 * query element with a non-empty id, it writes "Loading:" plus the id to out and passes the
	 * element to getQuery, which caches or builds it. A failed write is logged and loading
	 * continues; parse, XPath and read errors are logged and end the load.
	 */
	public static void loadFile(String fileName,BufferedOutputStream out) {
	   	DOMParser parser = new DOMParser() ;
	    parser.setPreserveWhitespace(false);	    
		try {
			InputStream in=QueryUtils.class.getResourceAsStream(fileName.trim());
			if (in==null) {
				File f=new File(fileName.trim());
				if (f.exists()) {
					in=new FileInputStream(f);
				}
			}
			try {
				parser.parse(in);
			} finally {
				if (in!=null) in.close();
			}
	   	    XMLDocument document;
		    document = parser.getDocument();
		    NodeList nl=document.selectNodes("//query");
		    for (int i=0; i<nl.getLength(); i++) {
		    	XMLElement el=(XMLElement) nl.item(i);
		    	if (el.getAttribute("id")!=null && !el.getAttribute("id").equals("")) {
			    	LOGGER.info("Found:"+el.getNodeName()+ ":"+el.getAttribute("id")+"\n");
			    	try {
						out.write(("Loading:"+el.getAttribute("id")+"\n").getBytes());
					} catch (IOException e) {
						LOGGER.log(Level.WARNING,"loadFile",e);
					}			    	
			    	getQuery(el);
		    	}
		    }			
		} catch (XMLParseException e) {
			LOGGER.log(Level.WARNING,"loadFile",e);
		} catch (SAXException e) {
			LOGGER.log(Level.WARNING,"loadFile",e);
		} catch (IOException e) {
			LOGGER.log(Level.WARNING,"loadFile",e);
		} catch (XSLException e) {
			LOGGER.log(Level.WARNING,"loadFile",e);
		}
	}	
}
