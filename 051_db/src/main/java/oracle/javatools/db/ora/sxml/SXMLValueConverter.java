/*
 * Contract for turning a property value, seen with its owning object, into the value written to
 * SXML.
 */
package oracle.javatools.db.ora.sxml;

interface SXMLValueConverter
{
  Object getXMLValue(Object owner, Object propValue);
}
