package oracle.ide.model;

/**
 * Makes the Dependables of the source elements it recognizes.
 * @see DependableFactory#registerFactory(DependableRecognizer)
 */
public interface DependableRecognizer
{
  public boolean recognize(Element source);

  public Dependable create(Element source, Folder owner)
    throws IllegalAccessException, InstantiationException;
}
