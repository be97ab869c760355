/*
 * Prints an execution plan and session statistic changes after each command while autotrace is on.
 * handleEvent sets the AUTOTRACE_STATE context property for commands starting with "set autotrace
 * on" or "off" in any case. While it is on, beginEvent reads a fixed list of statistics from
 * v$mystat into bStats. endEvent reads them again, stores the differences in aStats, and writes
 * the DBMS_XPLAN output for the command's SQL followed by the statistics ordered by number.
 * Commands whose statement class is "4" are not traced.
 */
package oracle.dbtools.raptor.scriptrunner.commands;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import oracle.dbtools.raptor.scriptrunner.CommandListener;
import oracle.dbtools.raptor.scriptrunner.SQLCommand;
import oracle.dbtools.raptor.scriptrunner.ScriptRunnerContext;

public class AutoTrace extends CommandListener
{
  public static final String ctxTrace = "AUTOTRACE_STATE";
  

  public static final String SPACE = "                                                                                ";
  
  /**
   * Right-aligns str in a field of the given width using leading spaces taken from SPACE; for
   * example, lpad(16, "123") gives 13 spaces followed by "123".
   */
  public static String lpad(int spaces, String str) 
  {
    StringBuffer result = new StringBuffer(SPACE.substring(0, spaces-str.length()));
    result.append(str);
    return result.toString();
   }


  /**
   * Pairs a statistic value with its name: in bStats the value is the reading before the command,
   * and in aStats it is the change since then.
   */
  public class stat
  {
    int _value;
    String _name;
    public stat(int value, String name)
    {
      _value = value;
      _name = name;
    }
    public String getName()
    {
      return _name;
    }
    public int getValue()
    {
      return _value;
    }
  }
  /**
   * Encodes the text with the platform default charset; a write failure is printed and not passed
   * on.
   */
  public void write(String str, ScriptRunnerContext ctx)
  {
    BufferedOutputStream out = ctx.getOutputStream();
    try {
      out.write(str.getBytes());
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
  
  private String statSql = "select ms.Statistic# stat,ms.value,sn.name from v$mystat ms, v$statname  sn where sn.statistic# = ms.statistic# and ms.Statistic# in (7,47,50,54,134,335,336,337,341,342) order by 1";
  private ResultSet _rset = null;
  private HashMap<Integer, stat> bStats;
  private HashMap<Integer, stat> aStats;
  
  public void beginEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd)
  {
    Boolean state = (Boolean) ctx.getProperty(ctxTrace);
    if (state == null)
    {
      // Stores false on first use so that endEvent, which unboxes the property, finds a value.
      ctx.putProperty(ctxTrace, false);
      state = false;
    }
    if (state && !cmd.getStmtClass().equals("4")) 
    {
      bStats = new HashMap<Integer, stat>();
      try
      {
        PreparedStatement ps = conn.prepareStatement(statSql);
        _rset = ps.executeQuery();
        while (_rset.next())
        {
          stat _stat = new stat(_rset.getInt(2),_rset.getString(3));
          bStats.put(_rset.getInt(1), _stat);
        }    
        _rset.close();
        ps.close();
      } catch (SQLException e)
      {
        e.printStackTrace();
      }
    }   
  }
  
  public void endEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd)
  {
    // Relies on beginEvent having filled bStats for the same command; a counter at 100 before and
    // 130 after is printed as 30.
    if ((Boolean) ctx.getProperty(ctxTrace) && !cmd.getStmtClass().equals("4"))
    {  
      aStats = new HashMap<Integer, stat>();
      try
      {
        PreparedStatement ps = conn.prepareStatement(statSql);
        _rset = ps.executeQuery();
        while (_rset.next())
        {
          stat _stat = new stat(_rset.getInt(2)-bStats.get(_rset.getInt(1)).getValue(), _rset.getString(3));
          aStats.put(_rset.getInt(1), _stat);
        }    
        _rset.close();
        ps.close();
      } catch (SQLException e)
      {
        e.printStackTrace();
      }
      try
      {
        // EXPLAIN PLAN stores the plan for the command's text, and DBMS_XPLAN.DISPLAY returns it
        // one line per row.
        PreparedStatement ps = conn.prepareStatement("explain plan for "+cmd.getSql());
        _rset = ps.executeQuery();
        _rset.close();
        ps.close();
        ps = conn.prepareStatement("SELECT * FROM table(DBMS_XPLAN.DISPLAY)");
        _rset = ps.executeQuery();
        while (_rset.next())
        {
          write(_rset.getString(1)+"\n", ctx);
        }
        _rset.close();
        ps.close();
        write("\n", ctx);
      } catch (SQLException e)
      {
        e.printStackTrace();
      }
      write("   Statistics\n", ctx);
      write("-----------------------------------------------------------\n", ctx);
      // The TreeMap orders the output by statistic number, since HashMap iteration order is not
      // defined.
      Map sortedMap = new TreeMap(aStats);
      Iterator iterator = sortedMap.keySet().iterator();
      while (iterator.hasNext()) 
      {
        Object key = iterator.next();

        write(lpad(16,String.valueOf(aStats.get(key).getValue()))+"  "+aStats.get(key).getName()+"\n", ctx);
      }  
    }   
  }
  
  public boolean handleEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd)
  {
    if (cmd.getSql().toLowerCase().indexOf("set autotrace on") == 0)
    {
      ctx.putProperty(ctxTrace, true);
      write("AutoTrace Enabled\n", ctx);
      return true;
    }
    else if (cmd.getSql().toLowerCase().indexOf("set autotrace off") == 0)
    {
      ctx.putProperty(ctxTrace, false);
      write("AutoTrace Disabled\n", ctx);
      return true;
    }
    return false;
  }
}
