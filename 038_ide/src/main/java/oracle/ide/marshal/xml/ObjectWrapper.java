package oracle.ide.marshal.xml;

/**
 * Carries the object a {@link ToDomConverter} writes out or reads back.
 */
public final class ObjectWrapper
{
  private Object _object;

  public ObjectWrapper()
  {
  }

  public ObjectWrapper(Object object)
  {
    _object = object;
  }

  public Object getObject()
  {
    return _object;
  }

  public void setObject(Object object)
  {
    _object = object;
  }
}
