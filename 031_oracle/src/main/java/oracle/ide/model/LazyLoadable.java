package oracle.ide.model;

/**
 * An object whose content is read only when it is opened.
 */
public interface LazyLoadable
{
  public boolean isOpen();
}
