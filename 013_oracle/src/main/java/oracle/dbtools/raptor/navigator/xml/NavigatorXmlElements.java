package oracle.dbtools.raptor.navigator.xml;

/**
 * Marks the classes built from elements of a navigator XML definition.
 */
interface NavigatorXmlElements {
}
