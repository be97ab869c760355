/*
 * Parses a table-of-contents XML document into a TopicTree of MultipleTypeTopic nodes. The URL
 * entry point opens a reader and closes it in a finally block after the reader entry point runs.
 * That entry point stores the view's book and the base path in fields read by the recursive
 * handlers, so each parse replaces the previous one's state. The root's first child must be a toc
 * element, and it and all nested elements must be tocitem elements; any other tag stops the parse
 * with XMLParseException.
 */
package oracle.jdevimpl.help;

import java.io.BufferedReader;
import java.io.IOException;
import java.net.URL;

import oracle.help.common.IndirectTarget;
import oracle.help.common.Target;
import oracle.help.common.TopicTree;
import oracle.help.common.TopicTreeNode;
import oracle.help.common.View;
import oracle.help.common.xml.Parser;
import oracle.help.common.xml.ParserFactory;
import oracle.help.common.xml.XMLNode;
import oracle.help.common.xml.XMLParseException;
import oracle.help.engine.DataEngine;
import oracle.help.library.Book;

public class JDevXMLTOCEngine extends DataEngine {

	private Book _book;
	private String _basePath;

	private static final String TAG_TOC = "toc";
	private static final String TAG_TOCITEM = "tocitem";
	private static final String PROP_ID = "target";
	private static final String PROP_TEXT = "text";
	private static final String PROP_IMAGE = "image";
	private static final String PROP_EXPANDED_NODE_IMAGE = "expandedNodeImage";
	private static final String PROP_COLLAPSED_NODE_IMAGE = "collapsedNodeImage";
	private static final String PROP_ID_TYPE = "topicType";

	public Object createDataObject(View view, String basePath, URL url,
			String encoding) throws IOException {
		if (url == null) {
			throw new IllegalArgumentException(
					"Null parameter passed to DataEngine constructor");
		}
		BufferedReader r = _getBufferedReader(url, encoding);
		try {
			return createDataObject(view, basePath, r);
		} finally {
			r.close();
		}
	}

	public Object createDataObject(View view, String basePath,
			BufferedReader reader) throws IOException {
		// Reset first, so a null view gives a null book rather than one left over from the
		// previous parse.
		_book = null;
		_basePath = basePath;

		if (view != null) {
			_book = view.getBook();
		}

		TopicTree tocTree = new TopicTree(_book, basePath);
		TopicTreeNode parent = tocTree.getRoot();

		Parser parser = ParserFactory.createParser(reader);
		XMLNode xmlRoot = parser.getRoot();

		// Only the parser root's first child is examined; it must be the toc element.
		_handleToc(xmlRoot.getFirstChild(), parent, view);

		return tocTree;
	}

	private void _handleToc(XMLNode xmlNode, TopicTreeNode node, View view)
			throws XMLParseException {
		if (xmlNode == null) {
			throw new XMLParseException("No toplevel tag");
		}

		if (!xmlNode.getTokenValue().equalsIgnoreCase(TAG_TOC)) {
			throw new XMLParseException("Toplevel tag is not TOC: "
					+ xmlNode.getTokenValue());
		}

		for (xmlNode = xmlNode.getFirstChild(); xmlNode != null; xmlNode = xmlNode
				.getNextSibling()) {
			_handleTocItem(xmlNode, node, view);
		}
	}

	private void _handleTocItem(XMLNode xmlNode, TopicTreeNode parent, View view)
			throws XMLParseException {
		if (!xmlNode.getTokenValue().equalsIgnoreCase(TAG_TOCITEM)) {
			throw new XMLParseException("Tag is not tocitem: "
					+ xmlNode.getTokenValue());
		}

		String tokenId = xmlNode.getTokenProperty(PROP_ID);
		String label = xmlNode.getTokenProperty(PROP_TEXT);
		String topicTypeString = xmlNode.getTokenProperty(PROP_ID_TYPE);

		MultipleTypeTopic topic = null;
		// A topicType attribute produces a topic built from label, target id and type. Without
		// one, the topic belongs to the book and gets an indirect target only when a target
		// attribute is present.
		if (topicTypeString != null) {
			topic = new MultipleTypeTopic(label, tokenId, topicTypeString);
		} else {
			topic = new MultipleTypeTopic(label, _book);

			if (tokenId != null) {
				Target target = new IndirectTarget(_book, tokenId);
				topic.setTarget(target);
			}
		}

		String imageId = xmlNode.getTokenProperty(PROP_IMAGE);
		if (imageId != null) {
			Target imageTarget = new IndirectTarget(_book, imageId);
			topic.setDefaultIcon(imageTarget);
		}
		String openImageId = xmlNode.getTokenProperty(PROP_EXPANDED_NODE_IMAGE);
		if (openImageId != null) {
			Target imageTarget = new IndirectTarget(_book, openImageId);
			topic.setActiveIcon(imageTarget);
		}
		String closedImageId = xmlNode
				.getTokenProperty(PROP_COLLAPSED_NODE_IMAGE);
		// Applied after image, so when both attributes appear the collapsed image becomes the
		// default icon: image="a" with collapsedNodeImage="b" leaves "b".
		if (closedImageId != null) {
			Target imageTarget = new IndirectTarget(_book, closedImageId);
			topic.setDefaultIcon(imageTarget);
		}

		TopicTreeNode newNode = new TopicTreeNode(view, topic);
		// The node is attached before its children are read, so the tree mirrors the XML nesting
		// depth by depth.
		parent.addChild(newNode);

		for (xmlNode = xmlNode.getFirstChild(); xmlNode != null; xmlNode = xmlNode
				.getNextSibling()) {
			_handleTocItem(xmlNode, newNode, view);
		}
	}
}
