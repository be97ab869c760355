package oracle.ide.view;

import java.util.EventObject;

import oracle.ide.model.Element;

/**
 * The selection of a view changed; the view holds the new selection.
 */
public class ViewSelectionEvent extends EventObject
{
  public static final Element[] EMPTY_SELECTION = View.EMPTY_SELECTION;

  public ViewSelectionEvent(View view)
  {
    super(view);
  }

  public View getView()
  {
    return (View) getSource();
  }

  public Element[] getSelection()
  {
    return getView().getSelection();
  }
}
