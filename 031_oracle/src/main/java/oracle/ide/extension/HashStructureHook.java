package oracle.ide.extension;

import javax.ide.extension.ElementStartContext;

import oracle.ide.IdeHook;
import oracle.javatools.data.HashStructure;

/**
 * A hook that reads the elements it is registered for, from every extension, into one
 * HashStructure.
 */
public class HashStructureHook extends IdeHook
{
  private final HashStructure _hash = HashStructure.newInstance();

  public HashStructureHook()
  {
  }

  public HashStructure getHashStructure()
  {
    return _hash;
  }

  public void start(ElementStartContext context)
  {
    new HashStructureElementVisitor(_hash).start(context);
  }
}
