package oracle.dbtools.raptor.scriptrunner.commands;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.dbtools.raptor.scriptrunner.CommandListener;
import oracle.dbtools.raptor.scriptrunner.SQLCommand;
import oracle.dbtools.raptor.scriptrunner.ScriptRunnerContext;

/**
 * On the command line (output to System.out, where no dialog can ask), asks on the console for
 * each substitution variable a command uses that is not defined, before the command is
 * substituted: "Enter value for name: ". A &&name value stays defined; a &name value is dropped
 * again when the command has run, so it is asked for each time, as with a dialog.
 */
public class CLIDefinePrompter extends CommandListener {

  private static BufferedReader s_in;

  private List<String> m_asked = new ArrayList<String>();

  @Override
  public boolean handleEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
    return false;
  }

  @Override
  public void beginEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
    m_asked.clear();
    if (!Boolean.TRUE.equals(ctx.getProperty("script.runner.using.systemout")) || !ctx.getSubstitutionOn()
        || !ctx.getScanOn() || cmd.getStmtId() == "22" || cmd.getStmtId() == "20") {
      return;
    }
    char sub = ctx.getSubstitutionChar();
    String sql = cmd.getSql();
    Map map = ctx.getMap();
    for (int i = 0; i < sql.length(); i++) {
      if (sql.charAt(i) != sub || (ctx.getEscape() && i > 0 && sql.charAt(i - 1) == ctx.getEscapeChar())) {
        continue;
      }
      boolean keep = i + 1 < sql.length() && sql.charAt(i + 1) == sub;
      int start = keep ? i + 2 : i + 1;
      int end = start;
      while (end < sql.length() && (Character.isLetterOrDigit(sql.charAt(end)) || sql.charAt(end) == '_'
          || sql.charAt(end) == '$' || sql.charAt(end) == '#')) {
        end++;
      }
      i = end - 1;
      if (end == start) {
        continue;
      }
      String name = sql.substring(start, end).toUpperCase();
      if (map.get(name) == null) {
        map.put(name, ask(name));
        if (!keep) {
          m_asked.add(name);
        }
      }
    }
  }

  @Override
  public void endEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
    for (String name : m_asked) {
      ctx.getMap().remove(name);
    }
    m_asked.clear();
  }

  private static String ask(String name) {
    System.out.print("Enter value for " + name.toLowerCase() + ": ");
    System.out.flush();
    try {
      if (s_in == null) {
        s_in = new BufferedReader(new InputStreamReader(System.in));
      }
      String line = s_in.readLine();
      return line == null ? "" : line;
    } catch (IOException e) {
      return "";
    }
  }
}
