package oracle.ide.composite;

import java.util.EventListener;

/**
 * Told when the files of composite elements may have changed.
 */
public interface CompositeFileElementListener extends EventListener
{
  public void compositeStateChanged(CompositeFileElementEvent event);
}
