/*
 * Parses an XML stream with the Oracle DOM parser and walks it as a tree of folders and items,
 * calling hooks that a subclass implements. processXML parses the input, keeps the resulting
 * document and passes each of its top-level children to processNode. processNode sends "folder"
 * children to processFolder and "item" children to newItem. processFolder reads the folder's name,
 * description and tip, calls openFolder, then descends into nested folders and items.
 */
package oracle.dbtools.raptor.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Logger;

import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLParseException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public abstract class AbstractFolderedXml {
 
	private Logger logger = Logger.getLogger(AbstractFolderedXml.class.getName());

	private XMLDocument _document;
 
	public abstract void openFolder(String name, String desc, String tip, Node node);
 
	public abstract void closeFolder();
 
	public abstract void newItem(Node node);
 
	/**
	 * Default hook for any child that is neither a folder, an item nor a comment; it only logs at
	 * fine level, so subclasses override it to handle such nodes.
	 */
	public void newNode(Node node) {
		logger.fine("Unknown Node:" + node.getNodeType() + ":" + node.getNodeValue());
	}
 
	private void processFolder(Node node) {
		String name = XMLHelper.getNodeValue(node, "name");
		String desc = XMLHelper.getNodeValue(node, "description");
		String tip = XMLHelper.getNodeValue(node, "tip");
		openFolder(name, desc, tip, node);
 
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			// Tag names are matched ignoring case, so "Folder" and "FOLDER" also recurse into
			// nested folders.
			if (children.item(i).getNodeName().equalsIgnoreCase("folder")) {
				processFolder(children.item(i));
			} else if (children.item(i).getNodeName().equalsIgnoreCase("item")) {
				newItem(children.item(i));
			} else if (!(children.item(i).getNodeName().equalsIgnoreCase("description") ||
						 children.item(i).getNodeName().equalsIgnoreCase("name")) &&
					   children.item(i).getNodeName() != null) {
				logger.fine("Folder:Unsupported node in report.xml:" + children.item(i).getNodeName());
			}
		}
	}
 
	private void processNode(Node node) {
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i).getNodeName().equalsIgnoreCase("folder")) {
				processFolder(children.item(i));
				// processNode calls closeFolder after each folder it passes to processFolder, once
				// that folder's whole subtree has been walked.
				closeFolder();
			} else if (children.item(i).getNodeName().equalsIgnoreCase("item")) {
				newItem(children.item(i));
			} else if (!children.item(i).getNodeName().equalsIgnoreCase("#comment")) {
				newNode(children.item(i));
			}
 
		}
	}
 
	public void processXML(InputStream in) {
		DOMParser parser = new DOMParser();
		parser.setPreserveWhitespace(false);
		try {
			// Parse errors are printed and execution continues, so the document may be null; the
			// check below then returns without calling any hook.
			parser.parse(in);
		} catch (XMLParseException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
 
		_document = parser.getDocument();
		if (_document == null) {
			return;
		}
		// These are the document's own children, normally the root element, so processNode
		// examines the root element's children.
		NodeList rootNodes = _document.getChildNodes();
		for (int i = 0; i < rootNodes.getLength(); i++) {
			processNode(rootNodes.item(i));
		}
	}


	/**
	 * Returns null before processXML has run or when parsing produced no document.
	 */
	public Document getDocument(){
		return _document;
	}
  
	public static void main(String[] args) {
	}
}
