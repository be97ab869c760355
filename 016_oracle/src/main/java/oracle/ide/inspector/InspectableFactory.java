package oracle.ide.inspector;

import oracle.ide.Context;

/**
 * Makes the Inspectable of a context's selection; null when the selection is not its kind.
 */
public interface InspectableFactory
{
  Inspectable getInspectable(Context context);
}
