/*
 * Describes the audit add-in for display in the IDE, giving its icon and its long, short and
 * tooltip labels. The labels are looked up by key in one static FormatBundle built on AuditBundle.
 */
package oracle.jdevimpl.audit.core;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import oracle.ide.model.Displayable;
import oracle.javatools.util.FormatBundle;
import oracle.jdevimpl.audit.AuditBundle;
import oracle.jdevimpl.audit.resource.AuditARB;

/**
 * AuditAddinDescription.
 */
public class AuditAddinDescription implements Displayable  {
    public Icon getIcon() {
        // A new ImageIcon is built from the audit.png resource on every call.
        return new ImageIcon(AuditARB.class.getResource("audit.png"));
    }
    
    public String getLongLabel() {
        return bundle.get("audit.addin.description");
    }
    
    public String getShortLabel() {
        return bundle.get("audit.addin.label");
    }
    
    public String getToolTipText() {
        return bundle.get("audit.addin.summary");
    }
    
    private static final FormatBundle bundle = new FormatBundle(AuditBundle.class);
}
