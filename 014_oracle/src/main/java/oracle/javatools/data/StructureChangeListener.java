package oracle.javatools.data;

import java.util.EventListener;

/**
 * Told of changes to the structures it listens to.
 */
public abstract class StructureChangeListener implements EventListener
{
  protected StructureChangeListener()
  {
  }

  public abstract void structureValuesChanged(StructureChangeEvent event);
}
