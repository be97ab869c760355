package oracle.dbtools.raptor;

import oracle.ide.model.Element;

/**
 * An element shown under another one that owns it (a column under its table).
 */
public interface Child
{
  Element getOwningElement();
}
