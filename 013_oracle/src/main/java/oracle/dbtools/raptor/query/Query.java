/*
 * Holds one SQL query definition: its text, optional minimum and maximum versions, declared binds,
 * optional binds, display columns, hidden column names, required objects and a constrained flag.
 * buildQuery fills these from a DOM node through XMLHelper and QueryUtils, and toXML writes them
 * back as a query element. Several bind accessors compare the declared binds with the ones Parser
 * finds in the SQL text, and getBindValues can replace the declared list with the parsed one.
 */
package oracle.dbtools.raptor.query;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.utils.XMLHelper;
import oracle.javatools.util.ModelUtil;
import oracle.javatools.util.Version;

import org.w3c.dom.Node;

public final class Query {

    /**
     * Null means no lower bound; buildQuery sets it only when the minversion attribute has length.
     */
    private Version m_minversion;

    private Version m_maxversion;

    private String m_sql;

    private List<Column> m_cols;

    /**
     * The no-argument constructor starts this and the column list empty; the Node constructor
     * takes whatever lists QueryUtils returns.
     */
    private List<Bind> m_binds;
    
    /**
     * Stays null until setOptionalBinds or the first addOptionalBind.
     */
    private List<Bind> m_optBinds;

    private List<String> m_skipCols;
    
    /**
     * Read from the sql child's constrained attribute, and written back only when true.
     */
    private boolean m_constrained;
    
    /**
     * QueryCache stores a query under this ID and rejects a query whose ID is null.
     */
    String _id;
    
    /**
     * Null when the requiredAccessObjects attribute is absent; otherwise the comma-split pieces,
     * so "A,B" gives [A, B].
     */
    private ArrayList<String> _reqs;
    
    protected Query(final Node node) {
    	this.buildQuery(node);
    }
   

    /**
   * Constructor.
   */
   public Query() {
      m_binds = new ArrayList<Bind>();
      m_cols = new ArrayList<Column>();
   
   }
   
   /**
    * Returns the live list, or null.
    */
   public List<String> getRequiredObjects() {
   	return _reqs;
   }


    public void setMinversion(final Version minversion) {
        this.m_minversion = minversion;
    }

    public Version getMinversion() {
        return this.m_minversion;
    }

    public void setMaxversion(final Version maxversion) {
        this.m_maxversion = maxversion;
    }

    public Version getMaxversion() {
        return this.m_maxversion;
    }

    public void setSql(final String sql) {
        this.m_sql = sql;
    }

    public String getSql() {
        return this.m_sql;
    }
    
    public void setBinds(List<oracle.dbtools.raptor.query.Bind> binds) {
    	m_binds = binds;
    }
    
    /**
     * Maps each bind name to its raw value, and a later bind with the same name overwrites an
     * earlier one. Unlike getBindValues, the text NULL_VALUE is not converted.
     */
    public Map<String, Object> getBindMap() {
    	HashMap<String, Object> binds = new HashMap<String, Object>();
    	for (Bind b : m_binds) {
    		binds.put(b.getName(), b.getValue());
    	}
    	return binds;
    }
    
    /**
     * Example: declared binds A, B and C, and SQL using :A and :B. The parser finds 2, and 3 >= 2,
     * so this returns the declared A and B with their values. If the SQL used four distinct binds,
     * the parser's four new Bind objects are returned instead. When the SQL is null, the declared
     * list itself is returned.
     */
    public List<Bind> getBinds() {
    	if(m_sql == null) 
    		return m_binds;
      ArrayList<Bind> binds = oracle.dbtools.raptor.query.Parser.getInstance().getBinds(m_sql);
    	// Chooses by count alone; the names are compared only in the filtering branch.
    	if (m_binds.size() >= binds.size()) {
    		//keep only our binds that also appear in the sql
    		ArrayList<Bind> retBinds = new ArrayList<Bind>();
    		for (Bind rb : m_binds) {
    			for(Bind qb : binds ) {
    				if(qb.getName().equals(rb.getName())) {
    					retBinds.add(rb);
    					break;
    				}
    			}
    		}
    		return retBinds;
    	}
    	
    	return binds;
    }
    
/**
 * Like getBinds, but when the declared binds are at least as many as the parsed ones, the declared
 * list is returned whole, without filtering by the SQL.
 */
public List<Bind> getReportBinds() {
	ArrayList<Bind> binds = oracle.dbtools.raptor.query.Parser.getInstance().getBinds(m_sql);
	if (m_binds.size() >= binds.size()) {
		return m_binds;
	}//if
	
	return binds;
}    

