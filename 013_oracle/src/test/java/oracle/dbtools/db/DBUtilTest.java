package oracle.dbtools.db;

import java.lang.reflect.Proxy;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Assert;
import org.junit.Test;

/**
 * Named binds on a statement of a database other than Oracle, whose driver takes the values by
 * position: each goes to the place where the SQL names it.
 */
public class DBUtilTest {

  @Test
  public void namedBindsTakeTheirPlacesInTheSql() throws Exception {
    List<String> bound = new ArrayList<String>();
    PreparedStatement stmt = (PreparedStatement)Proxy.newProxyInstance(PreparedStatement.class.getClassLoader(),
      new Class[] { PreparedStatement.class }, (proxy, m, args) -> {
        if (m.getName().equals("setString"))
          bound.add(args[0] + "=" + args[1]);
        return null;
      });
    Map<String, Object> binds = new HashMap<String, Object>();
    binds.put("DNAME", "SALES");
    binds.put("LOC", "DALLAS");
    DBUtil.getInstance().bind("select deptno from dept where dname = :DNAME and loc = :LOC", stmt, binds);
    Assert.assertEquals("[1=SALES, 2=DALLAS]", bound.toString());
  }
}
