/*
 * Copies, cuts and pastes the cells of a JTable through the system clipboard as tab-separated
 * text, with one line per row. canCopy, canCut and canPaste decide whether each action is offered.
 * copyToClipboard and pasteToJTable do the transfer, and cutting or pasting changes the table only
 * when its model is an EditableResultSetTableModel. Copied cells that hold a tab or line break are
 * wrapped in quotes by sanitizeStringForCopy, and the inner ClipBoardPasteAdapter reads such
 * quoted values back as one cell when pasting. The _nullValue text stands in for null cells on
 * copy.
 */
package oracle.dbtools.raptor.controls.table;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.sql.Clob;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.accessibility.AccessibleContext;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import oracle.dbtools.raptor.controls.EditableResultSetTable;
import oracle.dbtools.raptor.models.EditableResultSetTableModel;
import oracle.dbtools.raptor.models.ResultSetTableModel;
import oracle.dbtools.raptor.utils.DataTypesUtil;
import oracle.dbtools.raptor.utils.Translate;
import oracle.javatools.clipboard.ClipboardStack;
import oracle.sql.Datum;
import oracle.sql.OPAQUE;
import oracle.sql.TIMESTAMPLTZ;
import oracle.sql.TIMESTAMPTZ;

public class CopyableResultSetTableAdapter{
    
    /**
     * Every copy, cut and paste reads its selection and cell values from this table and writes
     * back to it.
     */
    protected final JTable _table;
    protected String _nullValue = "(null)"; // what to display null as
                                            // when copying
    
    public CopyableResultSetTableAdapter(JTable table) {
        _table = table;
    }
    
    
    /**
     * Sets the text written for null values when copying to the clipboard.
     */
    public void setNullString(String s) {
        _nullValue = s;
    }

    public String getNullString() {
        return _nullValue;
    }

    /**
     * Copy is allowed only for one unbroken block of rows. When whole rows are selected the
     * columns are not checked; otherwise the selected columns must also form an unbroken block.
     */
    public boolean canCopy() {
        if (!isSelectionSizeOk(_table.getSelectedRowCount(), _table.getSelectedRows()))
            return false;
        if (_table.getRowSelectionAllowed())
            return true;
        return isSelectionSizeOk(_table.getSelectedColumnCount(), _table.getSelectedColumns());
    }
    
    /**
     * Cut empties the copied cells, so it also needs an editable model as well as a copyable
     * selection.
     */
    public boolean canCut() {
        if(_table.getModel() instanceof EditableResultSetTableModel) {
          return canCopy();
        }
        return false;
    }
    
   public boolean canPaste() {
        if(_table.getModel() instanceof EditableResultSetTableModel) {
          return true;
        }
        return false;
    }
    public boolean copyToClipboard() {
        return copyToClipboard(false);
    }
    /**
     * Builds the text row by row: selected rows are joined by "\n", and the selected cells within
     * a row are joined by tabs. For example, with rows 2 and 3 and columns 1 and 2 selected, the
     * result is "a\tb\nc\td". With cutText set, each copied cell is also set to "" in an editable
     * model. Always returns true.
     */
    public boolean copyToClipboard(boolean cutText) {
        
        // we are only supporting line.separator of \n on copy
        String sep = "\n";
        
        int numRows = _table.getSelectedRowCount();
        int[] rows = _table.getSelectedRows();
        int numCols = _table.getColumnCount();

        int[] cols = null;
       
        {
            rows = _table.getSelectedRows();
            cols = _table.getSelectedColumns();
        } 

        // With a connection, values are formatted by DataTypesUtil; without one, getValue formats
        // them.
        Connection conn = null;
        if (_table.getModel() instanceof ResultSetTableModel) {
            conn = ((ResultSetTableModel) _table.getModel()).getConnection();
        }
        // The initial capacity assumes about 10 characters per cell.
        StringBuilder sbf = new StringBuilder(numRows * numCols * 10);
        
        for (int ix = 0; ix < rows.length; ix++) {
            int row = rows[ix];
            // The line separator goes between rows only, never before the first row.
            if (rows.length > 1) {
                if (sbf.length() > 0) 
                    sbf.append(sep);
            }

            int selectedCol = 0;
            for (int jx = 0; jx < numCols; jx++) {              
                if (_table.isCellSelected(row, jx)) { 
                     // A tab goes before every selected cell in the row except the first one.
                     if (selectedCol != 0 && selectedCol <= numCols - 1) 
                         sbf.append("\t");
                     selectedCol++;
                }
                else 
                   continue;

                Object o = _table.getValueAt(row, jx);
                String s;
                // special handling for column headers
                if (o instanceof JLabel) {
                    JLabel lbl = (JLabel) o;
                    s = lbl.getText();
                    if ((s == null) || (s.length() == 0)) {
                        AccessibleContext actx = lbl.getAccessibleContext();
                        s = actx.getAccessibleName();
                        if ((s == null) || (s.length() == 0)) {
                            s = actx.getAccessibleDescription();
                        }
                        if (s == null) {
                            s = "";
                        }
                    }
                }
                else {      
                    if(conn!=null) {
                      s = (o != null ? DataTypesUtil.stringValue(o, conn) : _nullValue);                  
                    } else {
                       s = (o != null ? getValue(o) : _nullValue);
                    }
                    
                  }
               
                sbf.append(sanitizeStringForCopy(s));

                // A cell is cleared right after its text is appended, so the copied text still
                // holds the value it had before the cut.
                if(cutText) {
                  if (_table.getModel() instanceof EditableResultSetTableModel) {
                       _table.setValueAt("", row, jx);
                  }
                }
            }
        }
        StringSelection stsel = new StringSelection(sbf.toString());
        Clipboard system = Toolkit.getDefaultToolkit().getSystemClipboard();
        // This is called before the new selection replaces the system clipboard contents.
        ClipboardStack.pushCurrentClipboard();
        system.setContents(stsel, stsel);
        if(cutText) {
          _table.repaint();
        }
        return true;
    }

