package oracle.jdeveloper.audit.model;

import java.net.URL;

import oracle.ide.model.TextNode;
import oracle.javatools.buffer.TextBuffer;

/**
 * A model adapter for a file whose content is text, read from the text
 * buffer of its node.
 */
public abstract class TextFileModelAdapter extends FileModelAdapter {

	protected TextFileModelAdapter(ModelFactory factory, ModelType type, ContainerModelAdapter workspace,
								   ContainerModelAdapter project, ContainerModelAdapter directory, TextNode node, URL url)
	{
		super(factory, type, workspace, project, directory, node, url);
	}

	/**
	 * Return the text node of this model.
	 */
	public TextNode getTextNode() {
		return (TextNode) getNode();
	}

	/**
	 * Return the root construct of the parsed text.
	 */
	public abstract Object getRootImplementation();

	public Object getRoot() {
		return getRootImplementation();
	}

	public boolean isModifiable() {
		return !getTextNode().isReadOnly();
	}

	public int getInitialLength() {
		TextNode node = getTextNode();
		TextBuffer buffer = node.acquireTextBuffer();
		try {
			return buffer.getLength();
		}
		finally {
			node.releaseTextBuffer();
		}
	}

	public String getText(int offset, int length) {
		TextNode node = getTextNode();
		TextBuffer buffer = node.acquireTextBuffer();
		buffer.readLock();
		try {
			return buffer.getString(offset, length);
		}
		finally {
			buffer.readUnlock();
			node.releaseTextBuffer();
		}
	}

	/**
	 * Return the offset of the start of the line holding the given offset.
	 */
	public int getLineOffset(int offset) {
		TextNode node = getTextNode();
		TextBuffer buffer = node.acquireTextBuffer();
		buffer.readLock();
		try {
			int line = Math.min(offset, buffer.getLength());
			while (line > 0 && buffer.getChar(line - 1) != '\n')
				line--;
			return line;
		}
		finally {
			buffer.readUnlock();
			node.releaseTextBuffer();
		}
	}
}
