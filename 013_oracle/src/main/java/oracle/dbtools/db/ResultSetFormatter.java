package oracle.dbtools.db;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import oracle.dbtools.raptor.utils.DataTypesUtil;
import oracle.jdbc.OracleResultSet;

/**
 * Writes the rows of a result set as text: in the script output's own form (rset2sqlplus), as an
 * HTML table, as CSV or as XML. Each returns the number of rows written. Values are shown as
 * DataTypesUtil renders them (dates and numbers in the connection's NLS format); NULL is empty.
 */
public class ResultSetFormatter {

  /** Rows a page: the header and its underline repeat before each page. */
  private static final int PAGE_SIZE = 50;

  private static final String ENCODING = "UTF-8";

  /**
   * Column headings, a line of dashes under each and the rows, a page at a time. A column is as
   * wide as its heading or its widest value on the page; numbers are right-aligned.
   */
  public int rset2sqlplus(ResultSet rset, Connection conn, OutputStream out) throws SQLException, IOException {
    StringBuffer buf = new StringBuffer();
    int rows = 0;
    ResultSetMetaData md = rset.getMetaData();
    int cols = md.getColumnCount();
    List<String[]> page = new ArrayList<String[]>();
    boolean more = rset.next();
    while (more) {
      String[] row = new String[cols];
      for (int i = 0; i < cols; i++) {
        String s = DataTypesUtil.stringValue(value(rset, i + 1), conn);
        row[i] = s == null ? "" : s;
      }
      page.add(row);
      rows++;
      more = rset.next();
      if (page.size() == PAGE_SIZE || !more) {
        printPage(md, page, buf);
        out.write(buf.toString().getBytes(ENCODING));
        buf.setLength(0);
        page.clear();
      }
    }
    return rows;
  }

  /**
   * As rset2sqlplus, into a buffer.
   */
  public int rset2sqlplus(ResultSet rset, Connection conn, StringBuffer buf) throws SQLException, IOException {
    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
    int rows = rset2sqlplus(rset, conn, out);
    buf.append(out.toString(ENCODING));
    return rows;
  }

  private void printPage(ResultSetMetaData md, List<String[]> page, StringBuffer buf) throws SQLException {
    int cols = md.getColumnCount();
    int[] width = new int[cols];
    boolean[] right = new boolean[cols];
    for (int i = 0; i < cols; i++) {
      width[i] = md.getColumnLabel(i + 1).length();
      right[i] = isNumeric(md.getColumnType(i + 1));
      for (String[] row : page) {
        width[i] = Math.max(width[i], row[i].length());
      }
    }
    buf.append('\n');
    for (int i = 0; i < cols; i++) {
      buf.append(pad(md.getColumnLabel(i + 1), width[i], right[i])).append(i < cols - 1 ? " " : "\n");
    }
    for (int i = 0; i < cols; i++) {
      buf.append(repeat('-', width[i])).append(i < cols - 1 ? " " : "\n");
    }
    for (String[] row : page) {
      for (int i = 0; i < cols; i++) {
        buf.append(pad(row[i], width[i], right[i])).append(i < cols - 1 ? " " : "\n");
      }
    }
  }

  /**
   * The value of a column: in the driver's own type where the driver gives it (dates then follow
   * the session's date format, as in the grids), else as JDBC gives it.
   */
  private static Object value(ResultSet rset, int column) throws SQLException {
    if (rset instanceof OracleResultSet) {
      return ((OracleResultSet) rset).getOracleObject(column);
    }
    return rset.getObject(column);
  }

  private static boolean isNumeric(int type) {
    switch (type) {
      case Types.NUMERIC:
      case Types.DECIMAL:
      case Types.INTEGER:
      case Types.BIGINT:
      case Types.SMALLINT:
      case Types.TINYINT:
      case Types.FLOAT:
      case Types.REAL:
      case Types.DOUBLE:
        return true;
      default:
        return false;
    }
  }

