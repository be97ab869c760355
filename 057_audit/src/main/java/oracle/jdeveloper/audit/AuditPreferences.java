package oracle.jdeveloper.audit;

import java.beans.PropertyChangeListener;

/**
 * The user's audit settings: auditing during compilation and while editing,
 * and the profiles used for each.
 */
public interface AuditPreferences {
    public boolean isAuditDuringCompile();

    public void setAuditDuringCompile(boolean audit);

    /** return the name of the profile used during compilation, or null for the default */
    public String getCompileProfile();

    public void setCompileProfile(String name);

    public boolean isAuditWhileEditing();

    public void setAuditWhileEditing(boolean audit);

    public boolean isShowCodeAssistanceInGutter();

    public void setShowCodeAssistanceInGutter(boolean show);

    public void setEditorDelay(int milliseconds);

    /** return the name of the profile used while editing, or null for the default */
    public String getAssistProfile();

    public void setAssistProfile(String name);

    public void addPropertyChangeListener(PropertyChangeListener listener);

    public void addPropertyChangeListener(String property, PropertyChangeListener listener);

    public void removePropertyChangeListener(PropertyChangeListener listener);
}
