package oracle.ide.composite;

import java.util.EventObject;

import oracle.ide.model.Element;

/**
 * Names the composite elements whose files may have changed.
 */
public class CompositeFileElementEvent extends EventObject
{
  /**
   * The kind of event sent when the state of the elements changed.
   */
  public static final int STATE_CHANGED = 1;

  private final int _type;

  public CompositeFileElementEvent(Element[] compositeElements, int type)
  {
    super(compositeElements);
    _type = type;
  }

  public Element[] getCompositeElements()
  {
    return (Element[]) getSource();
  }

  public int getType()
  {
    return _type;
  }
}
