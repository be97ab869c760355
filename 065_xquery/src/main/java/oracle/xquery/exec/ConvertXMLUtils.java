package oracle.xquery.exec;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xquery.XQException;

import org.w3c.dom.NodeList;

/**
 * The various methods defined in this class are called by the classes which
 * override the ConvertXML class. Most of these are used in the conversion of
 * those expression trees which are in XML to the equivalent internal
 * representation.
 * 
 */

public class ConvertXMLUtils {

	/**
	 * Each serialized element name is appended to this package prefix, so it must equal the simple
	 * name of a ConvertXML class in this package.
	 */
	private static String classpath = "oracle.xquery.exec.";

	// This call takes an XML element, finds what type of object the element
	// represents, and constructs the object by calling that object's fromXML
	// method.
	public static ConvertXML createFromXML(XMLElement elem, boolean definition) {
		// A missing element gives null rather than an exception, so callers can pass an optional
		// first child straight in.
		if (elem == (XMLElement) null)
			return (ConvertXML) null;
		String elem_tag = elem.getTagName(); // gets the name of the element
		String className = classpath + elem_tag;
		try {
			// The class is loaded through the thread's context class loader and built by its
			// no-argument constructor. Any failure to load, build, cast or convert is rethrown as
			// an XQException naming the class.
			ConvertXML classe = (ConvertXML) Thread.currentThread()
					.getContextClassLoader().loadClass(className).newInstance();
			if (!definition)
				return classe.fromXML(elem);
			else
				return classe.DefinitionFromXML(elem);
		} catch (Exception e) {
			throw new XQException(e, "createFromXML:" + className);
		}
	}

	// make kids of an XML node from an array of Expr kids
	public static void toXMLKids(XMLDocument doc, XMLNode node,
			ConvertXML[] kids) {

		if (kids == (ConvertXML[]) null)
			return;

		for (int i = 0; i < kids.length; i++) {
			// Each kid is wrapped in its own KID element. fromXMLKids reads them back by that tag
			// and converts the first child.
			XMLElement kid_elem = (XMLElement) doc.createElement("KID");
			if (kids[i] instanceof Expr)
				printStaticTypingStatus((Expr) kids[i], kid_elem);
			XMLNode n = kids[i].toXML();
			kid_elem.appendChild(n);
			node.appendChild(kid_elem);
		}
	}

	/**
	 * The flags are written as a space-separated list, e.g. "atomization cast ". The attribute is
	 * written even when no flag is set.
	 */
	static void printStaticTypingStatus(Expr e, XMLElement elem) {
		StringBuffer buffer = new StringBuffer(20);
		if (e.unknownStaticType())
			buffer.append("unknown ");
		if (e.needAtomization())
			buffer.append("atomization ");
		if (e.needCast())
			buffer.append("cast ");
		if (e.needTypePromotion())
			buffer.append("typePromotion ");
		elem.setAttribute("staticTypeStatus", buffer.toString());
	}

	// get array of kids from an XML node
	public static ConvertXML[] fromXMLKids(ConvertXML obj, XMLElement elem) {
		NodeList kids_nl = elem.getChildrenByTagName("KID");

		// No KID children gives null, not an empty array, just as toXMLKids writes nothing for a
		// null array.
		if (kids_nl == (NodeList) null || kids_nl.getLength() == 0)
			return (ConvertXML[]) null;

		ConvertXML[] kids = new ConvertXML[kids_nl.getLength()];

		for (int i = 0; i < kids_nl.getLength(); i++) {
			XMLElement kid = (XMLElement) kids_nl.item(i);
			kids[i] = createFromXML((XMLElement) kid.getFirstChild(), false);
		}
		return kids;
	}

	// Make a tag around a serialization of this object.
	public static XMLNode toXMLAndTag(XMLDocument doc, ConvertXML kid, String tag) {
		XMLNode kid_elem = kid.toXML();
		XMLElement elem = (XMLElement) doc.createElement(tag);
		if (kid instanceof Expr)
			printStaticTypingStatus((Expr) kid, elem);
		elem.appendChild(kid_elem);
		return elem;
	}

	// Construct the object out of the kid which is tagged by this tag
	public static ConvertXML fromXMLUntag(XMLElement elem, String tag) {
		NodeList nl = elem.getChildrenByTagName(tag);

		if (nl == (NodeList) null || nl.getLength() == 0)
			return (ConvertXML) null;

		// Only the first element with this tag is used; later ones are ignored.
		XMLElement elem1 = (XMLElement) nl.item(0);
		return createFromXML((XMLElement) elem1.getFirstChild(), false);
	}

	// Construct the object out of the kid which is tagged by this tag
	public static ConvertXML[] fromXMLUntagMany(XMLElement elem, String tag) {
		NodeList nl = elem.getChildrenByTagName(tag);

		if (nl == (NodeList) null || nl.getLength() == 0)
			return (ConvertXML[]) null;

		ConvertXML[] exprs = new ConvertXML[nl.getLength()];
		for (int i = 0; i < nl.getLength(); i++) {
			// Unlike fromXMLUntag, each tagged element itself is converted, not its first child.
			exprs[i] = createFromXML((XMLElement) nl.item(i), false);
		}
		return exprs;
	}

	// Construct the object out of the kid which is the leaf of this
	// object
	public static ConvertXML fromXMLUntag(XMLElement elem) {
		XMLElement elem2 = (XMLElement) elem.getFirstChild();
		if (elem2 == (XMLElement) null)
			return (ConvertXML) null;
		else
			return createFromXML(elem2, false);
	}
}
