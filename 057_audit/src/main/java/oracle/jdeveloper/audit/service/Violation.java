package oracle.jdeveloper.audit.service;

import oracle.jdeveloper.audit.analyzer.Rule;
import oracle.jdeveloper.audit.model.Location;
import oracle.jdeveloper.audit.transform.Transform;

/**
 * A violation of an audit rule, with its location, parameters and transforms.
 */
public interface Violation {
    /** return the rule that has been violated */
    public Rule getRule();

    /** return the rule variation that has been violated, if any */
    public String getVariation();

    /** return the location that applies to this violation */
    public Location getLocation();

    /** return the location that applies to this violation, may differ from initial location for tree viewer selection purpose */
    public Location getFocusLocation();

    /** return the number of parameters that can be set on this message */
    public int getParameterCount();

    /** return the name of the parameter at the given index */
    public String getParameterName(int index);

    /** return the value of the parameter at the given index */
    public Object getParameterValue(int index);

    /** return the value of the parameter with the given name */
    public Object getParameterValue(String name);

    /** return the number of transforms that can be applied by this message */
    public int getTransformCount();

    /** return the transform at the given index */
    public Transform getTransform(int index);

    /** return the default transform, if any */
    public Transform getDefaultTransform();

    /** return the serial number of this violation */
    public int getSerialNumber();
}
