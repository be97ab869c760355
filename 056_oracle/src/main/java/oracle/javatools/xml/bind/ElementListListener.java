package oracle.javatools.xml.bind;

import java.util.EventListener;

/**
 * Told when the elements of a list change.
 */
public interface ElementListListener extends EventListener
{
  void elementsAdded(ElementListEvent event);

  void elementsRemoved(ElementListEvent event);

  void elementsChanged(ElementListEvent event);
}
