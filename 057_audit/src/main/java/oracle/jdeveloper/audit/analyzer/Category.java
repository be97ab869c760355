/*
 * Names a group of rules and metrics, and gets its label, description and property labels from its
 * localizer, passing itself along with each key built from its name.
 */
package oracle.jdeveloper.audit.analyzer;

import oracle.jdeveloper.audit.service.Localizer;

/**
 * A group of rules and metrics, localized under "category.&lt;name&gt;." keys.
 */
public class Category extends Profileable {
    public Category(String name, Localizer localizer) {
        super(name);
        this.localizer = localizer;
    }

    public String label() {
        return localizer.localize("category." + name() + ".label", this);
    }

    public String description() {
        return localizer.localize("category." + name() + ".description", this);
    }

    /**
     * For a category named "naming" and the property "enabled", the key is
     * "category.naming.enabled.label".
     */
    public String propertyLabel(String property) {
        return localizer.localize("category." + name() + "." + property + ".label", this);
    }

    public String toString() {
        return "category " + name();
    }

    private final Localizer localizer;
}
