package oracle.jdeveloper.audit.analyzer;

import oracle.jdeveloper.audit.model.Location;
import oracle.jdeveloper.audit.model.ModelAdapter;
import oracle.jdeveloper.audit.transform.Transform;

/**
 * Produces information about a Violation for display within the analysis UI.<p>
 *
 * A Rule uses a ViolationReport to convey information about violations. The
 * caller of the Rule specializes the information to display for the violation.<p>
 *
 */
public interface ViolationReport {
    void addParameter(String name, Object value);
    void addConstructParameter(String name, Object construct);
    /**
     * Like the two-argument form, but the ModelAdapter for the construct is given explicitly.
     */
    void addConstructParameter(String name, ModelAdapter adapter, Object construct);
    void setFocus(Object construct);
    void setFocus(Location location);
    /**
     * Rule.message looks for a variation-specific key before the plain message key.
     */
    void setVariation( String variation );
    void hideAllTransforms();
    void showTransform(Transform transform);
    void hideTransform(Transform transform);
    void setDefaultTransform(Transform transform );
    void setRecommendedFix( Transform transform );
}
