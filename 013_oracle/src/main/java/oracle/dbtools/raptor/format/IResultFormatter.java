package oracle.dbtools.raptor.format;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.ResultSet;

import javax.swing.JTable;

/**
 * An export format, as FormatRegistry lists it: its type, file filter and extension, whether it
 * asks for a table name; it takes its rows from a table, a result set or a connection and SQL, and
 * writes them to a writer through print(), which calls start, then startRow, printColumn for each
 * column and endRow for each row, then end.
 */
public interface IResultFormatter {

  String getType();

  String getFilter();

  String getExt();

  Boolean getPromptForTable();

  void setTableName(String tName);

  void setJTable(JTable table);

  void setResultSet(ResultSet rs);

  void setSql(String conn, String sql);

  void setOutWriter(OutputStreamWriter out);

  int print();

  void start() throws IOException;

  void startRow() throws IOException;

  void printColumn(Object col, int viewIndex, int modelIndex) throws IOException;

  void endRow() throws IOException;

  void end() throws IOException;
}
