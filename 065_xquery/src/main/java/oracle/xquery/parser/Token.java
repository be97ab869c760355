package oracle.xquery.parser;

/**
 * A token of the query text: its kind (an XPathConstants value), its text and where it starts
 * and ends (lines and columns from 1). next links to the token after it once that is read.
 */
public class Token
{
  public int kind;
  public int beginLine, beginColumn, endLine, endColumn;
  public String image;
  public Token next;

  public String toString()
  {
    return image;
  }
}
