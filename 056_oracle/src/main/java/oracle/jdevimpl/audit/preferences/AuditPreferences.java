package oracle.jdevimpl.audit.preferences;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import oracle.ide.Ide;
import oracle.javatools.util.Copyable;
import oracle.jdevimpl.audit.core.Converters;

/**
 * Implementation of the <code>AuditPreferences</code> interface, stored as
 * tool settings data under the {@link #KEY} key.
 */
public class AuditPreferences
  implements oracle.jdeveloper.audit.AuditPreferences, Copyable {
  /** The settings key for audit preferences. */
  public static final String KEY = "audit-preferences";
  
  // Whether auditing runs during compilation.
  private boolean auditDuringCompile;
  // The profile used when auditing during compilation, or null for the default.
  private String compileProfile;
  // Whether auditing runs while editing.
  private boolean auditWhileEditing;
  // Whether code assistance is shown in the editor gutter.
  private boolean showCodeAssistanceInGutter;
  // The editor delay in milliseconds.
  private int editorDelay;
  // The profile used when auditing while editing, or null for the default.
  private String assistProfile;
  // The property change listener support.
  private PropertyChangeSupport support;
  
  static {
    // Runs once, when the class is first loaded, so registration precedes constructing or reading
    // any instance of these preferences.
    Converters.register();
  }
  
  // Initialize default initial values of the fields.
  private void initDefaults() {
    auditDuringCompile = false;
    compileProfile = null;
    auditWhileEditing = true;
    showCodeAssistanceInGutter = true;
    editorDelay = 700;
    assistProfile = null;
    // Each instance owns its listener support; copyTo never transfers it, so listeners stay bound
    // to the instance they were added to.
    support = new PropertyChangeSupport(this);
  }
  
  /**
   * Returns the audit preferences instance from the IDE settings.
   *
   * @return The preferences object.
   */
  public static oracle.jdeveloper.audit.AuditPreferences getPreferences() {
    // A null result passes through the cast unchanged, while settings data of another type under
    // KEY throws ClassCastException.
    return (AuditPreferences)Ide.getSettings().getData(KEY);
  }
  
  public AuditPreferences() {
    initDefaults();
    editorDelay = 700;
  }
  
  /** @see oracle.jdeveloper.audit.AuditPreferences#isAuditDuringCompile() */
  public boolean isAuditDuringCompile() { return auditDuringCompile; }
  
  /** @see oracle.jdeveloper.audit.AuditPreferences#setAuditDuringCompile(boolean) */
  public void setAuditDuringCompile(boolean newValue) {
    boolean oldValue = auditDuringCompile;
    auditDuringCompile = newValue;
    // The boolean overload of firePropertyChange fires only when old and new differ, so setting
    // the current value notifies no one.
    support.firePropertyChange("auditDuringCompile", oldValue, newValue);
  }
  
  /** @see oracle.jdeveloper.audit.AuditPreferences#getCompileProfile() */
  public String getCompileProfile() { return compileProfile; }
  
  /** @see oracle.jdeveloper.audit.AuditPreferences#setCompileProfile(java.lang.String) */
  public void setCompileProfile(String newValue) {
    String oldValue = compileProfile;
    compileProfile = newValue;
    // PropertyChangeSupport fires when both values are null, so this identity check is what
    // suppresses null-to-null; equal non-null strings are filtered by PropertyChangeSupport
    // itself.
    if (oldValue != newValue)
      support.firePropertyChange("compileProfile", oldValue, newValue);
  }
  
  /** @see oracle.jdeveloper.audit.AuditPreferences#isAuditWhileEditing() */
  public boolean isAuditWhileEditing() { return auditWhileEditing; }
  
  /** @see oracle.jdeveloper.audit.AuditPreferences#setAuditWhileEditing(boolean) */
  public void setAuditWhileEditing(boolean newValue) {
    boolean oldValue = auditWhileEditing;
    auditWhileEditing = newValue;
    support.firePropertyChange("auditWhileEditing", oldValue, newValue);
  }

  /** @see oracle.jdeveloper.audit.AuditPreferences#isShowCodeAssistanceInGutter() */
  public boolean isShowCodeAssistanceInGutter() {
    return showCodeAssistanceInGutter;
  }
  
  /**
   * @see oracle.jdeveloper.audit.AuditPreferences#setShowCodeAssistanceInGutter(boolean)
   */
  public void setShowCodeAssistanceInGutter(boolean newValue) {
    boolean oldValue = showCodeAssistanceInGutter;
    showCodeAssistanceInGutter = newValue;
    support.firePropertyChange("showCodeAssistanceInGutter", oldValue, newValue);
  }
  
  /** @see oracle.jdeveloper.audit.AuditPreferences#getEditorDelay() */
  public int getEditorDelay() { return editorDelay; }
  
  /** @see oracle.jdeveloper.audit.AuditPreferences#setEditorDelay(int) */
  public void setEditorDelay(int newValue) {
    int oldValue = editorDelay;
    editorDelay = newValue;
    // The int overload fires only when the value actually changes; no range is enforced, so zero
    // or negative delays are stored as given.
    support.firePropertyChange("editorDelay", oldValue, newValue);
  }
  
  /** @see oracle.jdeveloper.audit.AuditPreferences#getAssistProfile() */
  public String getAssistProfile() { return assistProfile; }
  
  /** @see oracle.jdeveloper.audit.AuditPreferences#setAssistProfile(java.lang.String) */
  public void setAssistProfile(String newValue) {
    String oldValue = assistProfile;
    assistProfile = newValue;
    if (oldValue != newValue)
      support.firePropertyChange("assistProfile", oldValue, newValue);
  }
  
  /**
   * @see oracle.jdeveloper.audit.AuditPreferences#addPropertyChangeListener(java.beans.PropertyChangeListener)
   */
  public void addPropertyChangeListener(PropertyChangeListener listener) {
    support.addPropertyChangeListener(listener);
  }
  
  /**
   * @see oracle.jdeveloper.audit.AuditPreferences#addPropertyChangeListener(java.lang.String, java.beans.PropertyChangeListener)
   */
  public void addPropertyChangeListener(String propertyName,
    PropertyChangeListener listener) {
    support.addPropertyChangeListener(propertyName, listener);
  }
  
  /**
   * @see oracle.jdeveloper.audit.AuditPreferences#removePropertyChangeListener(java.beans.PropertyChangeListener)
   */
  public void removePropertyChangeListener(PropertyChangeListener listener) {
    support.removePropertyChangeListener(listener);
  }
  
  /**
   * @see oracle.jdeveloper.audit.AuditPreferences#removePropertyChangeListener(java.lang.String, java.beans.PropertyChangeListener)
   */
  public void removePropertyChangeListener(String propertyName,
    PropertyChangeListener listener) {
    support.removePropertyChangeListener(propertyName, listener);
  }
  
  /**
  * Copies the settings to the target, creating a new instance if the target
  * is <code>null</code>. Note that listeners are not copied.
  */
  public Object copyTo(final Object target) {
    // The target must implement the preferences interface or the cast throws ClassCastException.
    oracle.jdeveloper.audit.AuditPreferences copy =
      (oracle.jdeveloper.audit.AuditPreferences)target;
    
    // Support create-copy usage for this type.
    if (copy == null)
      copy = new AuditPreferences();
    
    // Each setter fires on the target, so copying into a live instance notifies its listeners once
    // per changed property, in this order.
    copy.setAuditDuringCompile(auditDuringCompile);
    copy.setCompileProfile(compileProfile);
    copy.setAuditWhileEditing(auditWhileEditing);
    copy.setShowCodeAssistanceInGutter(showCodeAssistanceInGutter);
    copy.setEditorDelay(editorDelay);
    copy.setAssistProfile(assistProfile);
    return copy;
  }
  
  /**
   * Returns a human-readable description of the settings.
   *
   * @return A string, never <code>null</code>.
   */
  public String toString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append("AuditPreferences {");
    // A section is left out entirely when its flag is off, and a null profile prints as "null".
    if (auditDuringCompile) {
      buffer.append("compiling ");
      buffer.append(compileProfile);
    }
    if (auditWhileEditing) {
      buffer.append("editing ");
      buffer.append(assistProfile);
      buffer.append(", gutter ");
      buffer.append(showCodeAssistanceInGutter);
      buffer.append(", delay ");
      buffer.append(editorDelay);
      buffer.append("ms");
    }
    buffer.append("}");
    return buffer.toString();
  }
}
