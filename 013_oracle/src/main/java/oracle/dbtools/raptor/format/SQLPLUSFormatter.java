/*
 * Lays rows out as fixed-width columns. start writes a header line of blank fields sized from the
 * column widths, each closed by '|', followed by a dashed rule of the same length. printColumn
 * pads every value to its width and adds one space.
 */
package oracle.dbtools.raptor.format;

import java.io.IOException;

import oracle.dbtools.raptor.utils.Translate;

public class SQLPLUSFormatter extends ResultsFormatter
{
  public SQLPLUSFormatter()
  {
    super("SqlPlus", Translate.translate("SqlPlus File"), "sql");
  }

  public void start() throws IOException {
    StringBuffer header = new StringBuffer();
    for (int i = 1; i < this._colNames.size(); i++) {
      // For example, widths 3 and 5 give "   |     |", which is ten characters, so ten dashes
      // follow.
      int jj = this._colSizes[i];
      for (int j = 0; j < jj; j++) {
        header.append(" ");
      }
      header.append("|");
    }
    write(header.toString());
    write("\n");
    int ii = header.length();
    for (int i = 0; i < ii; i++)
      write("-");
    write("\n");
  }

  public void startRow() throws IOException
  {
  }

  public void printColumn(Object col, int viewIndex, int modelIndex) throws IOException
  {
    // Column 0 carries the row number, which the header has no field for.
    if (viewIndex == 0) return;
    StringBuffer temp = new StringBuffer();
    if (col != null) {
      temp = new StringBuffer(getValue(col).toString());
    }
    else {
      temp = new StringBuffer();
    }
    // Longer values are written in full, not cut, so they push later columns to the right.
    if (temp.length() < this._colSizes[viewIndex]) {
      for (int j = temp.length(); j < this._colSizes[viewIndex]; j++) {
        temp.append(" ");
      }
    }
    temp.append(" ");
    write(temp.toString());
  }

  public void endRow()
    throws IOException
  {
    write("\n");
  }

  public void end() throws IOException
  {
  }

  public void setTableName(String tName)
  {
  }
}
