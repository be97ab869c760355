/*
 * Holds the metadata for one audit rule: its name, optional message variations, category,
 * severity, a highlighting style derived from the severity, the localizer for its text, its
 * enabled flag, and the transforms it offers with one chosen as the default. Display strings are
 * built as keys of the form rule.<name>.<suffix> and resolved by the localizer, which is passed
 * the rule or the violation. Every setter reports its old and new value through
 * firePropertyChange. Transforms must be in place before a default transform is chosen, because
 * choosing one searches the current transform array by name.
 */
package oracle.jdeveloper.audit.analyzer;

import oracle.jdeveloper.audit.service.Localizer;
import oracle.jdeveloper.audit.service.Violation;
import oracle.jdeveloper.audit.transform.Transform;

/**
 * Metadata about a rule.<p>
 *
 * A Rule object encapsulates basic metadata about the rule. It provides the
 * localized strings that describe the rule and the severity of the rule.
 *
 */
public class Rule extends Profileable {
    /**
     * Shorthand with no transforms and no default; the full constructor then installs an empty
     * transform array.
     */
    public Rule(String name,
                      Category category,
                      Severity severity,
                      Localizer localizer) {
        this( name, category, severity, localizer, null, null );
    }

    /**
     * When only a default is given, the full constructor wraps it as the sole transform so the
     * name lookup can find it.
     */
    public Rule(String name,
                   Category category,
                   Severity severity,
                   Localizer localizer,
                   Transform defaultTransform) {
        this( name, category, severity, localizer, null, defaultTransform );
    }

    public Rule(String name,
                   Category category,
                   Severity severity,
                   Localizer localizer,
                   Transform[] transforms,
                   Transform defaultTransform ) {
        this( name, null, category, severity, localizer, transforms, defaultTransform );
    }

    public Rule(String name,
                   String[] variations,
                   Category category,
                   Severity severity,
                   Localizer localizer,
                   Transform[] transforms,
                   Transform defaultTransform ) {
        super( name );
        // Null variations become an empty array, so getVariations never returns null.
        if (variations == null) variations = NO_VARIATIONS;
        this.variations = variations;
        this.category = category;
        this.severity = severity;
        // The style is chosen once here, by identity against the five severity constants. Any
        // other value, including null, yields ASSIST, and later setSeverity calls leave the style
        // unchanged.
        if (severity == Severity.ERROR) {
            style = StyleCategory.ERROR;
        } else if (severity == Severity.WARNING) {
            style = StyleCategory.WARNING;
        } else if (severity == Severity.INCOMPLETE) {
            style = StyleCategory.INCOMPLETE;
        } else if (severity == Severity.ADVISORY) {
            style = StyleCategory.ADVISORY;
        } else {
            style = StyleCategory.ASSIST;
        }
        this.localizer = localizer;
        // A lone default is wrapped in a one-element array. setTransforms must run before
        // setDefaultTransformName, since the latter searches this.transforms, which is still null
        // until then.
        if (transforms == null && defaultTransform != null) {
            transforms = new Transform[]{ defaultTransform };
        }
        setTransforms( transforms );
        if (defaultTransform != null) {
            setDefaultTransformName( defaultTransform.name() );
        }
    }

    public String[] getVariations() {
        return variations;
    }

    public String label() {
        return localizer.localize( "rule." + name() + ".label", this );
    }

    public String tip() {
        return localizer.localize( "rule." + name() + ".tip", this );
    }

    public String description() {
        return localizer.localize( "rule." + name() + ".description", this );
    }

    /**
     * With violation variation "x" on rule "r", the localizer gets rule.r.x.message first and
     * rule.r.message as the second key; without a variation only rule.r.message is used.
     */
    public String message(Violation violation) {
        String prefix = "rule." + name() + ".";
        String variation = violation.getVariation();
        if (variation != null) {
            return localizer.localize(
                prefix + variation + ".message", prefix + "message", violation );
        } else {
            return localizer.localize( prefix + "message", violation );
        }
    }


