package oracle.ide.model;

/**
 * Something a project depends on (a library, another project...): it stands for a source
 * element as owned by a folder, and may itself depend on others.
 */
public interface Dependable
{
  public Element getSource();

  public Folder getSourceOwner();

  /**
   * Returns an iterator over what this dependable depends on in turn; never null.
   */
  public java.util.Iterator getDependencies();
}
