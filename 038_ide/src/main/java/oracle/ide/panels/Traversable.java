package oracle.ide.panels;

import java.awt.Component;

/**
 * A page that a wizard or a dialog of pages steps through. The page reads its data from the
 * context when it is entered and writes it back, or vetoes leaving, when it is exited.
 */
public interface Traversable
{
  /** Called each time the page is shown; it loads its controls from the context. */
  public void onEntry(TraversableContext tc);

  /**
   * Called before the page is left; it stores its controls into the context, or throws to keep
   * the page shown.
   */
  public void onExit(TraversableContext tc) throws TraversalException;

  /** The component that shows the page. */
  public Component getComponent();

  /**
   * The transition a wizard takes when leaving this page forward; null for the default one.
   */
  public Object getExitTransition();

  /** The help topic of the page, or null. */
  public String getHelpID();
}
