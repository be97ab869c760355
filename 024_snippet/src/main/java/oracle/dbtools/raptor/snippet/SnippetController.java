/*
 * Keeps user snippets in an XML file and wires up the IDE actions that save, add and edit them.
 * The file holds a snippets root whose group children carry a category attribute, and each group
 * holds snippet elements with name and description attributes and a code child wrapped in CDATA.
 * createAction builds the actions lazily, the first time a toolbar or context menu needs them;
 * handleEvent then opens the matching dialog and calls load(true) on SnippetAddin. Writes go
 * through saveSnippet, which reads the whole file into a DOM, finds or creates the category group,
 * inserts or replaces the snippet by name and rewrites the file, while getSnippets reads the file
 * back as a flat list.
 */
package oracle.dbtools.raptor.snippet;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.UIManager;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.controls.PropertyPanel;
import oracle.dbtools.raptor.images.RaptorImage;
import oracle.dbtools.raptor.utils.Translate;
import oracle.dbtools.raptor.utils.UIUtils;
import oracle.dbtools.sqlworksheet.sqlview.SqlEditor;
import oracle.dbtools.util.Resource;
import oracle.ide.AddinManager;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.Toolbar;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.NodeFactory;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLPrintDriver;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The Controller class for the Snippet framework. This class is responsible for
 * translating the Snippet between a View representation which is XMLDocument
 * and the Model representation which is File
 * 
 * The class is instantiated as a singleton
 * 
 * SnippetController.getInstance() returns the initialized instance of the
 * Controller
 */
public class SnippetController implements Controller, ContextMenuListener
{

  // Commands available in this Controller
  public static int SAVE_SNIPPET       = Ide.findOrCreateCmdID("save_snippet");
  public static int EDIT_SNIPPETS      = Ide.findOrCreateCmdID("edit_snippets");
  public static int ADD_SNIPPET        = Ide.findOrCreateCmdID("add_snippet");

  /**
   * Default snippet file, UserSnippets.xml in the Resource.raptorUser directory. saveSnippet falls
   * back to it when given a null file, and getSnippets, saveSnippets and the action handlers use
   * only this file.
   */
  public static File  snippetFile       =  new File(Resource.raptorUser.getAbsolutePath() + File.separator +
                                                 "UserSnippets.xml");

  // Instance handle to the sinlgeton instance
  private static SnippetController _instance;

  // Actions
  IdeAction   saveSnippet;
  IdeAction   editSnippets;
  private IdeAction addSnippets;
  /**
   * Set by the listener in canReplaceSnippet to record whether the user accepted the replace
   * prompt; that method then returns it.
   */
  private boolean replaceSnippet = false;
  
  /**
   * Private constructor to prevent direct instantiation
   */
  private SnippetController()
  {

  }

  /**
   * Lazily creates the single instance. The method is synchronized so that concurrent first calls
   * cannot create two.
   */
  public static synchronized SnippetController getInstance()
  {
    if (_instance == null)
    {
      _instance = new SnippetController();
    }
    return _instance;
  }

  /**
   * Creates all three actions and registers this controller on each, so their commands reach
   * handleEvent. installToolbar and menuWillShow call it only while their action field is still
   * null.
   */
  void createAction()
  {
    saveSnippet = IdeAction.get(SAVE_SNIPPET, null, "Save Snippet", null, null,
                                null, null, true);
    saveSnippet.addController(this);
    
    addSnippets = IdeAction.get(ADD_SNIPPET, null, "Add Snippet", 
    		Resources.getInstance(), 4);
    addSnippets.setEnabled(true);
	addSnippets
			.addController(this);
	
    editSnippets = IdeAction.get(EDIT_SNIPPETS, null, "Edit Snippets", null,
                                 null, RaptorImage.getInstance(),
                                 "edit_code.png", null, true);
    editSnippets.putValue(IdeAction.SMALL_ICON, RaptorImage.getIcon("edit_code.png"));
    editSnippets.putValue(IdeAction.SHORT_DESCRIPTION, "Edit User Snippets");
    editSnippets.setEnabled(true);
    editSnippets.addController(this);
  }

