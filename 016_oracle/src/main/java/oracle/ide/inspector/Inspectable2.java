package oracle.ide.inspector;

import javax.swing.Action;

/**
 * An Inspectable that also offers actions shown as links under the properties.
 */
public interface Inspectable2 extends Inspectable
{
  Action[] getLinkActions();
}
