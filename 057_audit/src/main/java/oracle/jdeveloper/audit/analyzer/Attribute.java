package oracle.jdeveloper.audit.analyzer;

import java.util.Comparator;

import oracle.jdeveloper.audit.service.Localizer;

/**
 * A value shown for each construct of an audit, such as a metric or a
 * column. A value above the threshold is exceptional.
 */
public class Attribute extends Profileable {
    /**
     * @param kind the key prefix of the localized strings, "metric" or "column"
     */
    protected Attribute(String kind,
                        String name,
                        Category category,
                        Class type,
                        Object threshold,
                        Localizer localizer) {
        super(name);
        this.kind = kind;
        this.category = category;
        this.type = type;
        this.threshold = threshold;
        this.localizer = localizer;
    }

    public String label() {
        return localizer.localize(kind + "." + name() + ".label", this);
    }

    public String tip() {
        return localizer.localize(kind + "." + name() + ".tip", this);
    }

    public String description() {
        return localizer.localize(kind + "." + name() + ".description", this);
    }

    public String propertyLabel(String property) {
        return localizer.localize(kind + "." + name() + "." + property + ".label", this);
    }

    public Category getCategory() {
        return category;
    }

    public Class getType() {
        return type;
    }

    public Object getThreshold() {
        return threshold;
    }

    public void setThreshold(Object threshold) {
        Object old = this.threshold;
        this.threshold = threshold;
        firePropertyChange("threshold", old, threshold);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        boolean old = this.enabled;
        this.enabled = enabled;
        firePropertyChange("enabled", old, enabled);
    }

    /**
     * Orders values of this attribute; values of a Comparable type use their natural order.
     */
    public Comparator comparator() {
        return Comparable.class.isAssignableFrom(type) ? NATURAL : null;
    }

    /**
     * Returns the evaluator for rows of the given type. Values of an attribute are those
     * reported during the audit, so its evaluator knows none by itself.
     */
    public Evaluator getEvaluator(Class rowType) {
        return Evaluator.REPORTED;
    }

    public String toString() {
        return kind + " " + name();
    }

    private static final Comparator NATURAL = new Comparator() {
        public int compare(Object o1, Object o2) {
            return ((Comparable)o1).compareTo(o2);
        }
    };

    private final String kind;
    private final Category category;
    private final Class type;
    private Object threshold;
    private final Localizer localizer;
    private boolean enabled;
}
