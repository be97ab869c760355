package oracle.ide.migration;

import oracle.ide.panels.TraversableContext;

/**
 * A page of the migration wizard that reports what it will do on the wizard's summary page.
 */
public interface MigrationPanel
{
  /**
   * Returns what the page's choices amount to, or null to show nothing.
   */
  public ResultData getResults(TraversableContext context);

  /**
   * A heading and its text, shown on the summary page.
   */
  public static final class ResultData
  {
    private final String _heading;
    private final String _text;

    public ResultData(String heading, String text)
    {
      _heading = heading;
      _text = text;
    }

    public String getHeading()
    {
      return _heading;
    }

    public String getText()
    {
      return _text;
    }
  }
}
