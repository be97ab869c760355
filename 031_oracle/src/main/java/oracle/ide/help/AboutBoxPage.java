package oracle.ide.help;

import java.awt.Component;

/**
 * A page of the About box: a name shown on its tab and the component showing the page, made
 * when the page is first shown.
 */
public abstract class AboutBoxPage
{
  private String _name;
  private Component _initialFocus;

  public String getName()
  {
    return _name;
  }

  public void setName(String name)
  {
    _name = name;
  }

  public abstract Component getComponent();

  /** The component that gets the focus when the page is shown. */
  public Component getInitialFocus()
  {
    return _initialFocus;
  }

  public void setInitialFocus(Component initialFocus)
  {
    _initialFocus = initialFocus;
  }
}
