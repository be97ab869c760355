/*
 * Implements the autoprint setting. handleEvent parses a 'setautop' line and stores ON or OFF in
 * the context as -6 or -5. endEvent, called after a command, then prints each bind variable that
 * the command's SQL names and the context's variable map holds, but only while the setting is -6.
 * Each value goes to the context output stream as the name, a dash underline as long as the value,
 * and the value.
 */
package oracle.dbtools.raptor.scriptrunner.commands;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.util.List;
import java.util.Map;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.query.Bind;
import oracle.dbtools.raptor.scriptrunner.CommandListener;
import oracle.dbtools.raptor.scriptrunner.SQLCommand;
import oracle.dbtools.raptor.scriptrunner.ScriptParser;
import oracle.dbtools.raptor.scriptrunner.ScriptRunnerContext;
import oracle.dbtools.raptor.utils.Translate;

public class SetAutoPrint extends CommandListener  {
	
	private static final String autoprint = "setautop";
	
    public SetAutoPrint() {

    }

    @Override
    public void beginEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
    }

    @Override
    public void endEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
   	       // -6 is the value handleEvent stores for ON; any other value, including the -5 used for
   	       // OFF, prints nothing.
   	       if(ctx.get_autoprint() == -6) { // autoprint on
         // Bind names are visited in list order; a name used in the SQL but missing from the
         // variable map is skipped.
         List al = DBUtil.getBinds(cmd.getSql(),true);
        if(al != null && al.size() > 0) {
           Map m  = ctx.getVarMap();
           String key;
           String value;
           for(int i=0; i< al.size(); i++) {
               key = (String)al.get(i);
               if(m.containsKey(key)) {
                   Object obj = m.get(key);
                   // A null map entry or one of another type prints as an empty string; only a
                   // Bind whose getValue returns null reaches the null branch of printBindValue.
                   value = "";
                   if(obj instanceof String) {
                       value = (String)obj;
                   } else if(obj instanceof Bind) {
                       value = ((Bind)obj).getValue();
                   }
                   this.printBindValue(ctx,key,value);
               }
           }
        }
       }
    }

    @Override 
    public boolean handleEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
        ScriptParser parser = new ScriptParser(cmd.getSql());
        // The prefix test uses the parser-stripped text, while the toggle below is read from the
        // raw command text.
        String sql = parser.stripLine(cmd.getSql());
        if(sql.startsWith(SetAutoPrint.autoprint)) {        
        // The toggle is the last space-separated word: 'set autoprint on' gives 'on'.
        String toggle = cmd.getSql().trim().substring(cmd.getSql().trim().lastIndexOf(" ")).trim();
            if(toggle.equalsIgnoreCase("off")) {
                ctx.set_autoprint(-5);
            } else if(toggle.equalsIgnoreCase("on")) {
                ctx.set_autoprint(-6);
            } else {
                // Any other word leaves the setting unchanged and writes a translated message, and
                // the line still counts as handled.
                String msg = "autoprint must be set ON or OFF\n";                
                try {
                    ctx.getOutputStream().write(Translate.translate(msg).getBytes());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Writes the name on its own line, then one dash per character of the value, then the value; a
     * null value gets a fixed six-dash underline and no value line. For key X and value 42 the
     * output is 'X', '--', '42'.
     */
    private void printBindValue(ScriptRunnerContext ctx, String key, String value) {
        BufferedOutputStream out = ctx.getOutputStream();
        key = key.concat("\n");
        try {
            if(value == null) {
                out.write(key.getBytes());
                out.write("------\n".getBytes());
            } else {
                out.write(key.getBytes());
                StringBuffer limit = new StringBuffer("");
                for(int j=0; j<value.length();j++) {
                    limit.append("-");
                }
                limit.append("\n");
                out.write(limit.toString().getBytes());
                value = value.concat("\n");
                out.write(value.getBytes());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


	
}
