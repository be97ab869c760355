/*
 * Writes a small library document to a temporary file, opens it through a FileContext that has no
 * grammars, and checks what the XmlModel, its views, the inspector's property model and
 * transaction tasks do with it. setUp runs before each test and rewrites the file and context, so
 * every test starts from the same content; tearDown deletes the file. The helpers _book, _column
 * and _row find the book element, a column by its id and a row by local name.
 */
package oracle.bali.xml.model;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import oracle.bali.inspector.PropertyModel;
import oracle.bali.xml.grammar.Grammar;
import oracle.bali.xml.grammar.GrammarProvider;
import oracle.bali.xml.gui.base.inspector.BaseInspectorGui;
import oracle.bali.xml.gui.base.inspector.XmlDomPropertyModel;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.event.XmlModelAdapter;
import oracle.bali.xml.model.task.FixedNameTransactionTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Loads an XML document through an XmlContext and its XmlModel and reads and edits it the way
 * the inspector does.
 */
public class XmlModelTest
{
  @Before
  public void setUp() throws IOException
  {
    _file = File.createTempFile("library", ".xml");
    // The assertions depend on this content: one default namespace, a book with two attributes (id
    // and title, with title "Dune"), and a name element holding only text.
    Files.write(_file.toPath(),
                ("<?xml version=\"1.0\"?>\n" +
                 "<library xmlns=\"urn:test:library\">\n" +
                 "  <book id=\"b1\" title=\"Dune\"/>\n" +
                 "  <name>City library</name>\n" +
                 "</library>\n").getBytes(StandardCharsets.UTF_8));
    // The context only keeps the file's URL; each test asks it for the model.
    _context = new FileContext(_file.toURI().toURL());
  }

  @After
  public void tearDown()
  {
    _file.delete();
  }

  @Test
  public void loadsDocumentAndInspectorReadsElementAndAttribute()
  {
    XmlModel model = _context.getModel();
    // The read lock is held while the DOM and its keys are read, and it is released in finally, so
    // a failing assertion does not leave it held.
    model.acquireReadLock();
    try
    {
      Element library = model.getDocument().getDocumentElement();
      assertEquals("library", library.getLocalName());
      assertEquals("urn:test:library", library.getNamespaceURI());
      Element book = (Element)library.getElementsByTagNameNS("urn:test:library", "book").item(0);
      assertEquals("Dune", book.getAttribute("title"));

      // The element's key reports the element node type and local name, while the attribute's key
      // carries the attribute's qualified name.
      XmlKey bookKey = model.getNodeXmlKey(book);
      assertEquals(Node.ELEMENT_NODE, bookKey.getNodeType());
      assertEquals("book", bookKey.getLocalName());
      XmlKey titleKey = model.getNodeXmlKey(book.getAttributeNode("title"));
      assertEquals(Node.ATTRIBUTE_NODE, titleKey.getNodeType());
      assertEquals("title", titleKey.getAttributeQName().getName());
    }
    finally
    {
      model.releaseReadLock();
    }

    // The inspector works through an XmlView of the model, and its property model is built for one
    // element together with that element's key.
    BaseInspectorGui gui = new BaseInspectorGui(new XmlView(model));
    Element book = (Element)model.getDocument().getDocumentElement()
                                 .getElementsByTagNameNS("urn:test:library", "book").item(0);
    XmlDomPropertyModel properties = gui.createPropertyModel(book, model.getNodeXmlKey(book));
    assertEquals("book", properties.getTargetDisplayName());
    // The test expects exactly two rows, the same number as the book's attributes in the file.
    assertEquals(2, properties.getRowCount());
    int title = _row(properties, "title");
    assertEquals("Dune", properties.getValueAt(title, _column(properties, PropertyModel.COLUMN_VALUE)));
    // The title row is expected to be marked as set, because the attribute is written in the
    // document.
    assertEquals(Boolean.TRUE,
                 properties.getValueAt(title, _column(properties, XmlDomPropertyModel.COLUMN_IS_SET)));

    Element library = model.getDocument().getDocumentElement();
    XmlDomPropertyModel libraryProperties =
      gui.createPropertyModel(library, model.getNodeXmlKey(library));
    // the text-only child element shows as a property of its parent
    int name = _row(libraryProperties, "name");
    assertEquals("City library",
                 libraryProperties.getValueAt(name, _column(libraryProperties,
                                                            PropertyModel.COLUMN_VALUE)));
  }

  @Test
  public void selectionChangeIsToldOnceToEveryViewOfTheModel()
  {
    XmlModel model = _context.getModel();
    XmlView view = new XmlView(model);
    // A one-element array lets the anonymous listener update a count that the test method reads
    // afterwards.
    final int[] told = { 0 };
    view.addModelListener(new XmlModelAdapter()
    {
      public void modelChanged(XmlModelEvent e)
      {
        if (e.isSelectionChanged())
          told[0]++;
      }
    });
    Node book = model.getDocument().getDocumentElement()
                     .getElementsByTagNameNS("urn:test:library", "book").item(0);
    model.getSelection().set(book);
    // Setting the same node a second time leaves the selection unchanged, and the test expects no
    // second selection notice.
    model.getSelection().set(book);
    assertEquals(1, told[0]);
    // The view reports the node selected through the model.
    assertSame(book, view.getSelection().getSelectedNodesArray()[0]);
  }

