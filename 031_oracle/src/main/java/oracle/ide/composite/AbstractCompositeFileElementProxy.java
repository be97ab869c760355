package oracle.ide.composite;

/**
 * A CompositeFileElementProxy that serves only views of one type (a null type serves all).
 */
public abstract class AbstractCompositeFileElementProxy implements CompositeFileElementProxy
{
  private final String _viewType;

  protected AbstractCompositeFileElementProxy(String viewType)
  {
    _viewType = viewType;
  }

  public String getViewType()
  {
    return _viewType;
  }
}
