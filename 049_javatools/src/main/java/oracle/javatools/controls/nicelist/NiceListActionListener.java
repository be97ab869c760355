package oracle.javatools.controls.nicelist;

import java.util.EventListener;

/**
 * Told about clicks on the check boxes and links of a {@link NiceList}.
 */
public interface NiceListActionListener extends EventListener
{
  void listActionPerformed(NiceListActionEvent event);
}
