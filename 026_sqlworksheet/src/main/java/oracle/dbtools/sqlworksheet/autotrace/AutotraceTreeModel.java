package oracle.dbtools.sqlworksheet.autotrace;

import java.awt.Color;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import oracle.dbtools.sqlworksheet.SQLWorksheetArb;
import oracle.ide.controls.AbstractTreeTableModel;
import oracle.ide.controls.TreeTableModel;

/**
 * Tree-table model over one execution plan read from v$sql_plan_statistics_all, with extra pseudo
 * nodes for predicates, projection and other_xml.
 */
public class AutotraceTreeModel extends AbstractTreeTableModel {

	
	/**
	 * Static and replaced by every constructor call, so all instances share the last column list,
	 * and AutotraceTreeNode.getValue reads it too.
	 */
	static List<String> columns;

	public AutotraceTreeModel() {
	    super(new AutotraceTreeNode("..."));
	    columns = AutotracePane.displayedColumns();
	}

	public void setConnection(Connection conn) {
		_conn = conn;
	}

	public Connection getConnection() {
		return _conn;
	}

	/**
	 * Trims the statement and drops a final ';' unless it ends in the word END; (any case), e.g.
	 * "select 1 from dual;" becomes "select 1 from dual" but "begin null; end;" is kept.
	 */
	public void setStatement(String strStmt) {
		String sqlStmt = strStmt.trim();
		
		// Remove ';' if present and not an anonymous block
		if (sqlStmt.endsWith(";")) {
			String sqlStmtUp = sqlStmt.toUpperCase();
			if (!sqlStmtUp.matches("(?s)(.*[^\\w$#])?END;")) {
				// endsWith(";") was checked, so lastIndexOf finds the final character.
				sqlStmt = sqlStmt.substring(0, sqlStmt.lastIndexOf(";"));
			}
		}
		
		_strStmt = sqlStmt;
	}

	public void reset() {
	    AutotraceTreeNode rootNode = new AutotraceTreeNode();
	    rootNode.id = "0";
	    rootNode.operation = "...";
	    
	    root = rootNode;
		fireTreeStructureChanged(this, new TreeNode[] {(TreeNode)root}, null, null);
	}
	
