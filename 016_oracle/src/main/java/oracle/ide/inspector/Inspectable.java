package oracle.ide.inspector;

import java.awt.Component;
import java.beans.Customizer;

import javax.swing.Icon;

import oracle.bali.inspector.PropertyModel;
import oracle.ide.Context;

/**
 * What the property inspector shows for a selection: its target, the property model of the
 * target, extra pages and an optional custom dialog.
 */
public interface Inspectable
{
  void setContext(Context context);

  Object getTarget();

  PropertyModel getPropertyModel();

  Customizer getCustomizer();

  Component[] getAdditionalTabPages();

  boolean hasCustomDialog();

  Icon getCustomDialogIcon();

  String getCustomDialogToolTipText();

  void showCustomDialog(Component parent);

  void dispose();
}
