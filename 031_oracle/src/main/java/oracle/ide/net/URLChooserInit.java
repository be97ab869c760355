package oracle.ide.net;

/**
 * Sets up a URLChooser before it is shown, e.g. the directory it starts in.
 */
public interface URLChooserInit
{
  public void initURLChooser(URLChooser urlChooser);
}
