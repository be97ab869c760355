/*
 * Extension hook for the "settings-ui-customizations" element that exposes the hash structure it
 * collects as a SettingsCustomizations view.
 */
package oracle.ide.config;

import javax.ide.extension.ElementName;

import oracle.ide.extension.HashStructureHook;

final class SettingsUICustomizationsHook
  extends HashStructureHook
{
  SettingsUICustomizationsHook()
  {
    super();
  }

  public static final ElementName ELEMENT =
    new ElementName("http://xmlns.oracle.com/ide/customization", // NOI18N
                    "settings-ui-customizations"); // NOI18N

  /**
   * A new wrapper is made on each call over the hook's current hash structure.
   */
  public SettingsCustomizations getSettingsCustomizations()
  {
    return SettingsCustomizations.getInstance(getHashStructure());
  }
}
