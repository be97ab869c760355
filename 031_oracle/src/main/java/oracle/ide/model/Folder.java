/*
 * Contract for model containers: callers can ask canAdd or canRemove before changing contents, and
 * can query membership and size, or empty the folder.
 */
package oracle.ide.model;

/**
 * An Element that holds other Elements.
 */
public interface Folder extends Element
{
  public boolean canAdd(Element element);

  public boolean add(Element element);

  public boolean canRemove(Element element);

  public boolean remove(Element element);

  public boolean containsChild(Element child);

  public int size();

  public void removeAll();
}
