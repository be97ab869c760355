package oracle.dbtools.raptor.format;

import java.io.IOException;

import oracle.dbtools.raptor.utils.Translate;

public class XMLFormatter extends ResultsFormatter
{
  /**
   * When true, column 0 (the row number) is left out of each row.
   */
  private boolean _result = true;

  public XMLFormatter() {
    super("XML", Translate.translate("XML File"), "xml");
  }

  public void setResult(boolean result) {
    this._result = result;
  }

  public void start() throws IOException {
    // The declared encoding is the one set via setEncode, which also picked the writer's charset
    // in setOutputStream.
    write("<?xml version='1.0'  encoding='" + getEncode() + "' ?>" + getLineTerminator());
    write("<results>" + getLineTerminator());
  }

  public void startRow() throws IOException {
    write("\t<row>" + getLineTerminator());
  }

  public void printColumn(Object col, int viewIndex, int modelIndex) throws IOException
  {
    if ((viewIndex == 0) && (this._result)) {
      return;
    }
    // The element name is the column name with spaces, slashes and other characters not allowed
    // in an XML name turned into underscores, so "ORDER DATE" becomes ORDER_DATE.
    write("\t\t<" + elementName(this._colNames.get(modelIndex)) + ">");
    write("<![CDATA[");
    if (col != null) {
      // split any "]]>" in the value so it cannot end the CDATA section early
      write(getValue(col).toString().replace("]]>", "]]]]><![CDATA[>"));
    }
    write("]]>");
    write("</" + elementName(this._colNames.get(modelIndex)) + ">" + getLineTerminator());
  }

  public void endRow() throws IOException
  {
    write("\t</row>" + getLineTerminator());
  }

  public void end() throws IOException
  {
    write("</results>");
  }

  private static String elementName(String name) {
    StringBuilder sb = new StringBuilder(name.length() + 1);
    for (int i = 0; i < name.length(); i++) {
      char c = name.charAt(i);
      boolean ok = Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.' || c == ':';
      sb.append(ok ? c : '_');
    }
    if (sb.length() == 0 || !(Character.isLetter(sb.charAt(0)) || sb.charAt(0) == '_' || sb.charAt(0) == ':')) {
      sb.insert(0, '_');
    }
    return sb.toString();
  }

  public void setTableName(String tName)
  {
  }
}
