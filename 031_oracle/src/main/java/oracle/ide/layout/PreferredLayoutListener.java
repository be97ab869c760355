package oracle.ide.layout;

/**
 * Told when an editor's preferred layout is made (to set it up) and when it is first activated.
 */
public interface PreferredLayoutListener extends BaseLayoutListener
{
  public void onInitializeLayout(PreferredLayoutEvent e);

  public void onPreferredLayoutActivate(PreferredLayoutEvent e);
}
