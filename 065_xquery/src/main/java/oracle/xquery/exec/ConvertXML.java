package oracle.xquery.exec;

import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * An execution plan node that can be written as XML and read back.
 */
public interface ConvertXML
{
  XMLNode toXML();

  ConvertXML fromXML(XMLElement elem);

  ConvertXML DefinitionFromXML(XMLElement elem);
}