  /**
   * Method to add the commands handled by this Controller to a ToolBar
   * 
   * @param toolbar
   *          the toolbar to add the commands to.
   */
  public void installToolbar(Toolbar toolbar)
  {
    // One null check is enough because createAction sets all three action fields together.
    if (editSnippets == null)
    {
      createAction();
    }
    toolbar.add(addSnippets);
    toolbar.add(editSnippets);
  }

  /*
   * Implementation of Controller Interface (non-Javadoc)
   * 
   * @see oracle.ide.controller.Controller#handleEvent(oracle.ide.controller.IdeAction,
   * oracle.ide.Context)
   */
  public boolean handleEvent(IdeAction ideAction, Context context)
  {
    // The cast to SqlEditor matches menuWillShow, which adds this item only when the view is a
    // SqlEditor with a selection. The selected text becomes the code shown in the save dialog.
    if (ideAction.getCommandId() == SAVE_SNIPPET)
    {
      SqlEditor se = (SqlEditor) context.getView();
      String snip = se.getView()
                      .getSQLEditorPane()
                      .getSelectedText();

      SnippetDialog.saveSnippet(snip, snippetFile);

      // Each handled command ends by calling load(true) on SnippetAddin after its dialog.
      SnippetAddin snippetAddin = (SnippetAddin) AddinManager.getAddinManager()
                                                             .getAddin(SnippetAddin.class);
      snippetAddin.load(true);
      return true;
    }
    else if (ideAction.getCommandId() == ADD_SNIPPET)
    {
        // Add Snippet opens the same save dialog with empty code, so the user types the code into
        // the editor.
        SnippetDialog.saveSnippet("", snippetFile);
        SnippetAddin snippetAddin = (SnippetAddin) AddinManager.getAddinManager()
        		.getAddin(SnippetAddin.class);
        snippetAddin.load(true);
    	return true;
    }

    else if (ideAction.getCommandId() == EDIT_SNIPPETS)
    {
      UserSnippetDialog d = new UserSnippetDialog();
      d.show();

      SnippetAddin snippetAddin = (SnippetAddin) AddinManager.getAddinManager()
                                                             .getAddin(SnippetAddin.class);
      snippetAddin.load(true);      
      return true;
    }
    // false marks the command as not handled here.
    return false;
  }

  /*
   * Implementation of Controller Interface (non-Javadoc)
   * 
   * @see oracle.ide.controller.Controller#update(oracle.ide.controller.IdeAction,
   * oracle.ide.Context)
   */
  public boolean update(IdeAction ideAction, Context context)
  {
    return false;
  }