    /**
     * An existing bind counts as a duplicate when its name has equal text.
     */
    public void addBind(Bind bind) {
    	if (m_binds==null)
    		m_binds = new ArrayList<Bind>();
    	
    	String name = bind.getName();
    	boolean found = false;
    	for (Bind b : m_binds) {
    		// The == test matches two null names or the same String object; equals covers equal
    		// text. Two binds with null names therefore count as duplicates.
    		if(b.getName() == name || (name != null && name.equals(b.getName()))) {
    			found = true;
    			break;
    		}
    	}
    	if (!found)
    		m_binds.add(bind);
    }
    
    public void setOptionalBinds(List<Bind> binds) {
      m_optBinds = binds;
    }
    
    public List<Bind> getOptionalBinds() {
      return m_optBinds;
    }

    /**
     * Same lazy creation and name check as addBind, applied to the optional list.
     */
    protected void addOptionalBind(Bind bind) {
      if(m_optBinds == null)
        m_optBinds = new ArrayList<Bind>();
      
      String name = bind.getName();
      boolean found = false;
      for(Bind b : m_optBinds) {
        if(b.getName() == name || (name != null && name.equals(b.getName()))) {
          found = true;
          break;
        }
      }
      if(!found)
        m_optBinds.add(bind);
    }

    
    public HashMap<String, Object> getBindValues() {
        HashMap<String, Object> bindVals = new HashMap<String, Object>();
        ArrayList<Bind> sqlBinds = oracle.dbtools.raptor.query.Parser.getInstance().getBinds(this.m_sql);
        
        // Side effect: with no declared binds, the field is replaced by the parsed list, so later
        // getBinds, getBindMap and toXML calls see those binds.
        if (this.m_binds.isEmpty())
          this.m_binds = sqlBinds;
        
        if(!this.m_binds.isEmpty()) {
        	for (int i=0; i < this.m_binds.size(); i++) {
        		String name = this.m_binds.get(i).getName();
        	    String value = this.m_binds.get(i).getValue();
        	    // Example: a value of "NULL_VALUE" maps to DBUtil.NULL_VALUE, while "10" or null
        	    // is stored unchanged.
        	    if (value != null && value.equals("NULL_VALUE")) {
        		    bindVals.put(name, DBUtil.NULL_VALUE);
        	    }
        	    else {
        	    	bindVals.put(name, value);
        	    }
        	}  
        } 
      
        return bindVals;
    }

    public void setCols(final List<Column> cols) {
        this.m_cols = cols;
    }
    
    public List<Column> getCols() {
     return this.m_cols;
    }
    
    /**
     * As with addBind, the IDs are compared by equal text.
     */
    protected void addColumn(Column col) {
      // As with addBind, two columns whose IDs are both null count as duplicates, so only the
      // first of them is added.
      if(m_cols == null)
        m_cols = new ArrayList<Column>();
      
      String id = col.getID();
      boolean found = false;
      for(Column c : m_cols) {
        if(c.getID() == id || (id != null && id.equals(c.getID()))) {
          found = true;
          break;
        }
      }
      if(!found)
        m_cols.add(col);
    }
    
    /**
     * Keyed by column name, not ID, so a later column with the same name replaces an earlier one
     * in the map.
     */
    public HashMap getColValues() {
      HashMap<String, Object> colVals = new HashMap<String, Object>();
      if(m_cols.isEmpty())
        return colVals;
      
      for(int i = 0; i < m_cols.size(); i++) {
        String name = m_cols.get(i).getName();
        colVals.put(name, m_cols.get(i));
      }
        
      return colVals;
    }
    
    public void buildQuery(Node node) {
    	
    	  setID(XMLHelper.getAttributeNode(node, "id"));

        
    	  // Version, SQL text and required objects are assigned only when present, so calling
    	  // buildQuery on a filled query leaves the earlier values where the node lacks them.
    	  String min  = XMLHelper.getAttributeNode(node, "minversion"); 
          if (ModelUtil.hasLength(min))
        	  setMinversion(new Version(min));  
    	  
          String reqs = XMLHelper.getAttributeNode(node, "requiredAccessObjects"); 
          if (reqs != null) {
        	  _reqs = new ArrayList<String>();
        	  Collections.addAll(_reqs, reqs.split(","));
          }
          
          String max = XMLHelper.getAttributeNode(node, "maxversion");
          if (ModelUtil.hasLength(max))
            setMaxversion(new Version(max));
          String sql = XMLHelper.getNodeValue(node, "sql");
          if (sql != null)
             setSql(sql);
           
          // parseBoolean yields true only for the text true in any letter case, and false for
          // anything else, including null.
          setConstrained( Boolean.parseBoolean(XMLHelper.getAttributeNode(XMLHelper.getChildNode(node, "sql"), "constrained")) );
          
          List<Bind> binds =  QueryUtils.getNodeBinds(node); 
          setBinds(binds);
          
          List<Column> cols = QueryUtils.getNodeCols(node); 
          setCols(cols);
          
          String skipCols = XMLHelper.getNodeValue(node, "nodisplay");
          setSkipCols(skipCols);
          
          List<Bind> optBinds = QueryUtils.getNodeBinds(node, "optionalBinds");
          setOptionalBinds(optBinds);
    }
    
