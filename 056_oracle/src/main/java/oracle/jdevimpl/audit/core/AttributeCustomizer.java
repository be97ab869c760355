/*
 * Bean customizer for Attribute objects that hides the enabled item, supplies a localized label
 * for threshold, and reports the threshold's type from the bean; every other item gets null.
 */
package oracle.jdevimpl.audit.core;

import oracle.javatools.util.FormatBundle;
import oracle.jdeveloper.audit.analyzer.Attribute;
import oracle.jdeveloper.audit.analyzer.Metric;
import oracle.jdeveloper.audit.bean.BeanCustomizer;

/**
 * AttributeCustomizer.
 */
public class AttributeCustomizer extends BeanCustomizer {
    public Class getType() {
        return Attribute.class;
    }

    public Boolean visible(Object bean, String itemName) {
        if (itemName.equals("enabled"))
            return Boolean.FALSE;
        return null;
    }
    
    public String label(Object bean, String itemName) {
        if (itemName.equals("threshold")) {
            // The label is read from CoreBundle on first use and then kept in a static field
            // shared by all instances.
            if (thresholdLabel == null) {
                thresholdLabel = new FormatBundle(CoreBundle.class).get("attribute.threshold.label");
            }
            return thresholdLabel;
        }
        return null;
    }

    public Class type(Object bean, String propertyName) {
        if (propertyName.equals("threshold"))
            return ((Metric)bean).getType();
        return null;
    }    
    
    private static String thresholdLabel;
}
