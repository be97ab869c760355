package oracle.ideimpl.webupdate;

/**
 * A message an update center shows in the updates list (type MESSAGE), with a link to its page.
 */
public class UpdateCenterMessage extends UpdateInfo
{
  private String _linkText;

  public UpdateCenterMessage()
  {
    setType(Type.MESSAGE);
  }

  public String getLinkText() { return _linkText; }
  public void setLinkText(String text) { _linkText = text; }
}
