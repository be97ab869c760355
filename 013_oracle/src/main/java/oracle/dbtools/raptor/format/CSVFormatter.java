/*
 * Writes result rows as delimited text. start writes the quoted header from the second column
 * onward, each printColumn call appends one quoted field, and endRow ends the line. View column 0
 * is never written, and the delimiter comes from the EXPORT_DELIMITER setting.
 */
package oracle.dbtools.raptor.format;

import java.io.IOException;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.utils.Translate;

public class CSVFormatter extends ResultsFormatter
{
 private String delimiter =DBConfig.getInstance().getString("EXPORT_DELIMITER");

 public CSVFormatter()
 {
   super("CSV", Translate.translate("Comma Seperated File"), "csv");
 }

	public void start() throws IOException
	{
		for (int i = 1; i < _colNames.size(); i++)
		{
			if ((i > 0 && i < (_colNames.size()-1)))
				write("\"" + _colNames.get(i) + "\"" + delimiter);
			else
				write("\"" + _colNames.get(i) + "\"");
		}

		write("\n");
  }

  public void startRow() throws IOException
  {
  }

	public void printColumn(Object col, int viewIndex, int modelIndex) throws IOException
	{
   // Read again for every field, so the delimiter used for data can differ from the one the header
   // was written with.
   delimiter = DBConfig.getInstance().getString("EXPORT_DELIMITER");
   
   String colm = "";

   if (col != null)
   {
     // Embedded quotes are doubled: with delimiter , the value a"b becomes ,"a""b". The
     // substring(2) below assumes a one-character delimiter, so that it removes exactly this
     // prefix.
     colm = delimiter + "\"" + getValue(col).toString().replaceAll("\"", "\"\"") + "\"";
   }
   else
   {
     colm = delimiter + "\"\"";
   }

   if (viewIndex == 0)
   {
     return;
   }
   else if (viewIndex == 1)
   {
     // first visible column: drop the leading delimiter and quote, then re-add the quote
     write("\"" + colm.substring(2));
   }
   else
   {
     write(colm);
   }
	}
 
	public void endRow() throws IOException{
		write(getLineTerminator());
    }

	public void end() throws IOException
	{
  }

	public void setTableName(String tName)
	{
	}
}
