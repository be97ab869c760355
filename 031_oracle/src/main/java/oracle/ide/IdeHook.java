package oracle.ide;

import javax.ide.extension.ElementName;
import javax.ide.extension.ExtensionHook;

/**
 * Base class of the IDE's own extension hooks.
 */
public abstract class IdeHook extends ExtensionHook
{
  /**
   * The namespace of the IDE's extension manifest elements.
   */
  protected static final String NAMESPACE = "http://xmlns.oracle.com/ide/extension";

  protected IdeHook()
  {
  }

  /**
   * Returns the name of an element of the IDE's extension manifest namespace.
   */
  protected static ElementName element(String localName)
  {
    return new ElementName(NAMESPACE, localName);
  }
}