  /*
   * (non-Javadoc)
   * 
   * @see oracle.ide.controller.ContextMenuListener#menuWillShow(oracle.ide.controller.ContextMenu)
   */
  public void menuWillShow(ContextMenu contextMenu)
  {
    // The context menu can appear before any toolbar install, so the actions may need creating
    // here too.
    if (saveSnippet == null)
    {
      createAction();
    }
    
    if (contextMenu.getContext()
                   .getView() instanceof SqlEditor)
    {
      SqlEditor se = (SqlEditor) contextMenu.getContext()
                                            .getView();
      // The item is offered only when text is selected, since that text becomes the snippet's
      // code.
      if (se.getView()
            .getSQLEditorPane()
            .hasSelection())
        contextMenu.add(contextMenu.createMenuItem(saveSnippet));
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see oracle.ide.controller.ContextMenuListener#menuWillHide(oracle.ide.controller.ContextMenu)
   */
  public void menuWillHide(ContextMenu popup)
  {

  }

  /*
   * (non-Javadoc)
   * 
   * @see oracle.ide.controller.ContextMenuListener#handleDefaultAction(oracle.ide.Context)
   */
  public boolean handleDefaultAction(Context context)
  {
    return false;
  }

  /**
   * Unpacks a Snippet into the field-wise overload. saveSnippets passes a null file here, so the
   * default snippetFile is used.
   */
  public void saveSnippet(Snippet snippet, File file, boolean eraseFirst)
  {
    saveSnippet(snippet.getCode(),
                snippet.getName(),
                snippet.getDescription(),
                snippet.getCategory(),
                file, eraseFirst);
  }

  /*
   * Save a snippet in the associated file
   * 
   *  @param snippet, 
   *  
   *  @param name, snippet name
   *  
   *  @param description, snippet description
   *  
   *  @param category, snippet category
   *  
   *  @param file, user snippet file, if null a default one will be used
   *  
   *  @param true: erase and save the snippet in new file.
   *        false: add it to existing ones if already there
   */
      
  public void saveSnippet(String snippet,
                          String name,
                          String description,
                          String category,
                          File file,
                          boolean eraseFirst)
  {
    // check if snippet already exist by name. Ask to
    // replace if so.
  	InputStreamReader snippetXml = null;
    try {
	    boolean fileDeleted = false;
	    if (file == null) {
	      file = snippetFile;
	    }
	    // Deleting first makes the rest of the method build a fresh document that holds only this
	    // snippet; saveSnippets relies on this for the first snippet of a list.
	    if (eraseFirst) {
	      fileDeleted = file.delete();
	    }
	
	    XMLDocument document = null;
	    NodeFactory nodeFactory = new NodeFactory();
	  
	    if (file.exists()) {
	      DOMParser parser = new DOMParser();
	      // Whitespace text nodes are dropped so that a snippet's first child is its code element,
	      // which canReplaceSnippet and getSnippets depend on. CDATA is kept so the code text
	      // stays unescaped.
	      parser.setPreserveWhitespace(false);
	      parser.retainCDATASection(true);
	  
	      // If the delete failed, the old content is not read; document stays null and the file is
	      // overwritten below with a new document.
	      if (eraseFirst && !fileDeleted) {
	        document = null;
	      } else {
	        try {
				
	        	// Read as UTF-8 to match writeXmlFile.
	        	snippetXml = new InputStreamReader(new FileInputStream(file), "UTF-8");
	        	parser.parse(snippetXml);
		  	} catch (SAXException e) {
			  	e.printStackTrace();
			  	return;
		  	} catch (IOException e) {
			  	e.printStackTrace();
			  	return;
		  	}
		  	// A parse or read failure is printed and the save is abandoned, leaving the file as it is. A null or
		  	// childless result is replaced below by an empty root, so that file is rewritten with
		  	// only this snippet.
		  	document = (XMLDocument) parser.getDocument();
		  	if (document != null) {
		  		document.setEncoding("UTF-8");
		  	}
        }
      } else {
        try {
          // A missing file is created empty and creation errors are only printed; the
          // FileOutputStream in writeXmlFile creates the file in any case.
          file.createNewFile();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
  
      // Covers a missing, erased or empty file: it starts a new document with an empty snippets
      // root.
      if (document == null || !document.hasChildNodes()) {
        document = nodeFactory.createDocument();
        document.setEncoding("UTF-8");
        document.appendChild(nodeFactory.createElement("snippets"));
      }
    
      // getCategory returns the existing group for this category, or a new one appended to the
      // root.
      Element cNode = getCategory(document, category);
      NodeList nodes = cNode.getChildNodes();
  
      // Stays true unless a snippet with the same name exists in this group. Names are matched
      // only within the category, so the same name in another category is added as a new entry.
      boolean add = true;
      // check if a snippet with this name already exists in the category
      for (int i = 0; i < nodes.getLength();  i++) {
        if (nodes.item(i) instanceof Element)
        {
          Element el = (Element) nodes.item(i);
          if (el.getAttribute("name")
                .equals(name))
          {
            add = false;
            // Every same-named element triggers a prompt. Declining keeps the old entry, and
            // because add is now false, nothing new is added either.
            if (canReplaceSnippet(el,snippet,name,description,category))
            {
              el.setAttribute("description", description);
              // The first child is the code element; it is swapped for a new code element holding
              // the new text. Name and category stay as they are, since both matched.
              if (el.getFirstChild() != null)
              {
                Node data = el.getFirstChild();
                XMLElement code = nodeFactory.createElement("code");
                code.appendChild(nodeFactory.createCDATASection(snippet));
                el.replaceChild(code, data);
              }
            }
          }
        }
      }
  
      // Example: saving "q1" in category "Custom" to a file with no Custom group adds a group with
      // category="Custom" and language="PLSQL", holding a snippet named "q1" with a code CDATA
      // child.
      if (add){
          Element snip = nodeFactory.createElement("snippet");
          snip.setAttribute("name", name);
          snip.setAttribute("description",description);
  
          XMLElement code = nodeFactory.createElement("code");
          code.appendChild(document.createCDATASection(snippet));
          snip.appendChild(code);
          cNode.appendChild(snip);
      }
      
      // The whole document is rewritten, including groups untouched by this save.
      writeXmlFile(document, file);
    } finally {
    	// Closing here also covers the early returns after a read or parse error.
    	if (snippetXml != null) {
			try {
	    		snippetXml.close();
			} catch (IOException ioe) {
			}
    	}
    }
  }

  /**
   * Shows the existing and the new snippet side by side in two disabled SnippetDialog panels and
   * asks whether to replace. The answer comes back through replaceSnippet: the listener sets it
   * from the dialog's cancelled state and closes the dialog, and the field is read after
   * showPanelAsDialog returns. Both panels show the category being saved to.
   */
  private boolean canReplaceSnippet(Element el, String snippet, String name, String description, String category) {
  
    PropertyPanel panel = new PropertyPanel();
    JLabel oldLabel = new JLabel(Translate.translate("Existing Snippet"));
    JLabel newLabel = new JLabel(Translate.translate("New Snippet"));
    
    panel.setLayout(new BorderLayout());
    final SnippetDialog spOld = new SnippetDialog();
    SnippetDialog spNew = new SnippetDialog();
    spOld.initDialog();
    spNew.initDialog();
    PropertyPanel oldPanel = new PropertyPanel();
    oldPanel.setLayout(new BorderLayout());
    PropertyPanel newPanel = new PropertyPanel();
    newPanel.setLayout(new BorderLayout());
    oldPanel.add(oldLabel, BorderLayout.NORTH);
    oldPanel.add(spOld, BorderLayout.SOUTH);
    
    newPanel.add(newLabel, BorderLayout.NORTH);
    newPanel.add(spNew, BorderLayout.SOUTH);

    // The old code is the text of the element's first child, which is its code element.
    String OldNodeValue = el.getFirstChild().getTextContent();
    spOld.setName(el.getAttribute("name"));
    spNew.setName(name);
    spOld.setTip(el.getAttribute("description"));
    spNew.setTip(description);
    spOld.setSnippet(OldNodeValue);
    spNew.setSnippet(snippet);
    spNew.setCat(category);
    spOld.setCat(category);
    
    panel.add(oldPanel, BorderLayout.WEST);
    panel.add(newPanel, BorderLayout.EAST);
    panel.setBackground(UIManager.getColor("EWTDialog.background"));
    // Both panels are disabled so that the comparison is read-only.
    spOld.setEnabled(false);
    spNew.setEnabled(false);
    
    ActionListener listener = new ActionListener(){
    	public void actionPerformed(ActionEvent ae) {
    		
            if (((JEWTDialog)ae.getSource()).isCancelled()  )
            	replaceSnippet = false;
            else
            	replaceSnippet = true;
           ((JEWTDialog)ae.getSource()).closeDialog(true);
    	}
    };
    
	UIUtils.showPanelAsDialog(
			panel,
			Translate
					.translate("A snippet with same name exists. Replace Snippet ?"),
			listener,
			10
			);
    
    return replaceSnippet;
}  
  
  /**
   * Pretty-prints the document to the file as UTF-8, replacing its contents. Failures are printed,
   * not thrown; the finally block closes the writer when print throws before the close in the try
   * block.
   */
  public static void writeXmlFile(XMLDocument doc, File file)
  {
    OutputStreamWriter out = null;
    try
    {

      out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
      XMLPrintDriver dr = new XMLPrintDriver(out);
      dr.setFormatPrettyPrint(true);
      doc.print(dr);
      out.flush();
      out.close();
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (out != null)
      {
        try
        {
          out.close();
        }
        catch (IOException e)
        {
        }
      }
    }
  }

  /**
   * Searches only the root's direct children for the first element whose category attribute equals
   * cat. If none matches, a group element with that category and language PLSQL is appended to the
   * root and returned, so the caller always gets a group. The document must already have a root
   * element, which saveSnippet ensures.
   */
  public Element getCategory(Document document, String cat)
  {
    Element ret = null;

    if (document.hasChildNodes())
    {
      Node root = document.getFirstChild();
      NodeList nodes = root.getChildNodes();
      if (nodes.getLength() > 0)
      {
        for (int i = 0; ret == null && i < nodes.getLength(); i++)
        {
          if (nodes.item(i) instanceof Element
              && ((Element) nodes.item(i)).getAttribute("category") != null
              && ((Element) nodes.item(i)).getAttribute("category")
                                              .equals(cat))
            ret = (Element) nodes.item(i);
        }
      }
    }

    if (ret == null)
    {
      NodeFactory nodeFactory = new NodeFactory();
      Element gNode = nodeFactory.createElement("group");
      gNode.setAttribute("category", cat);
      gNode.setAttribute("language", "PLSQL");
      document.getFirstChild().appendChild(gNode);
      ret = gNode;
    }
    return ret;
  }

  /**
   * Reads snippetFile and returns every snippet element in it as a flat list, taking the category
   * from the parent group. A missing file gives an empty list. A read or parse error is printed
   * and also gives an empty list, since parsing finishes before any element is read.
   */
  public Vector<Snippet> getSnippets()
  {
    Vector<Snippet> ret = new Vector<Snippet>();
    BufferedReader xml = null;

    if (snippetFile.exists())
    {

      try
      {
        DOMParser parser = new DOMParser();
        // the snippet file is written as UTF-8
        xml =  
        		new BufferedReader(
    					new BufferedReader(
    							new InputStreamReader(new FileInputStream(snippetFile), "UTF-8")));
        parser.setPreserveWhitespace(false);
        parser.retainCDATASection(true);
        parser.parse(xml);

        Document document = (XMLDocument) parser.getDocument();

        NodeList nodes = document.getElementsByTagName("snippet");
        for (int i = 0; i < nodes.getLength(); i++)
        {
          Element el = (Element) nodes.item(i);
          String cat = ((Element) el.getParentNode()).getAttribute("category");
          String name = el.getAttribute("name");
          String descr = el.getAttribute("description");
          // The parser drops whitespace nodes, so the first child is the code element and its text
          // content is the CDATA code.
          Node o = el.getFirstChild();
          String code = o.getTextContent(); 

          ret.add(new Snippet(name, code, descr, cat));
        }
      }
      catch (SAXException e)
      {
        e.printStackTrace();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      } finally {
    	  if (xml != null) {
    		  try {
    		    	xml.close();
    		  } catch (IOException io) {
    			  io.printStackTrace();
    		  }
    	  }
      }
    }
    return ret;
  }

  /**
   * Replaces the file's contents with the given list. An empty list only deletes the file.
   * Otherwise the first snippet is saved with eraseFirst true, which starts a fresh file, and the
   * rest are added to it; for example, [A in X, B in Y] yields one file with groups X and Y. Two
   * entries with the same name in one category trigger the replace prompt.
   */
  public static void saveSnippets(ArrayList<Snippet> snippets)
  {
    boolean first = true;
    if(snippets.size()==0) snippetFile.delete();
    for (Snippet s : snippets)
    {
      SnippetController.getInstance()
                       .saveSnippet(s, null, first);
      first = false;
    }
  }

}
