package oracle.ide.inspector;

import java.awt.Component;
import java.beans.Customizer;

import oracle.bali.inspector.PropertyInspector;
import oracle.ide.controls.Toolbar;
import oracle.ide.view.View;

/**
 * A view showing a property inspector with a toolbar above it.
 */
public abstract class InspectorWindow extends View
{
  /** Toolbar states passed to stateChange. */
  public static final int STATE_SHOWN = 0;
  public static final int STATE_PAGE_HIDDEN = 1;
  public static final int STATE_HIDDEN = 2;
  public static final int STATE_CLOSED = 3;

  protected InspectorWindow(String viewId)
  {
    super(viewId);
  }

  public abstract PropertyInspector getPropertyInspector();

  public abstract Customizer getCustomizer();

  public abstract Component[] getAdditionalTabPages();

  public abstract boolean isStatusVisible();

  public abstract void setStatusVisible(boolean status);

  public abstract void setStatus(String s);

  public abstract String getTitleName();

  public abstract String getTabName();

  /**
   * @return true when the window inspects the selection of the view
   */
  protected abstract boolean isViewSupported(View view);

  public Toolbar getToolbar()
  {
    return toolbar;
  }

  public void setToolbarVisible(boolean visible)
  {
    if (toolbar != null)
      toolbar.setVisible(visible);
  }

  /**
   * Tells the inspector of the new state; the closed state also closes the window.
   */
  public void stateChange(int state)
  {
    PropertyInspector inspector = getPropertyInspector();
    if (inspector != null)
      inspector.toolbarStateChanged(state);
    if (state == STATE_CLOSED)
      close();
  }

  protected Toolbar toolbar;
}
