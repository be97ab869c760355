package oracle.bali.xml.gui.jdev;

import oracle.ide.view.View;

/**
 * An XML GUI shown inside an IDE view; the view that hosts it supplies its context menu.
 */
public interface JDevViewHostedGui
{
  /** Sets the IDE view hosting this GUI; null when it is no longer hosted. */
  void setOwningJDevView(View jdevView);

  View getOwningJDevView();
}
