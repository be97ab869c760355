package oracle.bali.xml.gui.jdev;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import oracle.ide.ceditor.CodeEditor;
import oracle.ide.view.ActiveViewEvent;
import oracle.ide.view.ActiveViewListener;
import oracle.ide.view.View;

/**
 * Remembers the last active view whose selection the property inspector shows: an XML visual
 * editor or a code editor. Views that do not support inspection (the inspector itself, other
 * windows) do not replace it when they become active.
 */
public final class JDevInspectableViewTracker
  implements ActiveViewListener
{
  public static final JDevInspectableViewTracker INSTANCE = new JDevInspectableViewTracker();

  private JDevInspectableViewTracker()
  {
  }

  public void activeViewChanged(ActiveViewEvent e)
  {
    View view = e.getNewView();
    if (_supportsInspection(view))
    {
      _lastView = new WeakReference<View>(view);
    }
  }

  /**
   * @return the last active view that supports inspection; the given view while none has been
   * active yet
   */
  public View getLastViewSupportingInspection(View defaultView)
  {
    View view = _lastView.get();
    return view != null ? view : defaultView;
  }

  private static boolean _supportsInspection(View view)
  {
    return view instanceof AbstractXmlVisualEditor || view instanceof CodeEditor;
  }

  private Reference<View> _lastView = new WeakReference<View>(null);
}
