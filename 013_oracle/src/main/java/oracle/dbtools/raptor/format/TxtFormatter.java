/*
 * Writes results as tab-separated text. start emits the quoted column names, and each row emits
 * quoted values with a tab before every field after the first. The header and every row end with
 * the configured line terminator.
 */
package oracle.dbtools.raptor.format;

import java.io.IOException;

import oracle.dbtools.raptor.utils.Translate;

public class TxtFormatter extends ResultsFormatter
{
  public TxtFormatter()
  {
    super("TEXT", Translate.translate("Text File"), "txt");
  }

  public void start()
    throws IOException
  {
    for (int i = 1; i < this._colNames.size(); i++) {
      // Only the last name has no trailing tab, so names A and B give "A"\t"B".
      if ((i <= 0) || (i >= this._colNames.size() - 1))
        write("\"" + this._colNames.get(i) + "\"");
      else {
        write("\"" + this._colNames.get(i) + "\"\t");
      }
    }
    write(getLineTerminator());
  }

  public void startRow() throws IOException
  {
  }

  public void printColumn(Object col, int viewIndex, int modelIndex) throws IOException
  {
    String colm = "";
    // Column 0 holds the row number from printResultSet and is not written.
    if (viewIndex == 0) return;

    // Null values are written as an empty quoted field, which keeps the number of tabs the same in
    // every row.
    if ((col != null) && (viewIndex == 1))
      colm = "\"" + cleanString(getValue(col).toString()) + "\"";
    else if ((col == null) && (viewIndex == 1))
      colm = "\"\"";
    else if ((col != null) && (viewIndex > 1))
      colm = "\t\"" + cleanString(getValue(col).toString()) + "\"";
    else if ((col == null) && (viewIndex > 1)) {
      colm = "\t\"\"";
    }

    write(colm);
  }

  public String cleanString(String str)
  {
    String newStr = "";

    for (int i = 0; i < str.length(); i++) {
      Character ch = Character.valueOf(str.charAt(i));
      newStr = newStr + ch;
    }
    return newStr;
  }

  public void endRow()
    throws IOException
  {
    write(getLineTerminator());
  }

  public void end() throws IOException
  {
  }

  public void setTableName(String tName)
  {
  }
}
