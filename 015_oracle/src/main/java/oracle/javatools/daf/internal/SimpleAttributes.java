package oracle.javatools.daf.internal;

import oracle.javatools.daf.model.DafAttributes;

/**
 * Attributes with no additions to the base class.
 */
public class SimpleAttributes extends DafAttributes {
}
