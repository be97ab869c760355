package oracle.jdeveloper.audit.analyzer;

import oracle.jdeveloper.audit.service.Localizer;

/**
 * A measurement an analyzer reports for constructs, localized under
 * "metric.&lt;name&gt;." keys.
 */
public class Metric extends Attribute {
    public Metric(String name, Category category, Class type, Localizer localizer) {
        this(name, category, type, null, localizer);
    }

    public Metric(String name, Category category, Class type, Object threshold, Localizer localizer) {
        super("metric", name, category, type, threshold, localizer);
    }
}
