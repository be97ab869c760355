/*
 * Handles 'set escape' lines by updating the context's substitution and escape settings. Any
 * argument other than off turns escaping on: on selects a backslash, and any other word supplies
 * its first character as the escape character. The argument off turns escaping off and resets
 * substitution to ampersand with scanning on, yet returns false.
 */
package oracle.dbtools.raptor.scriptrunner.commands;

import java.sql.Connection;

import oracle.dbtools.raptor.scriptrunner.CommandListener;
import oracle.dbtools.raptor.scriptrunner.SQLCommand;
import oracle.dbtools.raptor.scriptrunner.ScriptRunnerContext;

public class SetEscape extends CommandListener  {
	
	private final static String ESCAPE = "set escape";
	private final static String ESCAPE_ON = "on";
	private final static String ESCAPE_OFF = "off";	

    public SetEscape() {

    }

    @Override
    public void beginEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
    }

    @Override
    public void endEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
    }
    
    @Override 
    public boolean handleEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
        // The argument is the lowercased last space-separated word: 'set escape ^' gives '^' and
        // 'set escape on' gives 'on'.
        if(cmd.getSql().trim().toLowerCase().startsWith(SetEscape.ESCAPE) && 
           !cmd.getSql().trim().toLowerCase().substring(cmd.getSql().trim().lastIndexOf(" ")).trim().equals(SetEscape.ESCAPE_OFF)) {
                       String toggle =
                               cmd.getSql().trim().toLowerCase().substring(cmd.getSql().trim().lastIndexOf(" ")).trim();
                       // For any word other than on, its first character is used, so 'set escape
                       // #x' sets '#'.
                       char escapeChar = toggle.charAt(0);
                       if(toggle.equals("on"))
                           escapeChar = '\\';
                       ctx.setSubstitutionOn(true);
                       ctx.setEscapeChar(escapeChar);
                       ctx.setEscape(true);
                       return true;
        }
        else if(cmd.getSql().trim().toLowerCase().startsWith(SetEscape.ESCAPE)) {
            ctx.setSubstitutionOn(true);
            ctx.setSubstitutionChar('&');
            ctx.setEscape(false);
            ctx.setScanOn(true);
            return false;
        }
        return false;
    }
}
