/*
 * Bean customizer for Assist objects that hides the priority, styleCategory and
 * defaultTransformName items and returns null, giving no answer of its own, for any other item.
 */
package oracle.jdevimpl.audit.core;

import oracle.jdeveloper.audit.analyzer.Assist;
import oracle.jdeveloper.audit.bean.BeanCustomizer;

/**
 * AssistCustomizer.
 */
public class AssistCustomizer extends BeanCustomizer {
    public Class getType() {
        return Assist.class;
    }

    public Boolean visible(Object bean, String itemName) {
        if (itemName.equals("priority"))
            return Boolean.FALSE;
        if (itemName.equals("styleCategory"))
            return Boolean.FALSE;
        if (itemName.equals("defaultTransformName"))
            return Boolean.FALSE;
        return null;
    }
}
