/*
 * Keeps a W3C DOM document in step with a text buffer and records, for each node, the text span it
 * was read from. Reads are lazy: getDocument rescans the buffer when its change id differs from
 * the one last scanned. Writes happen in transactions under the write lock. The outermost commit
 * compares the live document with a fresh scan of the text, replaces only the differing spans in
 * one buffer edit, and then maps the new spans back onto the live nodes. Each resulting edit is
 * wrapped in a DomEdit and passed to the undoable-edit listeners.
 */
package oracle.bali.xml.dom.buffer;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.event.EventListenerList;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoableEdit;

import oracle.bali.xml.dom.DomModel;
import oracle.bali.xml.dom.DomModelContext;
import oracle.bali.xml.dom.DomModelHolder;
import oracle.bali.xml.dom.XmlDeclarationInfo;
import oracle.bali.xml.dom.buffer.parser.DocumentScanner;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.javatools.buffer.TextBuffer;

import org.w3c.dom.Attr;
import org.w3c.dom.CharacterData;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.ProcessingInstruction;

/**
 * A DomModel over a text buffer. The document is read from the buffer whenever the buffer's text
 * changed since it was last read. When a transaction commits, each part of the document that
 * differs from the text is written back in place of its old text: a changed text node or comment
 * alone, the start tag of an element whose attributes alone changed, else the whole element whose
 * children changed. The rest of the text stays as it was written.
 */
