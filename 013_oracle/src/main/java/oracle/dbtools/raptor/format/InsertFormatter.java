/*
 * Turns each result row into an Oracle INSERT statement for the table name given to setTableName.
 * startRow writes the statement head and column list, printColumn appends one SQL literal per
 * visible column, and endRow closes the values list. Column 0 is skipped in both the column list
 * and the values, and each literal's form is chosen from the column's JDBC type.
 */
package oracle.dbtools.raptor.format;

import java.io.IOException;
import java.sql.Types;
import java.util.ArrayList;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.utils.Translate;
import oracle.jdbc.OracleTypes;

/**
 * Format Results in a way that they can be used to INSERT records into a Oracle table
 */

public class InsertFormatter extends ResultsFormatter
{
    /**
     * Written as it stands into every statement, so setTableName must run before start.
     */
    String tableName = null;
    
    public InsertFormatter()
	{
		super("INSERT", Translate.translate("SQL File"), "sql");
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
        // A SQL*Plus remark line naming the target table.
        write("REM INSERTING into " + tableName);
        write(getLineTerminator());
    }

    @Override
	public void startRow() throws IOException {
        // The column list is rebuilt for every row, so each statement stands on its own. Names
        // from index 1 on are passed through DBUtil.enquote and joined with commas.
        ArrayList<String> colNames = getColumns();
        String header = "";
        for (int i = 1; i < colNames.size(); i++)
        {
            if (i > 1)
                header += "," + DBUtil.enquote(colNames.get(i).toString());
            else
                header += DBUtil.enquote(colNames.get(i).toString());
        }
        
        write("Insert into ");
        write(tableName);
        write(" ("+ header +") values (");
    }

    @Override
	public void printColumn(Object col, int viewIndex, int modelIndex) throws IOException
	{
      String colm = "";

      // View index 0 is never exported. Index 1 is written without a leading comma and later
      // indexes get one, so the values form one comma-separated list.
      if (viewIndex == 0)
      {
        return;
      }

      if ((col != null) && (viewIndex == 1))
      {
           // The type is looked up by view index, not model index.
           int type = getDataType(viewIndex);
           
        if (type == Types.DATE)
        {
          // Without a date format the value is written as a quoted string; with one, it is wrapped
          // in to_date using that format mask.
          if (getDateFormat() == null)
            colm = 
                "'" + cleanString(getValue(col).toString()) + "'";
          else
            colm = 
                "to_date('" + cleanString(getValue(col).toString()) + "','" + 
                getDateFormat() + "')";
        }
        else if ((type == Types.INTEGER) || 
                 (type == Types.BIGINT) || 
                 (type == Types.FLOAT) || 
                 (type == Types.REAL) || 
                 (type == Types.DOUBLE) || 
                 (type == Types.NUMERIC) || 
                 (type == OracleTypes.NUMBER) || 
                 (type == Types.TINYINT) || 
                 (type == Types.DECIMAL))
        {
          // Numbers are written bare, without quotes, after quote doubling.
          colm = cleanString(getValue(col).toString());
        }
        else if ((type == Types.TIMESTAMP) || 
                 (type == OracleTypes.TIMESTAMPLTZ))
        {
          // Plain and local time-zone timestamps share one to_timestamp literal, with
          // getTimeStampFormat as the mask.
          colm = 
              "to_timestamp('" + getValue(col) + "','" + getTimeStampFormat() + 
              "')";
        }
        else if (type == OracleTypes.TIMESTAMPTZ)
        {
          // Produces the same to_timestamp literal as the branch above.
          colm = 
              "to_timestamp('" + getValue(col) + "','" + getTimeStampFormat() + 
              "')";
        }
        else
        {
          // Any other type becomes a quoted string, so O'Neil becomes 'O''Neil'.
          colm = 
              "'" + cleanString(getValue(col).toString()) + "'";
        }
      }
      else if ((col == null) && (viewIndex == 1))
      {
          // A null in the first column becomes the keyword null, unquoted.
          colm = "null";
      }
      else if ((col != null) && (viewIndex > 1))
      {
           // Same literal rules as for the first column, each prefixed with a comma. For example,
           // the VARCHAR value it's at view index 2 becomes ,'it''s'.
           int type = getDataType(viewIndex);

            if (type == Types.DATE)
            {
              if (getDateFormat() == null)
                colm = 
                    "," + "'" + cleanString(getValue(col).toString()) + "'" ;
              else
                colm = 
                    "," + "to_date('" + cleanString(getValue(col).toString()) + "','" + 
                    getDateFormat() + "')" ;
            }
            else if ((type == Types.INTEGER) || 
                     (type == Types.BIGINT) || 
                     (type == Types.FLOAT) || 
                     (type == Types.REAL) || 
                     (type == Types.DOUBLE) || 
                     (type == Types.NUMERIC) || 
                     (type == OracleTypes.NUMBER) || 
                     (type == Types.TINYINT) || 
                     (type == Types.DECIMAL))
            {
              colm = "," + cleanString(getValue(col).toString());
            }
            else if ((type == Types.TIMESTAMP) || 
                     (type == OracleTypes.TIMESTAMPLTZ))
            {
              colm = 
                  "," + "to_timestamp('" + getValue(col) + "','" + getTimeStampFormat() + 
                      "')" ;
            }
            else if (type == OracleTypes.TIMESTAMPTZ)
            {
              colm = 
                  "," + "to_timestamp('" + getValue(col) + "','" + getTimeStampFormat() + 
                      "')" ;
            }
            else
            {
              colm = 
                  "," + "'" + cleanString(getValue(col).toString()) + "'" ;
            }
      }
      else if ((col == null) && (viewIndex > 1))
      {
        colm = ",null";
      }

      write(colm);
    }
    
    /**
     * Returns a copy of str with every single quote doubled, as SQL string literals require; a
     * null str throws NullPointerException at str.length().
     */
    public String cleanString(String str)
    {
        String newStr = "";
        
        Character qt = new Character('\'');
        
        for (int i = 0;i < str.length();i++)
        {
            Character ch = str.charAt(i);          
            if( ch.equals(qt))
                newStr += qt.toString() + qt.toString();
            else
                newStr += ch;
        }
        
        return newStr;
    }

    @Override
	public void endRow() throws IOException{
        // Closes the values list and the statement, then ends the line.
        write(");" + getLineTerminator());     
   }

    @Override
	public void end()  throws IOException{
     }
    @Override
    public Boolean getPromptForTable() {
    	return true;
    }

}