   /**
    * Pastes the clipboard text starting at the first selected row and column. Each parsed line
    * goes to a following row and each token to a following column. Cells that would fall outside
    * the table are skipped. Columns whose type DataTypesUtil treats as extended are logged and
    * left unchanged. Any exception is printed and logged, and the cells already set keep their new
    * values.
    */
   public void pasteToJTable() {
       if (_table.getModel() instanceof EditableResultSetTableModel) {
            Clipboard system = Toolkit.getDefaultToolkit().getSystemClipboard();          
            int startRow = (_table.getSelectedRows())[0];
            int startCol = (_table.getSelectedColumns())[0];
            try {
                String clip = (String) system.getContents(this).getTransferData(DataFlavor.stringFlavor);
                ClipBoardPasteAdapter reader = new ClipBoardPasteAdapter(clip);
                List rows = reader.readAllRows();
                for (int i = 0; i < rows.size(); i++) {
                    String[] tokens = (String[])rows.get(i);
                    for (int jx = 0; jx < tokens.length; jx++) {
                        String value = tokens[jx];
                        int colType = ((EditableResultSetTableModel)_table.getModel()).getType(startCol + jx);
                        if(DataTypesUtil.isExtendedType(value,colType)) {
                            ((EditableResultSetTable)_table).getLogPage().log("\n\n"+Translate.translate("Cannot paste value for column type: ") + DataTypesUtil.getJdbcTypeName(colType));
                        } else {
                            if(((startRow + i) < _table.getRowCount()) && ((startCol + jx) < _table.getColumnCount())) {
                                      _table.setValueAt(value, startRow + i, startCol + jx);
                            }
                        }
                    }                      
                }
                reader.close();    
                _table.repaint();
              } catch(Exception ex) {
                   ex.printStackTrace();
                   if (_table instanceof EditableResultSetTable) {
                       ((EditableResultSetTable)_table).getLogPage().log("\n\n" + Translate.translate("Paste failed: ") + ex.getMessage());
                   }
                   _table.repaint();
               }
        }   
   }

    /**
     * Checks that num indices form one unbroken run. The span from first to last index must be num
     * - 1, and the array must hold num entries. Example: {2,3,4} with num 3 has span 2, so it
     * passes; {2,4} with num 2 has span 2, not 1, so it fails. A null or empty array fails.
     */
    public static boolean isSelectionSizeOk(int num, int[] rows) {
        if ((rows == null) || (rows.length == 0)) {
            return false;
        }
        int rowSize = rows[rows.length - 1] - rows[0];
        // we only support a contiguous selection
        return ((num - 1 == rowSize) && (num == rows.length));
    }

    /**
     * Returns the indices 0 to n-1 for every column of tbl, or an empty array when tbl is null.
     */
    protected static int[] _getColumnList(JTable tbl) {
        if (tbl == null) {
            return new int[0];
        }
        int size = tbl.getColumnCount();
        int[] result = new int[size];
        for (int ix = 0; ix < size; ix++) {
            result[ix] = ix;
        }
        return result;
    }
   
    /**
     * Turns a cell value into text when no connection is available from the model. A Clob is read
     * in full; Clob positions start at 1, and its length is cast to int. OPAQUE values give their
     * SQL type name. Time zone timestamps are formatted with the model's connection only when the
     * model is a ResultSetTableModel; otherwise they fall to the later branches. If any step
     * throws, the exception is printed and _nullValue is returned.
     */
    protected String getValue(Object obj) {
            TableModel tm = _table.getModel();
            ResultSetTableModel rsTm = null;
            if(tm instanceof ResultSetTableModel) {
              rsTm = (ResultSetTableModel)tm;
            }
            
            String retVal = _nullValue;
            try {
                if(obj instanceof Clob) {
                    retVal = ((Clob)obj).getSubString(1,(int)((Clob)obj).length());
                } 
                else if(obj instanceof OPAQUE) {
                    retVal = ((OPAQUE)obj).getSQLTypeName().trim();
                } else if((obj instanceof TIMESTAMPTZ) && rsTm != null ) {
                    retVal = ((TIMESTAMPTZ)obj).stringValue(rsTm.getConnection());
                } else if((obj instanceof TIMESTAMPLTZ) && rsTm != null) {
                    retVal = ((TIMESTAMPLTZ)obj).stringValue(rsTm.getConnection()); 
                } else if(obj instanceof Datum) {
                    retVal = ((Datum)obj).stringValue();
                } else 
                   retVal = obj.toString();
                
                } catch(Exception e) {
                   e.printStackTrace();
                } 
               
                return retVal;

    }
    
