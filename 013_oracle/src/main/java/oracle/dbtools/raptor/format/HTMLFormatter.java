/*
 * Renders result rows as an HTML table. start opens the document and writes a header cell for each
 * column from the second one on. Each row becomes a tr of td cells, and end closes the document.
 */
package oracle.dbtools.raptor.format;

import java.io.IOException;

import oracle.dbtools.raptor.utils.Translate;

public class HTMLFormatter extends ResultsFormatter
{
  /**
   * While true, view column 0 is left out; setResult(false) includes it.
   */
  private boolean _result = true; // defaults to true

 public HTMLFormatter()
 {
   super("HTML", Translate.translate("HTML File"), "htm");
 }

 public void start() throws IOException
 {
   write("<html><body><table>" + getLineTerminator());
   for (int i = 1; i < _colNames.size(); i++)
     {

       if ((i > 0 && i < (_colNames.size()-1)))
         write("\t<th>" + _colNames.get(i) + "</th>" +
              getLineTerminator());
       else
         write("\t<th>" + _colNames.get(i) + "</th>" +
              getLineTerminator());
   }
   write(getLineTerminator());
 }

 public void startRow() throws IOException
 {
   write("\t<tr>" + getLineTerminator());
 }

 public void printColumn(Object col, int viewIndex, int modelIndex) throws IOException
 {
   if (viewIndex == 0 && _result)
   {
     return;
   }

   write("<td>");

   // A null value yields an empty cell.
   if (col != null)
   {
     write(escapeHtml(getValue(col).toString()));
   }

   write("</td>" + getLineTerminator());
 }

 // keeps cell data from being interpreted as markup
 private static String escapeHtml(String s)
 {
   // The ampersand is replaced first, so the entities added afterward are not escaped again: a<b&c
   // becomes a&lt;b&amp;c.
   return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
 }

 public void endRow() throws IOException{
   write("\t</tr>" + getLineTerminator());
   }

 public void end() throws IOException
 {
   write("</table></body></html>");
   }

 public void setTableName(String tName)
 {
 }

public void setResult(boolean result) {
	_result = result;
}
}
