/*
 * Supplies a fixed icon from the EJB resource bundle for this EJB node type.
 */
package oracle.jdeveloper.cm.dt.browser.j2ee;

import javax.swing.Icon;

import oracle.jdeveloper.resource.EJBArb;

public class MessageDrivenBeanNode extends EjbNode {
    public Icon getIcon() {
        return EJBArb.getIcon(174);
    }
}
