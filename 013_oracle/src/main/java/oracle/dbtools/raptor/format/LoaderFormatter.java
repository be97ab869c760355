/*
 * Writes a SQL*Loader control file with the rows inline. start writes the load directives and the
 * field list for columns from index 1 on. Each row then follows begindata as one line of
 * comma-separated, double-quoted fields. View column 0 is skipped, and the table name must be set
 * before start because it goes into the INTO TABLE clause.
 */
package oracle.dbtools.raptor.format;

import java.io.IOException;

import oracle.dbtools.raptor.utils.Translate;

/**
 * Format Results as a SQL*Loader control file with the data inline
 */

public class LoaderFormatter extends ResultsFormatter
{
    String tableName = null;
    
    public LoaderFormatter()
	{
		super("LOADER", Translate.translate("Loader File"),"ldr");
	}
	
    @Override
	public void setTableName(String tName)
    {
        tableName = tName;
    }

    public String getTableName()
    {
        return tableName;
    }

    @Override
	public void start() throws IOException {
		write("LOAD DATA" + getLineTerminator());
		// INFILE * tells SQL*Loader that the data follows in this same file, after begindata.
		write("INFILE *" + getLineTerminator());
    	// Truncate empties the target table before loading.
    	write("Truncate" + getLineTerminator());
		write("INTO TABLE \"" + tableName + "\""+ getLineTerminator());
		write("FIELDS TERMINATED BY \',\' OPTIONALLY ENCLOSED BY \'\"\'" + getLineTerminator());
    	write("TRAILING NULLCOLS" + getLineTerminator());
		write("(");
		
		for (int i = 1; i < _colNames.size(); i++)
	     {
	       // The last name closes the field list with a parenthesis instead of a comma.
	       if (i == _colNames.size() - 1)
	         write(_colNames.get(i).toString() + ")" + getLineTerminator());
	       else
	    	   write(_colNames.get(i).toString() + "," + getLineTerminator());
	 	 }
		write("begindata" + getLineTerminator());
    }

    @Override
	public void startRow() throws IOException {
    }

    @Override
	public void printColumn(Object col, int viewIndex, int modelIndex) throws IOException
	{
      String colm = "";

      if (viewIndex == 0)
      {
        return;
      }

      // Every value is enclosed in double quotes. A null becomes an empty enclosed field, and from
      // view index 2 on each field gets a leading comma.
      if ((col != null) && (viewIndex == 1))
      {
            colm = "\"" + cleanString(getValue(col).toString()) + "\"";
      }
      else if ((col == null) && (viewIndex == 1))
      {
          colm = "\"\"";
      }
      else if ((col != null) && (viewIndex > 1))
      {
              colm = "," + "\"" + cleanString(getValue(col).toString()) + "\"";
      }
      else if ((col == null) && (viewIndex > 1))
      {
        colm = ",\"\"";
      }

      write(colm);
    }
    
    /**
     * Returns the characters with each double quote doubled, as required inside an enclosed field.
     */
    public String cleanString(String str)
    {
        String newStr = "";
        
        for (int i = 0;i < str.length();i++)
        {
            Character ch = str.charAt(i);          
            // The if guards only the first append; the second runs for every character, so a"b
            // comes out as a""b.
            if (ch == '"')
                newStr += ch;

                newStr += ch;
        }
        
        return newStr;
    }

    @Override
	public void endRow() throws IOException{
   		write(getLineTerminator());     
   	}

    @Override
	public void end()  throws IOException{
     }
    
    @Override
    public Boolean getPromptForTable() {
    	return true;
    }

}