    /**
     * Reads tab-separated rows from clipboard text, one String[] of cell values per row. _hasMore
     * becomes false once the reader reaches the end of the text, and that stops readAllRows.
     */
    private class ClipBoardPasteAdapter {
      
    private BufferedReader _reader;
    public boolean _hasMore = true;
    private char _separator = '\t';
	private char _quotechar = '\"';

	public ClipBoardPasteAdapter (String clip) {
	  this(new BufferedReader(new StringReader(clip)));
	}
	
	public ClipBoardPasteAdapter(BufferedReader reader) {
	  _reader = reader;
	}
	
	public List readAllRows() throws IOException {
      List<String []> elements = new ArrayList<String[]>();
      while (_hasMore) {
        String [] nextRowAsTokens = readNextRow();
        if (nextRowAsTokens != null) {
          elements.add(nextRowAsTokens);
        }
      }
      return elements;
    }
	
	public String [] readNextRow() throws IOException {
      String nextRow = getNextRow();
      // Returns null when the text has no more lines, so readAllRows adds nothing for that call.
      return _hasMore ? parseRow(nextRow) : null;
    }
	
	 private String getNextRow() throws IOException {
	  String nextRow = this._reader.readLine();
	  if (nextRow == null) { _hasMore = false; };
	  return _hasMore ? nextRow : null;
    }
	
	 // splits a line on tabs; a quoted value may span several lines
	 private String [] parseRow(String nextRow) throws IOException {
      // The quoted flag stays set across lines. While a quote is open, a "\n" is kept in the
      // value, the next line is read, and the loop repeats. The text ending with a quote still
      // open just closes the last token.
      if(nextRow == null) return null;
	  List<String> tokensOnThisRow = new ArrayList<String>();
      StringBuffer sb = new StringBuffer();
      boolean quoted = false;
      do {
	   if(quoted) {  
           sb.append("\n");
           nextRow = getNextRow();
           if(nextRow == null) break;
	    }
	   
	    for(int i = 0; i < nextRow.length(); i++) {
                        char c = nextRow.charAt(i);
                        if (c ==  _quotechar) {
                            // Inside quotes, two quote characters in a row stand for one literal
                            // quote, so the second one is skipped.
                            if(quoted && nextRow.length() > i+1 && nextRow.charAt(i+1) == _quotechar) {
                                sb.append(nextRow.charAt(i+1));    
                                i++;
                            } else {
                                // A quote character opens or closes a quoted part and is not kept
                                // in the value. The exception is a quote past the third character
                                // that has no separator on either side; it is also kept as text.
                                quoted =! quoted;
                                if(i > 2) {
                                     if(nextRow.charAt(i-1) != _separator
                                     && nextRow.length() > i+1 
                                     && nextRow.charAt(i+1) != _separator) {
                                        sb.append(c);
                                     }
                                }
                            }
                        } else if(c == _separator && !quoted) {
                            tokensOnThisRow.add(sb.toString());
                            sb = new StringBuffer(); // start work on next token
                        } else {
                            sb.append(c);
                           
                        }
                     }
	   }while(quoted);
	   // The text after the last separator is the final token, so a line with n tabs gives n + 1
	   // cells.
	   tokensOnThisRow.add(sb.toString());
	   return tokensOnThisRow.toArray(new String[0]);
    }
	
	public void close() throws IOException {
	  this._reader.close();
	}
  }
    
    /*
     * 
     * In Raptor, we break on new line  :/
     * so we enclose a value inside quotes when it contains a line break or a tab,
     * otherwise it is not pasted back correctly
     */
    private String sanitizeStringForCopy(String str) {
                
        // Matches CRLF, a lone CR or LF, the Unicode line and paragraph separators, NEL, or a tab.
        // Quotes in a value that gets wrapped are doubled; otherwise they are left as they are.
        String patStr = "\r\n|[\r\n\u2028\u2029\u0085]|\t";
        // Any single match is enough to make the value need quotes.
        Pattern pat = Pattern.compile(patStr);
        Matcher matcher = pat.matcher(str);
      
        boolean containsNewLine = matcher.find();       
      
        return containsNewLine ? "\"" + str.replace("\"", "\"\"") + "\"" : str;
      
      }

}
