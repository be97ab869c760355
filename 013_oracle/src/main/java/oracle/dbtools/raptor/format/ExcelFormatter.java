/*
 * Builds an .xls workbook with Apache POI and writes it to the output stream only when end runs.
 * start creates the first sheet with a frozen header row. startRow adds one row per record and
 * moves to a new sheet after 64000 rows. printColumn fills one typed cell, and endRow appends a
 * blank cell. The fields carry the current sheet, row and cell between these calls, so start must
 * run first and startRow must precede the printColumn calls of each row.
 */
package oracle.dbtools.raptor.format;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Types;

import oracle.dbtools.raptor.models.ResultSetTableModel;
import oracle.dbtools.raptor.utils.NLSUtils;
import oracle.dbtools.raptor.utils.Translate;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ExcelFormatter extends ResultsFormatter
{
    private HSSFWorkbook _wb;
    private HSSFSheet _ws;
    /**
     * Row index within the current sheet; on the first sheet, 0 is the header and data starts at
     * 1.
     */
    private long _rownum;
    private HSSFRow _currRow;
    private HSSFCell _currCell;
    private HSSFCellStyle _rightAlign;
    /**
     * Index of the last data cell written in the current row; endRow reads it.
     */
    private short _cell;
	

    public ExcelFormatter()
    {
        super("XLS", Translate.translate("XLS"), "xls");
    }

    public void start() throws IOException
    {
        _wb = 
              new HSSFWorkbook();
        _ws = _wb.createSheet();
        _rightAlign = _wb.createCellStyle();
        _rightAlign.setAlignment((short)3);
		_currRow = null;
		_currCell = null;

        _wb.setSheetName(0, "Export Worksheet");
        _rownum = 0;

        _currRow = _ws.createRow(new Short("" + _rownum));
        short cell = 0;
        // Set after the first name, so column 0 is skipped and header cell 0 holds the second
        // column name, matching printColumn's modelIndex - 1 placement.
        boolean firstColfound = false;
       // the first column is skipped
       for (String colName: getColumns()) 
       {
           if(firstColfound)
           {
            _currCell = _currRow.createCell(cell);

            _currCell.setEncoding((short)1);

            _currCell.setCellValue(colName);


            cell = (short)(cell + 1);
           }
           firstColfound = true;
        }
        // A blank cell after the last header name, mirroring the one endRow adds to each data row.
        _currCell = _currRow.createCell(cell);
        _currCell.setCellValue(" ");
        // Freezes the first row so the header stays visible while scrolling.
        _ws.createFreezePane(0, 1, 0, 1);

		
    }

    public void startRow() throws IOException
    {
		// Once the current sheet passes 64000 rows a new sheet starts. It has no header row, and
		// its data begins at row 1 because the counter is reset to 0 and then incremented.
		if( _rownum > 64000)
		{
			_ws = _wb.createSheet();
		    _rownum = 0;

		}
        _rownum++;
        _currRow = 
          _ws.createRow(new Integer(new String("" + _rownum)));
    }

    public void printColumn(Object col, int idx) throws IOException
    {
    }

    public void end() throws IOException
    {
        if (getTable() != null && getTable().getModel() != null && 
          getTable().getModel() instanceof ResultSetTableModel)
        {
            // Fit-to-page is set on the first sheet only, not on overflow sheets.
            _ws = _wb.getSheetAt(0);
            _ws.setFitToPage(true);
            // The query text goes into cell B2 (zero-based row 1, column 1) of a separate SQL
            // sheet.
            _ws = _wb.createSheet("SQL");
	    _currRow = _ws.createRow((short)1);

            
            _currCell = _currRow.createCell((short)1);
            String sql = 
              ((ResultSetTableModel)getTable().getModel()).getSQL();

            _currCell.setCellValue(sql);
        }
        _wb.write(getOutputStream());
        // The stream is closed here, so nothing can be written after end.
        getOutputStream().close();
    }

    public void setTableName(String tName)
    {
    }

	public void printColumn(Object col, int viewIndex, int modelIndex) throws IOException
	{
        // Model index 1 maps to cell 0, which lines the data up under the header, since the header
        // skips column 0.
        _cell = Short.valueOf( (modelIndex - 1 ) + "" ); 
        _currCell = _currRow.createCell(_cell);
        _currCell.setEncoding((short)1);
        int type = 0;

        // Index 0 gets no type lookup and is treated as numeric. A failed lookup leaves type 0,
        // which falls to the default text case.
        if (modelIndex > 0)
        {
          try
          {
            type = getDataType(modelIndex);
          } catch (Exception e)
          {
            e.printStackTrace();
          }

        }
        else
        {
          type = Types.NUMERIC;
          }

        switch (type)
        {
        case Types.BIGINT: 
        case Types.NUMERIC: 
        case Types.DECIMAL: 
        case Types.INTEGER: 
        case Types.FLOAT: 
        case Types.DOUBLE: 



          _currCell.setCellStyle(_rightAlign);


          BigDecimal bd = null;
          if (col != null) 
          {
            try
            {
              bd = new BigDecimal(col.toString());
            }
            catch (Exception bde)
            {
              // A value that does not parse, such as 3,5, is retried with commas turned into
              // points and gives 3.5. A second failure propagates to the caller.
              bd = new BigDecimal(col.toString().replace(",", "."));
            }
            NLSUtils.formatBigDecimal(getConnection(), bd);  
            // Stored as a double, so digits beyond double precision do not reach the cell.
            _currCell.setCellValue(bd.doubleValue());
          }
          break;
        case Types.VARCHAR: 
          if (col != null)
            _currCell.setCellValue(col.toString());
          break;
        default: 
          if (col != null)
            _currCell.setCellValue(col.toString());
          break;
        }
	}
	public void endRow() throws IOException
	{
		// Adds a blank cell right after the last cell printColumn created in this row.
		_currCell = _currRow.createCell(++_cell);
		_currCell.setCellValue(" ");
    }


}