  private static String pad(String s, int width, boolean right) {
    String fill = repeat(' ', width - s.length());
    return right ? fill + s : s + fill;
  }

  private static String repeat(char c, int n) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < n; i++) {
      sb.append(c);
    }
    return sb.toString();
  }

  /**
   * An HTML table: a heading row, then a row a result row; text is escaped.
   */
  public int rset2html(ResultSet rset, OutputStream out) throws SQLException, IOException {
    ResultSetMetaData md = rset.getMetaData();
    int cols = md.getColumnCount();
    StringBuilder sb = new StringBuilder("<table border=\"1\">\n<tr>");
    for (int i = 1; i <= cols; i++) {
      sb.append("<th>").append(escape(md.getColumnLabel(i))).append("</th>");
    }
    sb.append("</tr>\n");
    out.write(sb.toString().getBytes(ENCODING));
    int rows = 0;
    while (rset.next()) {
      sb.setLength(0);
      sb.append("<tr>");
      for (int i = 1; i <= cols; i++) {
        String s = DataTypesUtil.stringValue(value(rset, i), rset.getStatement().getConnection());
        sb.append("<td>").append(s == null ? "" : escape(s)).append("</td>");
      }
      sb.append("</tr>\n");
      out.write(sb.toString().getBytes(ENCODING));
      rows++;
    }
    out.write("</table>\n".getBytes(ENCODING));
    return rows;
  }

  /**
   * Comma separated values: a line of quoted headings, then a line a row; text values are quoted
   * with embedded quotes doubled, numbers are not quoted unless they hold a comma, NULL is empty.
   */
  public int rset2csv(ResultSet rset, OutputStream out) throws SQLException, IOException {
    ResultSetMetaData md = rset.getMetaData();
    int cols = md.getColumnCount();
    StringBuilder sb = new StringBuilder();
    for (int i = 1; i <= cols; i++) {
      sb.append('"').append(md.getColumnLabel(i).replace("\"", "\"\"")).append('"').append(i < cols ? "," : "\n");
    }
    out.write(sb.toString().getBytes(ENCODING));
    int rows = 0;
    while (rset.next()) {
      sb.setLength(0);
      for (int i = 1; i <= cols; i++) {
        String s = DataTypesUtil.stringValue(value(rset, i), rset.getStatement().getConnection());
        if (s != null) {
          sb.append(isNumeric(md.getColumnType(i)) && s.indexOf(',') < 0 ? s : "\"" + s.replace("\"", "\"\"") + "\"");
        }
        sb.append(i < cols ? "," : "\n");
      }
      out.write(sb.toString().getBytes(ENCODING));
      rows++;
    }
    return rows;
  }

  /**
   * XML: a RESULTS element holding a ROW a row, each holding a COLUMN a column with its NAME and
   * the value as CDATA; NULL columns are left out.
   */
  public int rset2xml(ResultSet rset, OutputStream out) throws SQLException, IOException {
    ResultSetMetaData md = rset.getMetaData();
    int cols = md.getColumnCount();
    out.write("<?xml version='1.0' encoding='UTF-8' ?>\n<RESULTS>\n".getBytes(ENCODING));
    int rows = 0;
    StringBuilder sb = new StringBuilder();
    while (rset.next()) {
      sb.setLength(0);
      sb.append("\t<ROW>\n");
      for (int i = 1; i <= cols; i++) {
        String s = DataTypesUtil.stringValue(value(rset, i), rset.getStatement().getConnection());
        if (s != null) {
          sb.append("\t\t<COLUMN NAME=\"").append(escape(md.getColumnLabel(i))).append("\"><![CDATA[")
            .append(s.replace("]]>", "]]]]><![CDATA[>")).append("]]></COLUMN>\n");
        }
      }
      sb.append("\t</ROW>\n");
      out.write(sb.toString().getBytes(ENCODING));
      rows++;
    }
    out.write("</RESULTS>\n".getBytes(ENCODING));
    return rows;
  }

  private static String escape(String s) {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
}
