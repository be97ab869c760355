/*
 * Stores XQuery settings from lines of the form 'set xquery name value' as context properties
 * under the xquery.* keys. The name is matched case-insensitively against baseuri, ordering, node
 * and context. The value is kept exactly as written, spaces included. Lines with fewer than four
 * words, or an unknown name, change nothing but are still reported as handled.
 */
package oracle.dbtools.raptor.scriptrunner.commands;

import java.sql.Connection;

import oracle.dbtools.raptor.scriptrunner.CommandListener;
import oracle.dbtools.raptor.scriptrunner.SQLCommand;
import oracle.dbtools.raptor.scriptrunner.ScriptRunnerContext;

public class SetXQuery extends CommandListener  {
	
    private static final String XQUERY = "set xquery";
    
    //Properties
    // -baseuri  set xquery baseuri formFile:///home/dev/xml
    // -ordering set xquery ordering ordered
    // -node set xquery node http://someplace.example/
    // -context set xquery context //*[@id="foo"]
    
    public final static String XQUERY_BASEURI = "xquery.baseuri";
    public final static String XQUERY_ORDERING = "xquery.ordering";
    public final static String XQUERY_NODE = "xquery.node";
    public final static String XQUERY_CONTEXT = "xquery.context";
    
    public SetXQuery() {
    }

    @Override
    public void beginEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
    }

    @Override
    public void endEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
    }
    
    @Override 
    public boolean handleEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
        if(cmd.getSql().trim().toLowerCase().startsWith(SetXQuery.XQUERY)) {
            // Splitting into at most four parts keeps everything after the name as one value: 'set
            // xquery context //a[@x = 1]' gives parts[3] = '//a[@x = 1]'. Each single space
            // splits, so doubled spaces produce empty parts.
            String[] parts = cmd.getSql().trim().split(" ", 4);
            // A line such as 'set xquery ordering' has no value, so nothing is stored.
            if(parts.length < 4) {
                return true;
            }
            if(parts[2].toLowerCase().equals("baseuri")) {
                ctx.putProperty(SetXQuery.XQUERY_BASEURI , parts[3]); 
            } else  if(parts[2].toLowerCase().equals("ordering")) {
                ctx.putProperty(SetXQuery.XQUERY_ORDERING , parts[3]); 
            } else  if(parts[2].toLowerCase().equals("node")) {
                ctx.putProperty(SetXQuery.XQUERY_NODE , parts[3]); 
            } else  if(parts[2].toLowerCase().equals("context")) {
                ctx.putProperty(SetXQuery.XQUERY_CONTEXT , parts[3]); 
            }
            return true;
        }
        return false;
    }
	
}