	/**
	 * Builds the tree from the plan rows of one statement and child cursor, then fires a structure
	 * change. A SQLException becomes a RuntimeException and no event is fired.
	 */
	public void reload( String sqlId, String childNo, Connection conn ) {
	    Map<String, Object> ht = new HashMap<String, Object>();
	    PreparedStatement stmt = null;
	    
		try {
			stmt = conn.prepareStatement( "select * from v$sql_plan_statistics_all \n" +
			                                                "where hash_value = ? and child_number = ?" );
			
			DatabaseMetaData metaData = conn.getMetaData();
			metaData.getDatabaseMajorVersion();
			
			
			stmt.setString(1, sqlId);
			stmt.setString(2, childNo);
		    ResultSet rs = stmt.executeQuery();

		    // Create top root node 0 to list all child nodes
		    AutotraceTreeNode rootNode = new AutotraceTreeNode();
		    rootNode.id = "0";
		    ht.put( rootNode.id, rootNode);
		    // Under key "0" the root is the parent for rows whose parent_id is "0".
		    root = rootNode;
		    
		    // Create all nodes and associate with the parents
			while( rs.next() ){
				AutotraceTreeNode node = new AutotraceTreeNode();
				
			    node.id = rs.getString("id");
			    String parentId = rs.getString("parent_id");
			    
			    node.operation = rs.getString("operation");
			    node.objectName = rs.getString("object_name");
			    node.options = rs.getString("options");
			    node.cardinality = rs.getString("cardinality");
			    node.cost = rs.getString("cost");
				
			    node.rows = rs.getString("last_output_rows");
			    node.gets = rs.getString("last_cr_buffer_gets");
			    node.time = rs.getString("last_elapsed_time");
			    
			    
				String aPredicates = null;
				String fPredicates = null;
				String projection = null;
				String xml = null;
			    // These columns are read in order; the first failure leaves it and all later ones
			    // null, while earlier values are kept.
			    try {
			    	aPredicates = rs.getString("access_predicates");
			    	fPredicates = rs.getString("filter_predicates");
			    	projection = rs.getString("projection");
			    	// if clob prepare and read the clob stream
			    	Clob clob = rs.getClob("other_xml");
			    	if (clob != null) {
			    		xml = clob.getSubString(1,(int) clob.length());
			    	}
				} catch (SQLException e) {
					// Optional columns that cannot be read are skipped
				}

			    ht.put( node.id, node );
			    // parent_id is looked up in ht, so a parent row must come before its children;
			    // a row whose parent is not found is attached to the root.
			    AutotraceTreeNode parent = (AutotraceTreeNode) ht.get(parentId);
			    if (parent == null) {
			        parent = rootNode;
			    }
			    parent.add(node);
			    
			    // Add additional pseudo nodes
				if( aPredicates != null  && AutotracePane.showPredicates()){
					AutotraceTreeNode pred = new AutotraceTreeNode();
					pred.operation = SQLWorksheetArb.getString(SQLWorksheetArb.ACCESS_PREDICATES);
					pred.color = new Color(0xAA);
					pred.isSpanned = true;
					node.add(pred);
					// Double quotes are stripped before splitting, so quoted identifiers appear
					// bare.
					predicates(pred, aPredicates.replaceAll("\"", ""));
				}
					
				if( fPredicates != null  && AutotracePane.showPredicates()){
					AutotraceTreeNode pred = new AutotraceTreeNode();
					pred.operation = SQLWorksheetArb.getString(SQLWorksheetArb.FILTER_PREDICATES);
					pred.color = new Color(0xAA);
					pred.isSpanned = true;
					node.add(pred);
					predicates(pred, fPredicates.replaceAll("\"", ""));
				}
				
				if( projection != null && AutotracePane.showProjection()) {
					AutotraceTreeNode p = new AutotraceTreeNode();
					p.operation = SQLWorksheetArb.getString(SQLWorksheetArb.PROJECTON);
					p.color = new Color(0x5511);
					p.isSpanned = true;
					node.add(p);
					projection(p, projection.replaceAll("\"", ""));
				}
				
				if( xml != null && AutotracePane.showOtherXML()) {
					// other_xml nodes hang under the root, not under the current plan row.
					parseXML(rootNode, xml.replaceAll("\"", ""));
				}
			    
			}
			
		    rs.close();
		    stmt.close();
		    
		} catch( SQLException e ){
			throw new RuntimeException("No data in v$sql_plan_statistics_all");
		} finally {
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException e) {
					// ignore
				}
			}
		}
		
		fireTreeStructureChanged(this, new TreeNode[] {(TreeNode)root}, null, null);
	}

	public String getStatement() {
		return _strStmt;
	}

	protected Connection _conn = null;
	protected String _strStmt = null;

	// TreeTableModel interface

	public int getChildCount(Object parent) {
		return ((DefaultMutableTreeNode)parent).getChildCount();
	}

	public Object getChild(Object parent, int idx) {
		return ((DefaultMutableTreeNode)parent).getChildAt(idx);
	}

	public int getColumnCount() {
		return columns.size();
	}

	public String getColumnName(int column)	{
		return columns.get(column);
	}

	public Class getColumnClass(int column)	{
		// TreeTableModel.class marks column 0 as the tree column.
		return column == 0 ? TreeTableModel.class : String.class;
	}

	public Object getValueAt(Object node, int column) {
		return ((AutotraceTreeNode)node).getValue(column);
	}
	
	/*
	 * returns minimum bracket level in the expression
	 */
	private static int minLevel( String text ){
		int minLevel = 0;
		int level = 0;
		for( int i = 0; i < text.length(); i++ ){
			if( text.charAt(i) == '(' )
				level++;
			else if ( text.charAt(i) == ')' )
				level--;
			
			if( level < minLevel ){
				minLevel = level;
			}
		}
		
		return minLevel;
	}

	/*
	 * Splits and/or branch if they are in 0 level. Inner ands and ors relative to brackets are not split
	 */
	static public void predicates(AutotraceTreeNode node, String text ) {
		String expr = text.trim();
		
		// Check if enclosed in parenthesis
		if( expr.startsWith("(") && expr.endsWith(")")){
			String truncExpr = expr.substring(1, expr.length() - 1);
			
			// truncExpr example: "ID" IS NOT NULL)  AND "ID" IS NOT NULL) OR "ID" IS NOT NULL))
			if( minLevel(truncExpr) >= 0 ){
				predicates(node, truncExpr);
				return;
			}
		}
		
		StringTokenizer st = new StringTokenizer(expr, "() ", true);
		List<String> nodes = new ArrayList<String>();
		
	    int last = 0;
	    int pos = 0;
	    boolean orCase = false;
	    int parenthesis = 0;
	    
	    while( st.hasMoreTokens() ){
	    	String token = st.nextToken();
	    	// pos is the end offset of the token in expr, so pos - 3 is where "and" starts. E.g.
	    	// "A=1 AND B=2" gives "A=1 " and " B=2"; the recursion trims them.
	    	pos += token.length();
	    	
	    	if( " ".equals(token) ){
	    		continue;
	    	}
	    	else if( "(".equals(token) ){
	    		parenthesis++;
	    		continue;
	    	}
	    	else if( ")".equals(token) ){
	    		parenthesis--;
	    		continue;
	    	}
	    	
	    	// Split branches on zero parenthesis level
	    	if( parenthesis == 0 && !orCase && "and".equalsIgnoreCase(token) ){
				nodes.add(expr.substring(last, pos - 3));
			    last = pos;
	    	}
	    	// Switch to OR case if not yet
	    	else if( parenthesis == 0 && "or".equalsIgnoreCase(token) ){
	    		// The first top-level OR wins: AND branches are discarded and every top-level AND
	    		// after it is left inside the OR branches, split later by the recursion.
	    		if( !orCase ){
	    			// discard AND branches and restart splitting on OR from the beginning
		    		nodes = new ArrayList<String>();
		    		last = 0;

	    			orCase = true;
	    		}
				nodes.add(expr.substring(last, pos - 2));
			    last = pos;
	    	}
	    }
	    
		// Add last to nodes if not empty already
	    if( nodes.size() > 0 ){
			nodes.add( expr.substring(last) );
		    
			AutotraceTreeNode tn = new AutotraceTreeNode();
			tn.color = new Color( 0xCC );
			tn.operation = orCase ? "OR" : "AND";
			node.add(tn);
			tn.isSpanned = true;
			node.isSpanned = true;

	    	for( int i = 0; i < nodes.size(); i++ ){
	    		predicates(tn, nodes.get(i) );
	    	}
	    }
	    else{	    	
	    	AutotraceTreeNode tn = new AutotraceTreeNode();
	    	tn.color = new Color( 0xEE );
	    	tn.operation = expr;
	    	node.add(tn);
		    tn.isSpanned = true;
		    node.isSpanned = true;
	    }

	}

	/*
	 * Adds a sub-node to the parent node for each projection entry
	 */
	static public void projection(AutotraceTreeNode node, String text ){
		String s;
		int openBracket = 0, comma = 0, div = 0;
		
	    div = text.indexOf("], ");
	    if( div < 0 )
	    	div = text.length();
	    else
	    	div += 1; // take "]" on board
	    
	    s = text.substring(0, div);			
	
		openBracket = s.indexOf('['); 
	    if( openBracket < 0 )
	    	return;
		
	    comma = s.indexOf(','); 
	    if( comma < 0 ) {
	    	String prefix = s.substring(0, openBracket);
	    	String rest = s.substring(openBracket + 1, s.length() - 1);
	    	
	    	AutotraceTreeNode tn = new AutotraceTreeNode();
	    	tn.color = new Color( 0x6655 );
	    	tn.isSpanned = true;
	    	tn.operation = prefix + "[" + rest + "]";
	    	node.add(tn);
	    }
	    else{
	    	String prefix = s.substring(0, openBracket);
	    	String firstPart = s.substring(openBracket + 1, comma);
			// The last character of s is dropped because it is taken to be ']'.
			String rest = s.substring(comma + 1, s.length() - 1);
			
			AutotraceTreeNode tn = new AutotraceTreeNode();
			tn.color = new Color( 0x556600 );
			tn.operation = prefix + "[" + firstPart + "," + rest + "]";
			tn.isSpanned = true;
			node.add(tn);
	    }
	    
	    // Process the rest. There can be more than one projection entry
	    if( div < text.length() )
	    	projection(node, text.substring(div + 2));
	}

	/*
	 * Extract info from the other_xml column
	 */
	static public void parseXML(AutotraceTreeNode node, String text ) {
		String expr = text.trim();
		
		if( !expr.startsWith("<") ){
			AutotraceTreeNode t = new AutotraceTreeNode();
			t.color = new Color( 0x886600 );
			t.operation = expr;
			t.isSpanned = true;
			node.add(t);
		    return;
		}
		
		StringTokenizer st = new StringTokenizer(expr, "<> ", true);
		

	    boolean insideBrackets = false;

	    String processingTag = null;
	    String label = null;
	    String content = null;
	    
	    while( st.hasMoreTokens() ){
	    	String token = st.nextToken();
	    	
	    	// collect token for the case of tag content processing
	    	if( content != null )
	    		content += token;
	    	
	    	if( "<".equals(token) ){
	    		insideBrackets = true;
	    		continue;
	    	}
	    	if( ">".equals(token) ){
	    		insideBrackets = false;
	    		
	    		// Content collection starts only after the '>' of the opening tag.
	    		if( processingTag != null && content == null ){
	    			// tag carries other tags with it. handle it.
	    			content = "";
	    		}
	    		
		    	continue;
	    	}

	    	if( insideBrackets ){
	    		// process tag
	    		if( processingTag == null ){
	    			// start new node with pseudo groupNode
	    			processingTag = token;
	    			label = token;
	    			
	    			// process !DOCTYPE and the like
	    			if( processingTag.startsWith("!") ){
	    				AutotraceTreeNode t = new AutotraceTreeNode();
	    				t.color = new Color( 0x886600 );
	    				label = label.replace("![CDATA[", "");
	    				label = label.replace("]]", "");
	    				t.operation = label;
	    				t.isSpanned = true;
	    				node.add(t);
	    				processingTag = null;
	    				label = null;
	    				content = null;
	    			}
	    			continue;
	    		}
	    		
	    		if( token.startsWith("/") && token.substring(1).equals(processingTag) ){
	    			// close pseudo groupNode
	    			AutotraceTreeNode t = new AutotraceTreeNode();
	    			t.color = new Color( 0x668800 );
	    			t.operation = label;
	    			t.isSpanned = true;
	    			node.add(t);
	    			
	    			// Cuts off the trailing "</tag" collected into content.
	    			int ind = content.lastIndexOf("</");
	    			parseXML(t, content.substring(0, ind ));
	    			
	    			// reset and continue processing
	    			processingTag = null;
	    			label = null;
	    			content = null;

	    			continue;
	    		}
	    		
	    		// collect label and content of the tag
	    		if( content == null )
	    			label += token;
	    		
	    		
	    		continue;
	    	}
	    }	    
	}

	
	/**
	 * Prints the tree to stdout, three spaces of indent per level.
	 */
	public static void printPredicates(AutotraceTreeNode node, int level ){
		System.out.println();
		for( int i = 0; i < level; i++ )
			System.out.print("   ");
		
		System.out.print(node.operation);
		
		for( int i = 0; i < node.getChildCount(); i++ )			
			printPredicates((AutotraceTreeNode) node.getChildAt(i), level + 1);
	}
	
	/**
	 * Splits a sample predicate and prints the resulting tree.
	 */
	public static void main(String[] bogus){
		String p = "(( (\"O\".\"TYPE#\"=1 AND =1)) AND (INTERNAL_FUNCTION(\"O\".\"OWNER#\") OR (\"O\".\"TYPE#\"<>11 AND \"O\".\"TYPE#\"<>14 AND  IS NOT NULL) OR (INTERNAL_FUNCTION(\"O\".\"TYPE#\") AND  IS NOT NULL)           ))";
		
		AutotraceTreeNode node = new AutotraceTreeNode();
		predicates(node, p);
		printPredicates(node, 0);
	}

}
