/*
 * Builds a text report in a buffer that execute creates fresh on each call. The append and indent
 * helpers write into that buffer while createQueryReport runs, and the finished text is returned
 * as the answer.
 */
package oracle.classloader.query;

import java.io.Serializable;

/**
 * A query whose answer is a text report, written with the append methods.
 */
public abstract class ReportQuery implements Query
{
  protected static final String EOL = System.getProperty("line.separator");

  private static final String INDENT = "    ";

  private StringBuffer report;

  public Serializable execute(String[] args) throws Exception
  {
    report = new StringBuffer();
    createQueryReport(args);
    return report.toString();
  }

  public abstract void createQueryReport(String[] args) throws Exception;

  protected void append(Object value)
  {
    report.append(value);
  }

  protected void appendln()
  {
    report.append(EOL);
  }

  protected void appendln(Object value)
  {
    report.append(value);
    report.append(EOL);
  }

  protected void indent()
  {
    indent(1);
  }

  protected void indent(int count)
  {
    for (int i = 0; i < count; i++)
      report.append(INDENT);
  }

  /**
   * Appends "n. ", right-aligned to three places.
   */
  protected void appendLineNumber(int number)
  {
    String text = Integer.toString(number);
    // Pads to three places: 7 gives "  7. ", 42 gives " 42. ", and 1234 is written in full as
    // "1234. ".
    for (int i = text.length(); i < 3; i++)
      report.append(' ');
    report.append(text);
    report.append(". ");
  }

  protected void indentLineNumber(int number)
  {
    indent();
    appendLineNumber(number);
  }

  protected void appendNumberedList(Object[] items)
  {
    for (int i = 0; i < items.length; i++)
    {
      // Numbers start at 1, so a three-item array prints lines "1." to "3.", each ended by the
      // platform line separator.
      appendLineNumber(i + 1);
      appendln(items[i]);
    }
  }
}
