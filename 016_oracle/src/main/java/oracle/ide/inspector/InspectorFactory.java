package oracle.ide.inspector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import oracle.ide.Context;

/**
 * The registry of the property inspector: the factories that make the Inspectable of a
 * selection, and the multi-object property model class used for each kind of node.
 */
public final class InspectorFactory
{
  private InspectorFactory()
  {
  }

  public static InspectorFactory getInstance()
  {
    return _INSTANCE;
  }

  public void addInspectableFactory(InspectableFactory factory)
  {
    _factories.add(factory);
  }

  /**
   * @return the Inspectable the first factory that knows the context's selection makes, or null
   */
  public Inspectable getInspectable(Context context)
  {
    for (InspectableFactory factory : _factories)
    {
      Inspectable inspectable = factory.getInspectable(context);
      if (inspectable != null)
        return inspectable;
    }
    return null;
  }

  /**
   * Records the property model class that shows the selections of nodes of the class.
   */
  public synchronized void registerPropertyModel(Class nodeClass, Class modelClass)
  {
    _propertyModels.put(nodeClass, modelClass);
  }

  private final List<InspectableFactory> _factories =
    new CopyOnWriteArrayList<InspectableFactory>();
  private final Map<Class, Class> _propertyModels = new HashMap<Class, Class>();

  private static final InspectorFactory _INSTANCE = new InspectorFactory();
}
