/*
 * Exposes template-building calls to transforms by forwarding each one to the
 * PseudoTemplateFactory held by the owning TemplateTransformAdapter. These calls therefore work
 * only after that adapter has created its factory. Variables are declared by name. A zone ties a
 * variable to a buffer offset range, given either directly or as the location that the model
 * adapter reports for a source construct. setEndPosition passes an end offset to the factory.
 */
package oracle.jdeveloper.audit.java;

import oracle.jdeveloper.audit.model.Location;
import oracle.jdeveloper.audit.model.ModelAdapter;
import oracle.jdeveloper.audit.service.Violation;
import oracle.jdeveloper.audit.transform.TextTransformContext;
import oracle.jdeveloper.audit.transform.Transform;
import oracle.jdeveloper.ceditor.template.PseudoTemplateFactory;

/**
 * TemplateTransformContext gives transforms access to the template
 * factory of a TemplateTransformAdapter.
 *
 * @see TransformContext
 *
 */
public class TemplateTransformContext extends TextTransformContext {
    public TemplateTransformContext(TemplateTransformAdapter adapter,
                                    Transform transform,
                                    Violation violation,
                                    Location selection) {
        super(adapter, transform, violation, selection);
    }

    public PseudoTemplateFactory getTemplateFactory() {
        return ((TemplateTransformAdapter)getAdapter()).getFactory();
    }

    public void createTemplateVariable(String name,
                                       String type,
                                       String defaultValue,
                                       boolean editable) {
        getTemplateFactory().addVariable(name, type, defaultValue, editable);
    }

    public void addTemplateZone(String variableName,
                                int start,
                                int end) {
        getTemplateFactory().addZone(variableName, start, end);
    }

    /**
     * The construct's location supplies the zone's start, its offset, and its end, its end offset.
     */
    public void addTemplateZone(String variableName,
                                Object construct) {
        ModelAdapter model = getModelAdapter();
        Location location = model.getLocation(construct);
        getTemplateFactory().addZone(variableName,
                    location.getOffset(),
                    location.getEndOffset());
    }

    public void setEndPosition(int offset) {
        getTemplateFactory().setEnd(offset);
    }
}
