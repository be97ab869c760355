/*
 * Abstract base for Java file nodes that lets a custom icon replace the default one. getIcon falls
 * back to a ModelArb icon while none is set, and setting null restores that fallback.
 */
package oracle.jdeveloper.model;

import javax.swing.Icon;

import oracle.ide.model.Attributes;
import oracle.ide.model.DeployableTextNode;
import oracle.ide.model.UpdateMessage;
import oracle.ide.resource.ModelArb;
import oracle.ide.util.ModelUtil;
import oracle.javatools.marshal.TransientMarker;

/**
 * Base class for nodes of Java files.
 */
public abstract class JavaNode extends DeployableTextNode {
    private Icon _icon;

    JavaNode() {
    }

    @Override
    public final Icon getIcon() throws TransientMarker {
        if (_icon != null) {
            return _icon;
        }
        return ModelArb.getIcon(16);
    }

    public final void setIcon(Icon icon) {
        if (ModelUtil.areDifferent(icon, _icon)) {
            _icon = icon;
            // The attributes are copied before firing, so listeners receive the old attribute set
            // for comparison.
            Attributes oldAttributes = getAttributes().duplicate();
            UpdateMessage.fireAttributeChanged(this, oldAttributes);
        }
    }
}