    /**
     * For property "p" on rule "r" the key is rule.r.p.label; propertyTip builds rule.r.p.tip the
     * same way.
     */
    public String propertyLabel(String property) {
        return localizer.localize( "rule." + name() + "." + property + ".label", this );
    }


    public String propertyTip(String property) {
        return localizer.localize( "rule." + name() + "." + property + ".tip", this );
    }

    public Localizer localizer() {
        return localizer;
    }

    public Transform getDefaultTransform() {
        return defaultTransform;
    }

    /**
     * Picks the first transform whose name equals the argument; a null or unmatched name clears
     * the default.
     */
    public void setDefaultTransformName(String name) {
        Transform old = defaultTransform;
        Transform transform = null;
        if (name != null) {
            boolean found = false;
            for( int i = 0; i < transforms.length; ++i ) {
                found = name.equals( transforms[i].name() );
                if (found) {
                    transform = transforms[i];
                    break;
                }
            }
            if (!found) transform = null;
        }
        defaultTransform = transform;
        firePropertyChange( "defaultTransform", old, transform );
    }

    public String getDefaultTransformName() {
        return (defaultTransform != null) ? defaultTransform.name() : null;
    }

    public Severity getSeverity() {
        return severity;
    }

    public void setSeverity(Severity severity) {
        Severity old = this.severity;
        this.severity = severity;
        // Listeners receive this change under the property name "priority".
        firePropertyChange( "priority", old, severity );
    }

    public StyleCategory getStyle() {
        assert( style != null );
        return style;
    }

    public void setStyle(StyleCategory style) {
        assert (style != null);
        StyleCategory old = this.style;
        this.style = style;
        firePropertyChange( "style", old, style );
    }

    public void setStyleCategory(StyleCategory style) {
        setStyle( style );
    }

    public Transform[] getTransforms() {
        return transforms;
    }

    /**
     * Null becomes an empty array, so transforms is never null after construction. The length
     * check runs only when assertions are enabled. If the current default is not named in the new
     * array, it is cleared, which fires its own defaultTransform event before the transforms
     * event.
     */
    protected void setTransforms(Transform[] transforms) {
        Transform[] old = this.transforms;
        if (transforms == null) {
            transforms = NO_TRANSFORMS;
        }
        assert( transforms.length <= MAX_TRANSFORM_COUNT );
        this.transforms = transforms;
        if (defaultTransform != null) {
            String name = defaultTransform.name();
            boolean found = false;
            for (int i = 0; i < transforms.length; ++i) {
                found = name.equals( transforms[i].name() );
                if (found) {
                    break;
                }
            }
            if (!found) {
                setDefaultTransformName( null );
            }
        }
        firePropertyChange( "transforms", old, transforms );
    }

    /**
     * Produces, for example, "rule r(C)" or "rule r(C,disabled)", using "null" as the context name
     * when context() returns null.
     */
    public String toString() {
        Class context = context();
        String contextName = (context != null) ?
            context.getName() : "null";
        if (isEnabled()) {
            return "rule " + name() + "(" + contextName + ")";
        } else {
            return "rule " + name() + "(" + contextName + ",disabled)";
        }
    }

    public Category getCategory() {
        return category;
    }

    /**
     * Starts false, the field default, until setEnabled(true) is called.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean val) {
        boolean old = enabled;
        enabled = val;
        firePropertyChange( "enabled", old, val );
    }

    /**
     * Upper bound on transforms per rule, checked only by an assertion in setTransforms.
     */
    public static final int MAX_TRANSFORM_COUNT = 15;

    private final String[] variations;
    private Severity severity;
    private StyleCategory style;
    private Localizer localizer;
    private Category category;
    private boolean enabled;
    private Transform[] transforms;
    private Transform defaultTransform;

    /**
     * These are instance fields, so they are already set when the constructor body runs after
     * super(name).
     */
    private String[] NO_VARIATIONS = new String[0];
    private Transform[] NO_TRANSFORMS = new Transform[0];

}