class BufferDomModel
  implements DomModel
{
  BufferDomModel(DomModelContext context, TextBuffer buffer, DOMImplementation domImplementation,
                 ParserConfiguration configuration)
  {
    _context = context;
    _buffer = buffer;
    _domImplementation = domImplementation;
    _configuration = configuration;
    _document = domImplementation.createDocument(null, null, null);
    // Starts at -1 so that needsReparse compares it against the buffer's change id and treats the
    // still-empty document as not yet read.
    _parsedChangeId = -1;
  }

  public DomModelContext getContext()
  {
    return _context;
  }

  public Document getDocument()
  {
    // a transaction's changes are not dropped for a text read again only once it ends, nor the
    // document and offsets another thread reads under the read lock
    synchronized (_reparseLock)
    {
      // getReadLockCount counts read holds across all threads and getReadHoldCount counts only
      // this thread's, so the two are equal exactly when every read hold belongs to this thread.
      if (_transactionDepth == 0 && needsReparse() &&
          _lock.getReadLockCount() == _lock.getReadHoldCount())
        _reparse();
    }
    return _document;
  }

  public ParseException getParseError()
  {
    // Forces the rescan first, so the error describes the current text; null means the last scan
    // succeeded.
    getDocument();
    return _parseError;
  }

  public boolean needsReparse()
  {
    return _parsedChangeId != _buffer.getChangeId();
  }

  public void acquireReadLock()
  {
    _lock.readLock().lock();
  }

  public void releaseReadLock()
  {
    _lock.readLock().unlock();
  }

  public void acquireWriteLock()
  {
    _lock.writeLock().lock();
  }

  public void releaseWriteLock()
  {
    _lock.writeLock().unlock();
  }

  /**
   * A write hold is reported ahead of a read hold, because a thread holding the write lock may
   * also hold read locks.
   */
  public int getLockStatus()
  {
    if (_lock.isWriteLockedByCurrentThread())
      return WRITE_LOCKED;
    if (_lock.getReadHoldCount() > 0)
      return READ_LOCKED;
    return UNLOCKED;
  }

  public void startTransaction(String description)
  {
    // Any pending buffer changes are scanned in before the write lock and depth are taken, because
    // getDocument stops rescanning once the depth is above zero.
    getDocument();
    _lock.writeLock().lock();
    // Only the outermost start names the transaction, and that name becomes the undo edit's name.
    // Nested starts take the reentrant write lock again and raise the depth.
    if (_transactionDepth++ == 0)
      _description = description;
  }

  public void commitTransaction()
  {
    _checkTransaction();
    try
    {
      // Only the outermost commit writes to the buffer; nested commits just lower the depth. The
      // depth is zeroed before listeners are told, so they see no open transaction.
      if (_transactionDepth == 1)
      {
        UndoableEdit edit = _writeChanges();
        _transactionDepth = 0;
        if (edit != null)
          _fireUndoableEdit(edit);
      }
      else
      {
        _transactionDepth--;
      }
    }
    finally
    {
      // Each start took the write lock once, so each commit releases it once, even when writing
      // throws.
      _lock.writeLock().unlock();
    }
  }

  public void rollbackTransaction()
  {
    _checkTransaction();
    try
    {
      // Rolling back the outermost transaction discards the document's changes by rescanning the
      // buffer, which the transaction never wrote. A nested rollback only lowers the depth.
      if (--_transactionDepth == 0)
        _reparse();
    }
    finally
    {
      _lock.writeLock().unlock();
    }
  }

  public void addUndoableEditListener(UndoableEditListener listener)
  {
    _listeners.add(UndoableEditListener.class, listener);
  }

  public void removeUndoableEditListener(UndoableEditListener listener)
  {
    _listeners.remove(UndoableEditListener.class, listener);
  }

  /**
   * Descends from the document. At each level, the first child whose span holds the offset (start
   * inclusive, end exclusive) is taken, and only elements are descended into. Example: for
   * <a><b>x</b></a> at offset 6, a spans 0–15, b spans 3–11 and the text x spans 6–7, so the text
   * node is found.
   */
  public DomPosition getDomPosition(int offset, boolean inside)
  {
    Document document = getDocument();
    Node found = null;
    for (Node parent = document; parent != null; )
    {
      Node hit = null;
      for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling())
      {
        int[] span = _offsets.get(child);
        if (span != null && span[0] <= offset && offset < span[1])
        {
          hit = child;
          break;
        }
      }
      if (hit == null)
        break;
      found = hit;
      parent = hit.getNodeType() == Node.ELEMENT_NODE ? hit : null;
    }
    if (found == null)
      return null;
    // When inside is false, or the found node is not text, CDATA or an attribute hit, the position
    // goes just before the found node.
    if (!inside)
      return DomPositionFactory.before(found);

    short type = found.getNodeType();
    int start = _offsets.get(found)[0];
    // The offset inside the text is capped at the node's length. For example, x starting at 6
    // gives character 0 for offset 6.
    if (type == Node.TEXT_NODE)
    {
      CharacterData text = (CharacterData) found;
      return DomPositionFactory.createTextPosition(text,
                                                   Math.min(offset - start, text.getLength()));
    }
    if (type == Node.CDATA_SECTION_NODE)
    {
      CharacterData text = (CharacterData) found;
      // 9 is the length of the <![CDATA[ opener, so character 0 lies 9 past the node's start.
      // Clamping to 0..length maps an offset inside the opener to 0.
      int at = Math.max(0, Math.min(offset - start - 9, text.getLength()));
      return DomPositionFactory.createTextPosition(text, at);
    }
    if (type == Node.ELEMENT_NODE)
    {
      Element element = (Element) found;
      int[] span = _offsets.get(element);
      // span[2] ends the start tag, so only an offset within the start tag is tested against the
      // attribute spans. A hit yields a position on that attribute at offset 0.
      if (offset < span[2])
      {
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++)
        {
          Attr attr = (Attr) attributes.item(i);
          int[] attrSpan = _offsets.get(attr);
          if (attrSpan != null && attrSpan[0] <= offset && offset < attrSpan[1])
            return DomPositionFactory.createAttributePosition(attr, 0);
        }
      }
    }
    return DomPositionFactory.before(found);
  }

  /**
   * Fills startEnd with the node's start and end, or with -1, -1 and returns false when the last
   * scan gave the node no span.
   */
  public boolean getTextOffsets(Node node, int[] startEnd)
  {
    getDocument();
    int[] span = _offsets.get(node);
    if (span == null)
    {
      startEnd[0] = -1;
      startEnd[1] = -1;
      return false;
    }
    startEnd[0] = span[0];
    startEnd[1] = span[1];
    return true;
  }

  /**
   * A character position is the node's start plus its offset, with the CDATA opener added for
   * CDATA. A child position is the start of the child after it; failing that, the end of the last
   * child; for the document, the end of the buffer. The result is -1 whenever a needed span is
   * missing.
   */
  public int getTextOffset(DomPosition position)
  {
    getDocument();
    Node node = position.getNode();
    int[] span = _offsets.get(node);
    if (position.isCharacterPosition())
    {
      if (span == null)
        return -1;
      if (node.getNodeType() == Node.TEXT_NODE)
        return span[0] + position.getOffset();
      if (node.getNodeType() == Node.CDATA_SECTION_NODE)
        return span[0] + 9 + position.getOffset();
      return span[0];
    }
    Node after = position.getChildAfter();
    if (after != null)
    {
      int[] afterSpan = _offsets.get(after);
      return afterSpan == null ? -1 : afterSpan[0];
    }
    // after the last child: before the end tag, or at the end of the text for the document
    if (node.getNodeType() == Node.DOCUMENT_NODE)
      return _buffer.getLength();
    Node last = node.getLastChild();
    if (last != null)
    {
      int[] lastSpan = _offsets.get(last);
      return lastSpan == null ? -1 : lastSpan[1];
    }
    // An element with no children is entered just after its start tag; for a self-closing element
    // this is also its end.
    return span == null ? -1 : span[2];
  }

  public boolean isUnspecifiedAttribute(Attr attr)
  {
    getDocument();
    // The attribute exists in the DOM but has no span in the text, for example one added by a
    // transaction that has not yet been written.
    return attr.getOwnerElement() != null && _offsets.get(attr) == null;
  }

  public void reformatSubtree(String label, Node node, String rule)
  {
    startTransaction(label);
    try
    {
      // With a null node the document element is reformatted. Indenting starts at the node's
      // element depth, and the whitespace nodes _indent inserts reach the buffer when the
      // transaction commits.
      Node root = node != null ? node : getDocument().getDocumentElement();
      if (root != null && root.getNodeType() == Node.ELEMENT_NODE)
        _indent((Element) root, _depth(root),
                _configuration.getTextSyncOptions().getIndentString());
    }
    finally
    {
      commitTransaction();
    }
  }

  public void setXmlDeclarationInfo(XmlDeclarationInfo info)
  {
    _lock.writeLock().lock();
    try
    {
      getDocument();
      String text = _buffer.getString(0, _buffer.getLength());
      int end = 0;
      // A declaration counts only as "<?xml" followed by whitespace, so a processing instruction
      // such as <?xml-stylesheet?> is not replaced. Without a declaration, the new one is inserted
      // at offset 0 with a trailing newline.
      if (text.startsWith("<?xml") && text.length() > 5 && Character.isWhitespace(text.charAt(5)))
        end = text.indexOf("?>") + 2;
      String declaration = info.toString();
      if (end == 0)
        declaration += "\n";
      UndoableEdit edit = _replace(new int[][] { { 0, end } }, new String[] { declaration });
      _declaration = info;
      // This edit is made under the write lock outside any transaction, and is announced on its
      // own.
      _fireUndoableEdit(edit);
    }
    finally
    {
      _lock.writeLock().unlock();
    }
  }

  public Reference getDomModelReference()
  {
    return _reference;
  }

  // ---- reading

  private void _reparse()
  {
    // The same Document object is refilled rather than replaced, so references to it stay valid.
    while (_document.getFirstChild() != null)
      _document.removeChild(_document.getFirstChild());
    _offsets.clear();
    DocumentScanner scanner = _configuration.createDocumentScanner();
    // The change id is recorded before scanning, so a text that fails to parse is not rescanned
    // until the buffer changes again.
    _parsedChangeId = _buffer.getChangeId();
    try
    {
      scanner.scan(_buffer, _document, _offsets);
      _parseError = null;
    }
    catch (ParseException e)
    {
      _LOGGER.log(Level.FINE, "Cannot read the XML text", e);
      _parseError = e;
      // A failed scan leaves an empty document and no spans; the error is kept for getParseError.
      while (_document.getFirstChild() != null)
        _document.removeChild(_document.getFirstChild());
      _offsets.clear();
    }
    _declaration = scanner.getXmlDeclarationInfo();
    _doctypeText = scanner.getDoctypeText();
  }

  // ---- writing

  /**
   * Writes what differs between the document and the text it was read from.
   *
   * @return the buffer edit made; null when nothing differed
   */
  private UndoableEdit _writeChanges()
  {
    // If the text was unreadable and the document is still empty, there is nothing to write, and
    // the buffer is left as it was.
    if (_parseError != null && _document.getFirstChild() == null)
      return null;

    // what the text says now, read into a scratch document
    Map<Node, int[]> textOffsets = new IdentityHashMap<Node, int[]>();
    Document scratch = _domImplementation.createDocument(null, null, null);
    try
    {
      // The current text is scanned again into a parallel tree, giving fresh spans paired with the
      // live nodes by position.
      _configuration.createDocumentScanner().scan(_buffer, scratch, textOffsets);
    }
    catch (ParseException e)
    {
      scratch = null;
    }

    List<int[]> spans = new ArrayList<int[]>();
    List<String> texts = new ArrayList<String>();
    // If the text cannot be read, or the top-level children differ in count, type or name, the
    // whole buffer is replaced with the document written out. Otherwise, changes are collected
    // pair by pair.
    if (scratch == null || !_sameChildren(_document, scratch))
    {
      spans.add(new int[] { 0, _buffer.getLength() });
      texts.add(_writeDocument());
    }
    else
    {
      Node live = _document.getFirstChild();
      for (Node old = scratch.getFirstChild(); old != null; old = old.getNextSibling())
      {
        _collectChanges(live, old, textOffsets, spans, texts);
        live = live.getNextSibling();
      }
    }
    if (spans.isEmpty())
      return null;
    return _replace(spans.toArray(new int[spans.size()][]), texts.toArray(new String[texts.size()]));
  }

  private void _collectChanges(Node live, Node old, Map<Node, int[]> textOffsets,
                               List<int[]> spans, List<String> texts)
  {
    // The caller has checked that these sibling lists match in length, type and name. An element
    // whose children differ is rewritten whole (span[0]..span[1]). An element whose attributes
    // differ has only its start tag (span[0]..span[2]) rewritten, and its children are still
    // compared. Any other node is rewritten when its value differs.
    int[] span = textOffsets.get(old);
    short type = live.getNodeType();
    if (type == Node.ELEMENT_NODE)
    {
      if (!_sameChildren(live, old))
      {
        spans.add(new int[] { span[0], span[1] });
        texts.add(_write(live));
        return;
      }
      if (!_sameAttributes((Element) live, (Element) old))
      {
        spans.add(new int[] { span[0], span[2] });
        // The tag is written self-closing only when the element has no children and its old text
        // was self-closing (end equal to start-tag end), so <a></a> keeps its separate end tag.
        texts.add(_writeStartTag((Element) live, live.getFirstChild() == null &&
                                                 span[1] == span[2]));
      }
      Node liveChild = live.getFirstChild();
      for (Node oldChild = old.getFirstChild(); oldChild != null;
           oldChild = oldChild.getNextSibling())
      {
        _collectChanges(liveChild, oldChild, textOffsets, spans, texts);
        liveChild = liveChild.getNextSibling();
      }
    }
    else if (!_equal(live.getNodeValue(), old.getNodeValue()))
    {
      spans.add(new int[] { span[0], span[1] });
      texts.add(_write(live));
    }
  }

  /**
   * Compares only the sequence of child types and names. For example, <a><b/>x</a> against
   * <a><b/></a> fails because one list is longer.
   */
  private boolean _sameChildren(Node live, Node old)
  {
    Node a = live.getFirstChild();
    Node b = old.getFirstChild();
    for (; a != null && b != null; a = a.getNextSibling(), b = b.getNextSibling())
    {
      if (a.getNodeType() != b.getNodeType() || !_equal(a.getNodeName(), b.getNodeName()))
        return false;
    }
    return a == null && b == null;
  }

  private boolean _sameAttributes(Element live, Element old)
  {
    NamedNodeMap a = live.getAttributes();
    NamedNodeMap b = old.getAttributes();
    // Attributes are matched by name, not position. Equal counts, plus every live attribute having
    // an equal value in the other map, mean the two sets are the same.
    if (a.getLength() != b.getLength())
      return false;
    for (int i = 0; i < a.getLength(); i++)
    {
      Attr attr = (Attr) a.item(i);
      Attr other = (Attr) b.getNamedItem(attr.getName());
      if (other == null || !attr.getValue().equals(other.getValue()))
        return false;
    }
    return true;
  }

  /**
   * Replaces the spans (which do not overlap) with the texts as one buffer edit, then notes where
   * the document's nodes now stand.
   */
  private UndoableEdit _replace(int[][] spans, String[] texts)
  {
    UndoableEdit edit;
    _buffer.writeLock();
    try
    {
      _buffer.beginEdit();
      // from the last span back, so the earlier spans keep their offsets
      Integer[] order = new Integer[spans.length];
      for (int i = 0; i < order.length; i++)
        order[i] = i;
      // Indexes are sorted by span start, descending. For spans {2,5} and {10,12}, {10,12} is
      // replaced first, so that edit does not shift offset 2.
      java.util.Arrays.sort(order, (x, y) -> spans[y][0] - spans[x][0]);
      for (int i : order)
      {
        _buffer.remove(spans[i][0], spans[i][1] - spans[i][0]);
        _buffer.insert(spans[i][0], texts[i].toCharArray());
      }
      // Every remove and insert lies between beginEdit and endEdit, giving one buffer edit that
      // DomEdit undoes or redoes as a single step.
      edit = _buffer.endEdit();
    }
    finally
    {
      _buffer.writeUnlock();
    }
    // Node spans are stale until _relocate has run.
    _relocate();
    return new DomEdit(edit);
  }

  /**
   * Reads the text again into a scratch document and hands its offsets to the live nodes that
   * stand in the same places; the text was written from the live document, so they match.
   */
  private void _relocate()
  {
    Map<Node, int[]> textOffsets = new IdentityHashMap<Node, int[]>();
    Document scratch = _domImplementation.createDocument(null, null, null);
    DocumentScanner scanner = _configuration.createDocumentScanner();
    try
    {
      scanner.scan(_buffer, scratch, textOffsets);
    }
    catch (ParseException e)
    {
      // If the written text cannot be read, the document is rebuilt from the text, and the live
      // nodes are replaced.
      _reparse();
      return;
    }
    _offsets.clear();
    _relocate(_document, scratch, textOffsets);
    // Recording the new change id keeps getDocument from rescanning text the live document already
    // matches.
    _parsedChangeId = _buffer.getChangeId();
    _parseError = null;
    _declaration = scanner.getXmlDeclarationInfo();
    _doctypeText = scanner.getDoctypeText();
  }

  /**
   * Children are paired by position until either list runs out, and attributes are paired by name.
   * Since the spans were cleared, an unpaired node is left with no span.
   */
  private void _relocate(Node live, Node old, Map<Node, int[]> textOffsets)
  {
    if (live.getNodeType() == Node.ELEMENT_NODE)
    {
      NamedNodeMap attributes = live.getAttributes();
      for (int i = 0; i < attributes.getLength(); i++)
      {
        Attr attr = (Attr) attributes.item(i);
        Attr oldAttr = ((Element) old).getAttributeNode(attr.getName());
        if (oldAttr != null && textOffsets.get(oldAttr) != null)
          _offsets.put(attr, textOffsets.get(oldAttr));
      }
    }
    Node liveChild = live.getFirstChild();
    for (Node oldChild = old.getFirstChild(); oldChild != null && liveChild != null;
         oldChild = oldChild.getNextSibling())
    {
      int[] span = textOffsets.get(oldChild);
      if (span != null)
        _offsets.put(liveChild, span);
      _relocate(liveChild, oldChild, textOffsets);
      liveChild = liveChild.getNextSibling();
    }
  }

  /**
   * The declaration, when known, comes first. The doctype kept from the last scan goes just before
   * the first top-level element, and every top-level node is followed by a newline.
   */
  private String _writeDocument()
  {
    StringBuilder sb = new StringBuilder();
    if (_declaration != null)
      sb.append(_declaration).append('\n');
    boolean first = true;
    for (Node child = _document.getFirstChild(); child != null; child = child.getNextSibling())
    {
      if (first && _doctypeText != null && child.getNodeType() == Node.ELEMENT_NODE)
        sb.append(_doctypeText).append('\n');
      if (child.getNodeType() == Node.ELEMENT_NODE)
        first = false;
      sb.append(_write(child)).append('\n');
    }
    return sb.toString();
  }

  private String _write(Node node)
  {
    StringBuilder sb = new StringBuilder();
    _write(node, sb);
    return sb.toString();
  }

  private void _write(Node node, StringBuilder sb)
  {
    switch (node.getNodeType())
    {
      case Node.ELEMENT_NODE:
        // An element without children is written self-closing, for example <b/>.
        boolean empty = node.getFirstChild() == null;
        sb.append(_writeStartTag((Element) node, empty));
        if (!empty)
        {
          for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
            _write(child, sb);
          sb.append("</").append(node.getNodeName()).append('>');
        }
        break;
      case Node.TEXT_NODE:
        // Text is escaped. CDATA, comment and processing-instruction content is written as is, and
        // any other node type writes nothing.
        _escape(node.getNodeValue(), false, sb);
        break;
      case Node.CDATA_SECTION_NODE:
        sb.append("<![CDATA[").append(node.getNodeValue()).append("]]>");
        break;
      case Node.COMMENT_NODE:
        sb.append("<!--").append(node.getNodeValue()).append("-->");
        break;
      case Node.PROCESSING_INSTRUCTION_NODE:
        ProcessingInstruction pi = (ProcessingInstruction) node;
        sb.append("<?").append(pi.getTarget());
        if (pi.getData() != null && pi.getData().length() > 0)
          sb.append(' ').append(pi.getData());
        sb.append("?>");
        break;
      default:
        break;
    }
  }

  private String _writeStartTag(Element element, boolean empty)
  {
    StringBuilder sb = new StringBuilder("<").append(element.getTagName());
    NamedNodeMap attributes = element.getAttributes();
    for (int i = 0; i < attributes.getLength(); i++)
    {
      Attr attr = (Attr) attributes.item(i);
      sb.append(' ').append(attr.getName()).append("=\"");
      _escape(attr.getValue(), true, sb);
      sb.append('"');
    }
    return sb.append(empty ? "/>" : ">").toString();
  }

  private static void _escape(String text, boolean attribute, StringBuilder sb)
  {
    for (int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      // Double quotes are escaped only in attribute values, which the start tag always wraps in
      // double quotes.
      if (c == '<')
        sb.append("&lt;");
      else if (c == '&')
        sb.append("&amp;");
      else if (c == '>')
        sb.append("&gt;");
      else if (c == '"' && attribute)
        sb.append("&quot;");
      else
        sb.append(c);
    }
  }

  // ---- reformatting

  /**
   * Puts each child element of an element holding no other text on a line of its own, indented
   * one level deeper than the element.
   */
  private void _indent(Element element, int depth, String indent)
  {
    // CDATA, or text holding more than whitespace, marks mixed content, and the element is left
    // alone. Otherwise, the whitespace nodes are dropped. Each other child gets a newline plus
    // depth+1 indents before it, and a newline plus depth indents goes before the end tag. Example
    // with a two-space indent at depth 0: <a><b/></a> becomes <a>, newline, two spaces, <b/>,
    // newline, </a>.
    List<Node> children = new ArrayList<Node>();
    for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling())
    {
      if (child.getNodeType() == Node.CDATA_SECTION_NODE)
        return; // text content: left as written
      if (child.getNodeType() == Node.TEXT_NODE)
      {
        if (child.getNodeValue().trim().length() > 0)
          return; // text content: left as written
      }
      else
        children.add(child);
    }
    if (children.isEmpty())
      return;
    while (element.getFirstChild() != null)
      element.removeChild(element.getFirstChild());
    Document document = element.getOwnerDocument();
    String inner = "\n" + _repeat(indent, depth + 1);
    for (Node child : children)
    {
      element.appendChild(document.createTextNode(inner));
      element.appendChild(child);
      if (child.getNodeType() == Node.ELEMENT_NODE)
        _indent((Element) child, depth + 1, indent);
    }
    element.appendChild(document.createTextNode("\n" + _repeat(indent, depth)));
  }

  private static int _depth(Node node)
  {
    // Counts only element ancestors, so the document element has depth 0.
    int depth = 0;
    for (Node n = node.getParentNode(); n != null && n.getNodeType() == Node.ELEMENT_NODE;
         n = n.getParentNode())
      depth++;
    return depth;
  }

  private static String _repeat(String s, int count)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < count; i++)
      sb.append(s);
    return sb.toString();
  }

  // ----

  private void _fireUndoableEdit(UndoableEdit edit)
  {
    UndoableEditEvent event = new UndoableEditEvent(this, edit);
    for (UndoableEditListener l : _listeners.getListeners(UndoableEditListener.class))
      l.undoableEditHappened(event);
  }

  private void _checkTransaction()
  {
    // Commit and rollback must run on the thread that holds the write lock, while a transaction is
    // open.
    if (_transactionDepth == 0 || !_lock.isWriteLockedByCurrentThread())
      throw new IllegalStateException("No transaction on this thread");
  }

  private static boolean _equal(Object a, Object b)
  {
    return a == null ? b == null : a.equals(b);
  }

  /**
   * A buffer edit made by this model; undoing it changes the text, so the document is read again.
   */
  private class DomEdit
    extends AbstractUndoableEdit
    implements DomModelHolder
  {
    DomEdit(UndoableEdit bufferEdit)
    {
      _bufferEdit = bufferEdit;
      // The name is taken when the edit is built, during the commit of the transaction it names.
      _name = _description;
    }

    public DomModel getDomModel()
    {
      return BufferDomModel.this;
    }

    public void undo()
    {
      // super.undo throws CannotUndoException when the edit cannot be undone, before the buffer is
      // touched; redo checks the same way.
      super.undo();
      if (_bufferEdit != null)
        _bufferEdit.undo();
    }

    public void redo()
    {
      super.redo();
      if (_bufferEdit != null)
        _bufferEdit.redo();
    }

    public String getPresentationName()
    {
      return _name == null ? "" : _name;
    }

    private final UndoableEdit _bufferEdit;
    private final String _name;
  }

  private final DomModelContext _context;
  private final TextBuffer _buffer;
  private final DOMImplementation _domImplementation;
  private final ParserConfiguration _configuration;
  private final Document _document;
  /**
   * Spans by node identity: {start, end}, plus, for elements, the end of the start tag. Attributes
   * carry spans too.
   */
  private final Map<Node, int[]> _offsets = new IdentityHashMap<Node, int[]>();
  private final ReentrantReadWriteLock _lock = new ReentrantReadWriteLock();
  private final EventListenerList _listeners = new EventListenerList();
  /**
   * Handed out by getDomModelReference, so holders do not keep the model reachable.
   */
  private final Reference _reference = new WeakReference(this);
  /**
   * Serializes the rescan check in getDocument across threads.
   */
  private final Object _reparseLock = new Object();
  private int _parsedChangeId;
  /**
   * Depth of nested transactions; getDocument does not rescan while it is above zero.
   */
  private int _transactionDepth;
  private String _description;
  private XmlDeclarationInfo _declaration;
  private String _doctypeText;
  private ParseException _parseError;

  private static final Logger _LOGGER = Logger.getLogger(BufferDomModel.class.getName());
}
