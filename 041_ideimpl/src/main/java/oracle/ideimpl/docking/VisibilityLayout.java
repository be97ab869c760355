package oracle.ideimpl.docking;

import oracle.ide.util.DefaultStructuredPropertyAccess;
import oracle.ide.util.StructuredPropertyAccess;

/**
 * A named window layout (such as "Debug Layout"), kept in the layout file under its internal
 * name (the display name with underscores for spaces).
 */
public final class VisibilityLayout {
  private static final String KEY_DISPLAY_NAME = "displayName";

  private final String _internalName;
  private final String _displayName;

  public VisibilityLayout(String internalName, String displayName) {
    _internalName = internalName;
    _displayName = displayName;
  }

  public String getDisplayName() {
    return _displayName;
  }

  /**
   * Returns the layout as a node named by its internal name.
   */
  public StructuredPropertyAccess save() {
    DefaultStructuredPropertyAccess node = new DefaultStructuredPropertyAccess(_internalName);
    node.setProperty(KEY_DISPLAY_NAME, _displayName);
    return node;
  }

  /**
   * Reads a layout saved by {@link #save()}; without a stored display name, the internal name
   * with spaces for underscores is shown.
   */
  public static VisibilityLayout load(StructuredPropertyAccess node) {
    String internalName = node.getName();
    return new VisibilityLayout(internalName,
      node.getProperty(KEY_DISPLAY_NAME, internalName.replace('_', ' ')));
  }
}
