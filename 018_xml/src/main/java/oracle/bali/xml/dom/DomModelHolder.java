package oracle.bali.xml.dom;

/**
 * Something, such as an undoable edit, that belongs to one DomModel.
 */
public interface DomModelHolder
{
  DomModel getDomModel();
}
