/*
 * Runs a standalone check that queries an Oracle database for a count of each object type starting
 * with P and shows the counts in a graph inside a dialog. main does every step in order: it
 * configures the graph, connects, runs the query, copies each row into an Object array, passes the
 * list to the graph as tabular data, starts the IDE core, shows the dialog and exits.
 */
package oracle.dbtools.raptor.controls.display;

import java.awt.Dimension;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import oracle.dbtools.raptor.utils.SimpleIdeCore;
import oracle.dbtools.raptor.utils.UIUtils;
import oracle.dss.graph.Graph;
import oracle.jdbc.driver.OracleDriver;

public class TestPieChart  {
   private static java.sql.Connection CONN;

  public static void main(String[] args) throws Exception {
      Graph g = new Graph();
      g.setGraphType(55);
      g.setPreferredSize(new Dimension(400, 400));
      // touch oracle jdbc as the connection is assumed to be Oracle
      java.sql.DriverManager.registerDriver(new OracleDriver());
      String url = "jdbc:oracle:thin:@dbhost.example:1521:utf";
      CONN =
              DriverManager.getConnection(url, "system", "<password>");
      CONN.setAutoCommit(false);
      PreparedStatement pstmt =
          CONN.prepareStatement("select 'Objects',object_type,count(1) from all_objects where object_type like 'P%' group by object_type");
      java.sql.ResultSet rset = pstmt.executeQuery();
      
      Object[] o = null;
      ArrayList<Object[]> data = new ArrayList<Object[]>();
      while (rset.next()) {
          o = new Object[rset.getMetaData().getColumnCount()];
          for (int i = 1; i < rset.getMetaData().getColumnCount()+1;i++) {
              // Columns 1 and 2 (the constant label and the object type) are read as strings, and
              // column 3 (the count) is read as an int.
              if ((i) > 2) {
                  o[i-1] = rset.getInt(i);
              }
              else {
                  o[i-1] = rset.getString(i);
              }
          }
          data.add(o);
      }
      g.setTabularData(data);

      SimpleIdeCore.initIde();
      UIUtils.showPanelAsDialog(g,"test", null);
      // Ends the JVM once showPanelAsDialog returns.
      System.exit(0);
  }

}
