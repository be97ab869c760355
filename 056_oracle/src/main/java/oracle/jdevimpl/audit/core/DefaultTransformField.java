/*
 * A drop-down of a rule's transforms, shown by label with a final "none" entry, whose values are
 * transform names. The field listens to the rule's "transforms" and "defaultTransform" properties,
 * rebuilding its entries or changing its selection when either changes.
 */
package oracle.jdevimpl.audit.core;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.javatools.util.FormatBundle;
import oracle.jdeveloper.audit.analyzer.Rule;
import oracle.jdeveloper.audit.bean.AbstractEnumerationField;
import oracle.jdeveloper.audit.transform.Transform;

/**
 * Enumeration field for a rule's default transform.
 */
public class DefaultTransformField extends AbstractEnumerationField
                                   implements PropertyChangeListener {

    /**
     * Creates a default transform drop-down.
     */
    public DefaultTransformField(Rule rule, Transform[] fixes) {
	setFixes(fixes);
	rule.addPropertyChangeListener("transforms", this);
	rule.addPropertyChangeListener("defaultTransform", this);
    }


    /**
     * Keeps the first transform for each label. values has one extra slot, left null, paired with
     * NONE. For example, fixes labelled Add, Remove, Add give labels [Add, Remove, NONE] and
     * values [fix0, fix1, null].
     */
    public void setFixes(Transform[] fixes) {
	Map map = new LinkedHashMap();
	for (int i = 0; i < fixes.length; i++) {
	    Transform fix = fixes[i];
	    String label = fix.label();
	    if (!map.containsKey(label))
		map.put(label, fix);
	}
	int index;
	values = new Transform[map.size() + 1];
	labels = new String[values.length];
	index = 0;
	for (Iterator i = map.entrySet().iterator(); i.hasNext();) {
	    Map.Entry entry = (Map.Entry)i.next();
	    values[index] = (Transform)entry.getValue();
	    labels[index++] = (String)entry.getKey();
	}
	labels[index] = NONE;
	setEnumerals(labels);
    }


    /**
     * "transforms" rebuilds the list; the only other registered property, defaultTransform,
     * selects the new default's name, or null.
     */
    public void propertyChange(PropertyChangeEvent event) {
	if (event.getPropertyName().equals("transforms"))
	    setFixes((Transform[])event.getNewValue());
	else {
	    Transform transform = (Transform)event.getNewValue();
	    setValue((transform != null) ? transform.name() : null);
	}
    }


    /**
     * Matches by transform name and skips the final null slot; an unknown or null name shows as
     * NONE.
     */
    public String stringOf(Object value) {
	if (value == null)
	    return NONE;
	for (int i = 0; i < values.length - 1; i++)
	    if (values[i].name().equals(value))
		return labels[i];
	return NONE;
    }

    /**
     * NONE and unknown labels both give null.
     */
    public Object valueOf(String text) {
	for (int i = 0; i < labels.length; i++)
	    if (labels[i].equals(text)) {
		Transform value = values[i];
		return (value != null) ? value.name() : null;
	    }
	return null;
    }


    private String[] labels;
    private Transform[] values;

    /**
     * The "none" label comes from CoreBundle.
     */
    private static final String NONE = new FormatBundle(CoreBundle.class).
                                       get("default.transform.none.label");

}