  @Test
  public void committedEditIsReportedWithItsChangeRoot()
  {
    final XmlModel model = _context.getModel();
    final List<XmlModelEvent> events = new ArrayList<XmlModelEvent>();
    model.addModelListener(new XmlModelAdapter()
    {
      public void modelChanged(XmlModelEvent e)
      {
        events.add(e);
      }
    });
    final Element book = (Element)model.getDocument().getDocumentElement()
                                       .getElementsByTagNameNS("urn:test:library", "book").item(0);
    BaseInspectorGui gui = new BaseInspectorGui(new XmlView(model));
    final XmlDomPropertyModel properties =
      gui.createPropertyModel(book, model.getNodeXmlKey(book));
    final int title = _row(properties, "title");

    // The test expects run to return true when the task commits, and expects the edit in
    // performTask to change the DOM.
    boolean committed = new FixedNameTransactionTask("rename")
    {
      protected void performTask(AbstractModel m)
      {
        // The value goes in through the property model's value column, in the same way an
        // inspector edit does.
        properties.setValueAt("Children of Dune", title,
                              _column(properties, PropertyModel.COLUMN_VALUE));
      }
    }.run(model);

    assertTrue(committed);
    assertEquals("Children of Dune", book.getAttribute("title"));
    // The whole transaction is reported as one event, rooted at the edited book and flagged as a
    // value change.
    assertEquals(1, events.size());
    assertSame(book, events.get(0).getChangeRoot());
    assertTrue((events.get(0).getChangeFlags() & XmlModelEvent.VALUE_CHANGED) != 0);
    assertFalse(model.isInTransaction());
  }

  @Test
  public void cancelledOrFailedTaskLeavesDocumentAsItWas()
  {
    XmlModel model = _context.getModel();
    boolean committed = new FixedNameTransactionTask("cancelled")
    {
      protected void performTask(AbstractModel m)
      {
        _book(m).setAttribute("title", "Changed");
        // The task edits the title and then cancels itself. The test expects run to return false
        // and the title to read "Dune" again.
        cancelTask();
      }
    }.run(model);
    assertFalse(committed);
    assertEquals("Dune", _book(model).getAttribute("title"));

    try
    {
      // This task removes the title and then throws. The test lets the exception leave run and
      // then checks that the title is back and no transaction is left open.
      new FixedNameTransactionTask("failing")
      {
        protected void performTask(AbstractModel m)
        {
          _book(m).removeAttribute("title");
          throw new IllegalStateException("fails half way");
        }
      }.run(model);
    }
    catch (IllegalStateException expected)
    {
      // the task's own failure comes through after the rollback
    }
    assertEquals("Dune", _book(model).getAttribute("title"));
    assertFalse(model.isInTransaction());
  }

  @Test
  public void rollbackOfNestedTransactionReleasesTheWriteLock()
  {
    XmlModel model = _context.getModel();
    // Two nested starts are followed by a single rollback, and the test expects the write lock to
    // be free afterwards.
    model.startTransaction("outer");
    model.startTransaction("inner");
    model.rollbackTransaction();
    assertFalse(model.__lock().isWriteLocked());
  }

  @Test
  public void unparsableDocumentGivesEmptyInvalidModel() throws IOException
  {
    // The book element is never closed, so the file is no longer well-formed XML. A fresh
    // FileContext reads it, and the test expects an invalid model with an empty document rather
    // than an exception.
    Files.write(_file.toPath(), "<library><book></library>".getBytes(StandardCharsets.UTF_8));
    XmlModel model = new FileContext(_file.toURI().toURL()).getModel();
    assertFalse(model.isDocumentValid());
    assertEquals(null, model.getDocument().getDocumentElement());
  }

  private static Element _book(AbstractModel model)
  {
    return (Element)model.getDocument().getDocumentElement()
                         .getElementsByTagNameNS("urn:test:library", "book").item(0);
  }

  private static int _column(PropertyModel model, Object columnId)
  {
    // A negative index means the property model has no such column, and the assertion message then
    // names the column id.
    int index = model.getColumnIndex(columnId);
    assertTrue("no column " + columnId, index >= 0);
    return index;
  }

  private static int _row(XmlDomPropertyModel model, String localName)
  {
    // Scans the rows in order and compares the local name of each row's XmlKey, so the first match
    // wins. It throws AssertionError when no row matches.
    int keyColumn = _column(model, XmlDomPropertyModel.COLUMN_XMLKEY);
    for (int row = 0; row < model.getRowCount(); row++)
    {
      XmlKey key = (XmlKey)model.getValueAt(row, keyColumn);
      if (localName.equals(key.getLocalName()))
        return row;
    }
    throw new AssertionError("no row " + localName);
  }

  /**
   * A document in a file, with no grammars.
   */
  private static final class FileContext extends XmlContext
  {
    FileContext(URL url)
    {
      _url = url;
    }

    public URL getURL()
    {
      return _url;
    }

    protected GrammarProvider createGrammarProvider()
    {
      // Returns no grammar for any namespace and an empty collection of grammars, so the model
      // loads the document without any grammar.
      return new GrammarProvider()
      {
        public Grammar getGrammarForNamespace(String namespace)
        {
          return null;
        }

        public Collection<Grammar> getGrammars()
        {
          return Collections.emptyList();
        }
      };
    }

    private final URL _url;
  }

  private File _file;
  private XmlContext _context;
}
