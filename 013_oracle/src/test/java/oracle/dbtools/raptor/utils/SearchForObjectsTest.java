package oracle.dbtools.raptor.utils;

import java.sql.Connection;
import java.util.List;

import oracle.dbtools.raptor.models.EditableResultSetTableModelTest;

import org.junit.Assert;
import org.junit.Test;

/**
 * Find Database Object on an Oracle connection: a /regex/ search finds a table of the schema (a
 * failed query shows an error dialog and waits, hence the timeout).
 */
public class SearchForObjectsTest {

  @Test(timeout = 30000)
  public void regexSearchFindsTable() throws Exception {
    Connection conn = EditableResultSetTableModelTest.open("search", "SEARCH");
    conn.createStatement().execute("create table dept (deptno number(2) primary key)");

    SearchForObjects search = new SearchForObjects("search", null, "/SCOTT.DEP/") {
      public void preWork() {
      }

      public void finish(Object result) {
      }
    };
    List<?> urls = (List<?>)search.doWork();
    Assert.assertEquals(1, urls.size());
    Assert.assertTrue(urls.get(0).toString().endsWith("DEPT"));
  }
}
