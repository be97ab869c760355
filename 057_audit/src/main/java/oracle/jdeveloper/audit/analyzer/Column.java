package oracle.jdeveloper.audit.analyzer;

import oracle.jdeveloper.audit.service.Localizer;

/**
 * An attribute the audit itself adds to its results, localized under
 * "column.&lt;name&gt;." keys.
 */
public class Column extends Attribute {
    public Column(String name, Class type, Category category, Localizer localizer) {
        super("column", name, category, type, null, localizer);
    }
}
