package oracle.jdeveloper.audit.model;

import java.net.URL;

import oracle.ide.model.TextNode;
import oracle.javatools.buffer.LineMap;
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
	 * Return the line, counted from zero, holding the given offset.
	 */
	public int getLineOffset(int offset) {
		TextNode node = getTextNode();
		TextBuffer buffer = node.acquireTextBuffer();
		buffer.readLock();
		try {
			return buffer.getLineMap().getLineFromOffset(Math.min(offset, buffer.getLength()));
		}
		finally {
			buffer.readUnlock();
			node.releaseTextBuffer();
		}
	}

	/**
	 * Return the column, counted from zero, of the given offset in its line.
	 */
	public int getColumnOffset(int offset) {
		TextNode node = getTextNode();
		TextBuffer buffer = node.acquireTextBuffer();
		buffer.readLock();
		try {
			LineMap lines = buffer.getLineMap();
			int at = Math.min(offset, buffer.getLength());
			return at - lines.getLineStartOffset(lines.getLineFromOffset(at));
		}
		finally {
			buffer.readUnlock();
			node.releaseTextBuffer();
		}
	}
}