    public void setSkipCols(String skipCols) {
 	   // split drops trailing empty strings: "A,B," gives [A, B], while "" gives [""]. A query
 	   // without a nodisplay element (null) skips no columns.
 	   String[] cols = skipCols != null ? skipCols.split(",") : new String[0];
 	   // Copied into a new list so the list setter receives a plain ArrayList.
 	   List<String> colArr = new ArrayList<String>();
 	   for (int i=0; i < cols.length; i++) {
 		   colArr.add(cols[i]);
 	   }
 	   setSkipCols(colArr);
    }

    
    public void setSkipCols(List<String> skipCols) {
 	   this.m_skipCols = skipCols;
    }
    
    
    public List<String> getSkipCols() {
 	   return this.m_skipCols;
    }
    
    public boolean isConstrained() {
    	return m_constrained;
    }

    public void setConstrained(boolean b) {
      m_constrained = b;
    }
   
    /**
     * Example: 2 gives "\t\t"; 0 or a negative number gives an empty string.
     */
    public String getIndent(final int idx) {
        String indent = "";
        for (int i = 0; i < idx; i++) {
            indent += "\t";
        }
        return indent;
    }

    
   /**
    * Writes the ID, versions, required objects, SQL, constrained flag, binds, optional binds,
    * columns and hidden columns.
    */
   public String toXML(final int indent) {
      final StringBuilder sb = new StringBuilder();

     // Each attribute is written only when its value is non-null.
     sb.append(getIndent(indent) + "<query");

     if (_id != null) {
         sb.append(" id=\"" + _id + "\"");
     }

     if (this.m_minversion != null) {
         sb.append(" minversion=\"" + this.m_minversion + "\"");
     }

     if (this.m_maxversion != null) {
         sb.append(" maxversion=\"" + this.m_maxversion + "\"");
     }
     if (_reqs!= null) {
    	 // Joins the objects with commas, so [A, B] becomes "A,B"; an empty list gives an empty
    	 // attribute.
    	 StringBuilder objs = new StringBuilder();
    	 for (String s : _reqs) {
    		 objs.append(s);
    		 objs.append(",");
    	 }
    	 // drop the trailing comma
    	 if (objs.length() > 0) {
    		 objs.deleteCharAt(objs.length() - 1);
    	 }
    	 sb.append(" requiredAccessObjects=\"" + objs + "\"");
     }  
     sb.append(">\n");

     // The sql element is always written, with the text in CDATA.
     sb.append(getIndent(indent+1) + "<sql" + (m_constrained ? " constrained=\"true\"" : "") + "><![CDATA[" + this.m_sql + "]]></sql>\n");

     // Each section below is left out when its list is empty; the optional-bind and hidden-column
     // lists are also checked for null.
     if (this.m_binds.size() > 0) {
         sb.append(getIndent(indent+1) + "<binds>\n");
         for (Bind bind : this.m_binds) {
             sb.append(bind.toXML(indent + 2));
         }

         sb.append(getIndent(indent+1) + "</binds>\n");
     }

     if (this.m_optBinds != null && this.m_optBinds.size() > 0) {
         sb.append(getIndent(indent+1) + "<optionalBinds>\n");
         for (Bind bind : this.m_optBinds) {
             sb.append(bind.toXML(indent + 2));
         }

         sb.append(getIndent(indent+1) + "</optionalBinds>\n");
     }

     if (this.m_cols.size() > 0) {
         sb.append(getIndent(indent+1) + "<columns>\n");
         for (Column col : this.m_cols) {
             sb.append(col.toXML(indent + 2));
         }

         sb.append(getIndent(indent+1) + "</columns>\n");
     }

     // Joined with commas, so [A, B] becomes A,B, the form setSkipCols(String) splits again.
     if (this.m_skipCols != null && this.m_skipCols.size() > 0) {
         StringBuilder skip = new StringBuilder();
         for (String s : this.m_skipCols) {
             if (skip.length() > 0) {
                 skip.append(",");
             }
             skip.append(s);
         }
         sb.append(getIndent(indent+1) + "<nodisplay>" + skip + "</nodisplay>\n");
     }

     sb.append(getIndent(indent)+"</query>\n");
     return sb.toString();
   }
   
   public String getID() {
   	return _id;
   }
   
   public void setID(String id) {
   	_id = id;
   }

   /**
    * Both static factories hand the node straight to QueryUtils.
    */
   public static Query getQuery(Node node) {
		return QueryUtils.getQuery(node);
  }
    
    public static List<Query> getQueries(Node node) {
 	   return QueryUtils.getQueries(node); 
    }
}
