package oracle.ide.layout;

import java.net.URL;

/**
 * A view that has a preferred layout, switched to when it becomes active.
 */
public interface LayoutSelector
{
  public URL getPreferredLayoutURL();

  public void setPreferredLayoutURL(URL layoutURL);

  public void initializeLayout(Layout layout);

  public void initializeActiveLayout();
}
