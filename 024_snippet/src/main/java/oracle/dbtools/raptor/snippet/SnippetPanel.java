/*
 * Shows a palette of code snippets for one language: a combo box of categories above a list of the
 * chosen category's snippets, both fed by the SnippetAddin. Picking a category rebuilds the list.
 * A change event from the addin refills the categories and restores the previous category and
 * snippet by name. fillCategories refills only when the addin reports a file load newer than the
 * stored timestamp, and setLanguage zeroes that timestamp to force a refill. A snippet reaches an
 * editor either by dragging its code as text, or by a double-click or Enter, which inserts it at
 * the caret of the current code editor.
 */
package oracle.dbtools.raptor.snippet;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.ide.AddinManager;
import oracle.ide.Context;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.controls.Toolbar;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.OpenEditorOptions;
import oracle.ide.model.Node;
import oracle.ide.model.TextNode;

/**
 * One object acts as its own drag, item, change, mouse and key listener, so the callbacks below
 * either check the event source or ignore the event.
 */
public class SnippetPanel extends JPanel
                          implements DragGestureListener, 
                                     DragSourceListener,
                                     ItemListener,
                                     ChangeListener,
                                     MouseListener,
                                     KeyListener {
      private JComboBox _categories;
      private JList _snippets;
      private DefaultListModel _snippetListModel;
      private DragSource _dragSource;
      private DefaultComboBoxModel _categoryModel;
      /**
       * Language passed to the addin for both categories and snippets; setLanguage replaces it.
       */
      private String _language = "PLSQL";
      /**
       * Addin load time recorded at the last category fill. It starts at zero, so the first fill
       * happens as soon as the addin reports any load time above zero.
       */
      private long _lastFileProcessed =0;
        private Toolbar _toolbar;

      public SnippetPanel() {
            super(new GridBagLayout());
            SnippetAddin snippetAddin=getSnippetAddin();
            // Subscribes to the addin so that its later change events come back through
            // stateChanged.
            snippetAddin.addChangeListener(this);
            _categoryModel = new DefaultComboBoxModel();
            _categories = new JComboBox(_categoryModel);
            _categories.addItemListener(this);

            _snippetListModel = new DefaultListModel();
            _snippets = new JList(_snippetListModel);
            _snippets.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
            _snippets.setCellRenderer(new SnippetRenderer());
            _snippets.addMouseListener(this);
            _snippets.addKeyListener(this);

        _dragSource = new DragSource();
            // A copy-only drag gesture on the list calls dragGestureRecognized.
            _dragSource.createDefaultDragGestureRecognizer(_snippets, DnDConstants.ACTION_COPY, this);
            JScrollPane scrollPane=new JScrollPane(_snippets);
          
            _toolbar =new Toolbar();
            this.add(_toolbar, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

            this.add(_categories,new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            // Only the list's scroll pane has nonzero weights, so it takes all extra space while
            // the toolbar and category box keep their height.
            this.add(scrollPane,new GridBagConstraints(0, 2, 1, 1, 1, 1, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));                                
            fillCategories();
            // fillCategories can leave the model empty when the addin reports no load yet.
            // Otherwise selecting index 0 makes sure a category is chosen, so the snippet list
            // gets filled.
            if ( _categoryModel.getSize()>0){
              _categories.setSelectedIndex(0);
            }
      }

      public Toolbar getToolbar(){
          return _toolbar;
      }

      
    public void fillCategories() {
                          SnippetAddin snippetAddin=getSnippetAddin();
                // Categories are fetched on every call, even when no refill follows.
                String[] categories=snippetAddin.getCategories(_language);
                // Refill only when the snippet files were loaded after the last fill
                if ( _lastFileProcessed<snippetAddin.lastFileLoad()) {
                  // Example: with a stored 0 and an addin load time of 1000, the model is cleared,
                  // refilled in sorted order and 1000 is stored. A second call with the same load
                  // time then changes nothing.
                  _categoryModel.removeAllElements();
                  // Sorts the returned array in place, so categories appear in alphabetical order.
                  Arrays.sort(categories);
                  for (int i=0; i<categories.length; i++) {
                    String category=categories[i];
                    _categoryModel.addElement(category);                                      
                  }
                  _lastFileProcessed=snippetAddin.lastFileLoad();
                }
                        }          

        private static SnippetAddin getSnippetAddin() {
            AddinManager addinManager =
                AddinManager.getAddinManager();
            return (SnippetAddin)addinManager.getAddin(SnippetAddin.class);
        }


  public void dragGestureRecognized(DragGestureEvent event) {
                // The drag carries the selected snippet's code as plain text; with nothing
                // selected, no drag starts.
                Snippet snippet=(Snippet)_snippets.getSelectedValue();
                if (snippet==null) {
                  return;
                }
                String code=snippet.getCode();
                Transferable dragObject=new StringSelection(code);
                _dragSource.startDrag(event, DragSource.DefaultCopyDrop, dragObject, this);
  }

  /**
   * The remaining drag source callbacks are empty; the drag needs no feedback or cleanup on this
   * side.
   */
  public void dragEnter(DragSourceDragEvent dsde){

  }
  
  public void dragOver(DragSourceDragEvent dsde) {
  }
  
  public void dropActionChanged(DragSourceDragEvent dsde) {
        
  }
  public void dragDropEnd(DragSourceDropEvent dsde) {
  
  }
  
  public void dragExit(DragSourceEvent dse) {
  }

  public void itemStateChanged(ItemEvent e) {
    Object source=e.getSource();
    // Only the category box registers this listener. A change delivers both a deselect and a
    // select event, and because whenCategoryChanged rebuilds from scratch, both runs end with the
    // same list.
    if ( _categories.equals(source)){
      whenCategoryChanged();
    }
  }
  
  private void whenCategoryChanged() {
    // Clears first, so a null selection from an empty category box leaves an empty list.
    _snippetListModel.removeAllElements();
    String category=(String)_categories.getSelectedItem();
    if ( category!=null) {
            SnippetAddin snippetAddin=getSnippetAddin();
            // The list holds Snippet objects, which the renderer draws and which the drag and
            // insert code cast back.
            List l = snippetAddin.getSnippets(_language,category);
            for (int i=0; i<l.size(); i++) {
                  Snippet st =(Snippet)l.get(i);
                  _snippetListModel.addElement(st);
                  
            }
    }
  }
    
    /**
     * The categories refill when the language changes, or if the addin has loaded files since the
     * last fill; see fillCategories.
     */
    public void setLanguage(String language){
      // A null language also counts as a change and resets the timestamp.
      if (language==null || !language.equals(_language)) {
        // Zeroing the timestamp makes fillCategories refill whenever the addin's load time is
        // above zero.
        _lastFileProcessed=0;
      }
      _language=language;
      fillCategories();
      
    }




  /**
   * Inserts only when the current editor is a CodeEditor whose node is a TextNode; otherwise the
   * call does nothing.
   */
  private void insertSelectedSnippet() {
    Snippet snippet = (Snippet)_snippets.getSelectedValue();
    if (snippet != null) {
      EditorManager editorManager = EditorManager.getEditorManager();
      Editor editor = editorManager.getCurrentEditor();
      if (editor instanceof CodeEditor) {
        CodeEditor ce = (CodeEditor)editor;
        Context ctx = ce.getContext();
        Node node = ctx.getNode();
        if (node instanceof TextNode) {
          TextNode tnode = (TextNode)node;
          int pos = ce.getCaretPosition();                
          // The snippet goes in at the caret position through an InsertSnippetCommand run by the
          // command processor, not by editing the text directly.
          InsertSnippetCommand command = new InsertSnippetCommand(ctx, tnode, pos, snippet.getCode());
          CommandProcessor commandProcessor = CommandProcessor.getInstance();
          try {
            commandProcessor.invoke(command);
            // After the insert, the editor manager opens the editor for the same context.
            editorManager.openEditor(new OpenEditorOptions(ctx));
            
          } catch (Exception ex) {
            // Failures are printed and swallowed, so a failed insert does not escape the mouse or
            // key handler.
            ex.printStackTrace();
          }

        }
      }
    }
  }

    public void stateChanged(ChangeEvent e) {
Object source = e.getSource();
        SnippetAddin snippetAddin=getSnippetAddin();
        // Only change events whose source is the addin are handled.
        if (source==snippetAddin){
          // The category and selection are captured before the refill, because refilling the box
          // can replace both.
          String category=String.valueOf(_categories.getSelectedItem());
          Snippet selectedSnippet=(Snippet)_snippets.getSelectedValue();
                    fillCategories();                  
                      // Restoring the category fires an item event when it differs from the one
                      // the refill selected, and that event rebuilds the snippet list. If nothing
                      // was selected, String.valueOf gives "null", which selects nothing unless a
                      // category has that name.
                      _categories.setSelectedItem(category);
          if ( selectedSnippet!=null) {
            // Matching by name rather than identity finds the snippet even if the rebuilt list
            // holds different objects. The first match is selected and scrolled into view.
            Object selectedName=selectedSnippet.getName();
            int size= _snippetListModel.getSize();                
            for ( int i=0; i<size; i++) {
              Snippet element= (Snippet)_snippetListModel.getElementAt(i);
              if ( selectedName.equals(element.getName())) {
                _snippets.setSelectedValue(element,true);
                break;
              }
            }
          }
        }
    }

    public void mouseClicked(MouseEvent e) {
        // A double-click inserts the selected snippet; single clicks only select it.
        if ( e.getClickCount()==2){
          insertSelectedSnippet();
        }
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {     
      // 0xa is the line-feed character that Enter produces in keyTyped, so Enter inserts just as a
      // double-click does.
      if (e.getKeyChar() == 0xa ) {
        insertSelectedSnippet();
      }
    }

  }
