/*
 * Hands out one XmlInspectable per IDE view whose selection begins with an XML selection element,
 * caching it in a map keyed by view. Listeners added once per view dispose and drop the cached
 * inspectable when the view closes, or when a selection change finds the view no longer visible. A
 * view whose selection is not XML loses any cached inspectable and gets null.
 */
package oracle.bali.xml.gui.jdev.inspector;

import java.util.HashMap;
import java.util.WeakHashMap;

import javax.swing.SwingUtilities;

import oracle.bali.xml.gui.jdev.selection.XmlSelectionElement;
import oracle.ide.Context;
import oracle.ide.inspector.Inspectable;
import oracle.ide.inspector.InspectableFactory;
import oracle.ide.model.Element;
import oracle.ide.view.View;
import oracle.ide.view.ViewAdapter;
import oracle.ide.view.ViewEvent;
import oracle.ide.view.ViewSelectionEvent;
import oracle.ide.view.ViewSelectionListener;

/**
 * The inspectable factory for XML views.
 * This creates an XmlInspectable for the given XML view, and keeps track of the
 * one for each view so that it isn't created with each selection in this view.
 */
public class XmlInspectableFactory implements InspectableFactory
{
  public Inspectable getInspectable(Context context)
  {
    final View view = context.getView();
    final Context viewContext = view.getContext();

    Element[] sel = viewContext.getSelection();
    // Only the first selected element decides whether the view is treated as XML.
    if (sel != null && sel.length > 0 && sel[0] instanceof XmlSelectionElement)
    {
      // The close and selection listeners are attached to each view only once, the first time it
      // has an inspectable.
      if (_viewsToInspectables.get(view) == null)
      {
        // Built with the first context; later calls reuse it and only pass the new context through
        // setContext.
        _viewsToInspectables.put(view, new XmlInspectable(context));
      }
      // The weak map only marks views that already have listeners, so a view that comes back after
      // its inspectable was dropped does not get a second set.
      if (!_viewsWithListeners.containsKey(view))
      {
        _viewsWithListeners.put(view, Boolean.TRUE);
        view.addViewListener(new ViewAdapter(){
            public void viewClosed(ViewEvent ve)
            {
              XmlInspectable xi =
                (XmlInspectable) _viewsToInspectables.remove(view);
              if (xi != null)
                xi.dispose();
            }
          }
        );
        view.addViewSelectionListener(new ViewSelectionListener()
          {
            public void viewSelectionChanged(ViewSelectionEvent vse)
            {
              Runnable r = new Runnable(){
                  public void run()
                  {
                    // An invisible view after a selection change releases its inspectable. The
                    // check runs directly on the event thread, otherwise it is queued there.
                    if (!view.isVisible())
                    {
                      XmlInspectable xi =
                        (XmlInspectable) _viewsToInspectables.remove(view);
                      if (xi != null)
                        xi.dispose();
                    }
                  }
                };
              if (SwingUtilities.isEventDispatchThread())
                r.run();
              else
                SwingUtilities.invokeLater(r);
            }
          }
        );
      }
      Inspectable i =
        (Inspectable) _viewsToInspectables.get(view);
      i.setContext(context);
      return i;
    }
    else
    {
      // A non-XML selection disposes and drops the cached inspectable, so an XML selection later
      // builds a new one.
      if (_viewsToInspectables.get(view) != null)
      {
        XmlInspectable xi = (XmlInspectable) _viewsToInspectables.remove(view);
        xi.dispose();
      }
    }
    return null;
  }

  private HashMap _viewsToInspectables = new HashMap();

  private WeakHashMap _viewsWithListeners = new WeakHashMap();
}
