/*
 * Builds an expression editor from a caller-supplied text component, a toolbar with validate,
 * undo, redo and clear buttons, an insert button, a row of picker components, and read-only
 * preview and description areas. Pickers report through pickerEventOccurred: a selection fills the
 * preview and description, and an insert request, like the insert button, puts text over the
 * selection or at the caret. Document and undoable-edit events feed one UndoManager and call
 * updateControls, which recomputes the button states. Controls are built and laid out in the
 * constructor, while listeners and pickers are hooked up later on the event thread.
 */
package oracle.ide.expressionbuilder;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

import oracle.ide.Ide;
import oracle.ide.keyboard.KeyStrokeMap;
import oracle.ide.keyboard.KeyStrokeOptions;
import oracle.ide.keyboard.KeyStrokes;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.icons.OracleIcons;

/**
 * Acts as listener for its own buttons, the text document and every picker; actionPerformed tells
 * buttons apart by comparing the event source against each button field.
 */
public class ExpressionBuilderPanel extends JPanel 
   implements ExpressionBuilderPickerListener, UndoableEditListener,DocumentListener, ActionListener 
{
   /**
    * Shared by all instances and set once in the static block to a bold face with the same name
    * and size as the look-and-feel tree font.
    */
   static Font BOLD_FONT = null;
   static 
   {
      // The bold font is derived from the Tree font.
      Font font = UIManager.getFont("Tree.font");
      BOLD_FONT = new Font(font.getFontName(), Font.BOLD, font.getSize());
   }

   /**
    * Supplied by the caller rather than created here; the panel only wraps it in a scroll pane and
    * attaches listeners to the document it holds when loadControls runs.
    */
   protected JTextComponent m_textPane;
   protected JTextPane m_errorPane;
   
   protected JTextArea m_descArea;
   protected JTextArea m_previewArea;
   
   protected JButton m_shuttleBtn;
   protected JButton m_clearBtn, m_undoBtn, m_redoBtn,m_validateBtn;
   
   protected JPanel m_expressionPnl; 
   protected JPanel m_descriptionPnl;
   
   protected JSplitPane m_splitter1;
   protected JSplitPane m_splitter2;
   
   /**
    * Each picker becomes one equal-width column of the picker row, in array order, and gets this
    * panel as its listener before its load() call.
    */
   protected ExpressionBuilderPicker[] m_pickers;
   
   /**
    * Collects the document's undoable edits after loadControls; its canUndo and canRedo drive both
    * the toolbar buttons and the keyboard actions.
    */
   protected UndoManager m_undoManager;
   
   protected ExpressionValidator m_validator;
   
   /**
    * These names are also the Action names, which is how loadKeymap in bindUndoRedo pairs each
    * keystroke binding with its action.
    */
   private static final String UNDO_ACTION_NAME = "undo";
   private static final String REDO_ACTION_NAME = "redo";
   

    /**
     * Runs before anything else in the constructor because updateControls and bindUndoRedo use the
     * undo manager and both actions.
     */
    private void initFields(){
        m_undoManager = new UndoManager();
        m_UndoAction = new UndoAction();
        m_RedoAction = new RedoAction();
    }
   /**
    * The order matters: createControls builds the panels and insert button that layoutControls
    * places, and layoutControls creates the validate button through createToolBar.
    */
   public ExpressionBuilderPanel(JTextComponent editorPane, ExpressionBuilderPicker[] pickers)
   {
      initFields();
      m_textPane     = editorPane;
      m_pickers   = pickers;
      
      createControls();
      layoutControls();
      // Placed after layoutControls because setValidator touches m_validateBtn, which exists only
      // once createToolBar has run; with null it hides the validate button.
      setValidator(null);
      
      loadNupdateControls();
      bindUndoRedo(m_textPane);
   }

   public ExpressionValidator getValidator() 
   {
      return m_validator;
   }

   /**
    * Can be called at any time after construction; the validate button is shown only while a
    * non-null validator is set.
    */
   public void setValidator(ExpressionValidator validator) 
   {
      m_validator = validator;
      m_validateBtn.setVisible( validator!=null );
   }

    /**
     * Listener registration and picker loading run later on the event thread, so they can finish after the
     * constructor returns. Document edits made before then are not recorded for undo.
     */
    void loadNupdateControls(){
    // updateControls runs after loadControls, so the first button states reflect the text already
    // in the pane and the still-empty undo history.
    final Runnable r = new Runnable() {
      public void run() {
        loadControls();
        updateControls();
      }
    };

    // Load and update the controls later on the event thread.
    SwingUtilities.invokeLater(r);
  }

    public String getExpressionText() {
    return m_textPane.getText();
  }

    public void setExpressionText(String exp){
      m_textPane.setText(exp);
  }

    public Component getInitialFocus() {
    return m_textPane;
  }

   /**
    * The panel subscribes to each picker before calling its load(), so selection or insert events
    * a picker fires while loading already reach pickerEventOccurred.
    */
   protected void loadControls() 
   {
      m_textPane.getDocument().addDocumentListener(this);
      m_textPane.getDocument().addUndoableEditListener(this);

      for(int i = 0; i < m_pickers.length; i++)
      {
         ExpressionBuilderPicker p = m_pickers[i];
         p.addExpressionBuilderPickerListener(this);
         p.load();
      }      
   }

   /**
    * The insert button starts disabled; updateControls enables it once the preview area holds
    * text.
    */
   protected void createControls() 
   {
      m_descriptionPnl  = createDescriptionPanel();
      m_expressionPnl   = createExpressionPanel();

      m_shuttleBtn = new JButton( ExpressionBuilderArb.getString( ExpressionBuilderArb.INSERT_INTO_EXPRESSION), 
                     ExpressionBuilderArb.getIcon(ExpressionBuilderArb.NAVIGATE_UP_IMAGE) );

      m_shuttleBtn.addActionListener(this);
      m_shuttleBtn.setEnabled(false);
   }

   /**
    * With a null title only the picker component is added; it fills its cell with weights 1.0, so
    * it takes all of the column's extra space.
    */
   protected JPanel createTitlePanel(ExpressionBuilderPicker picker)
   {
      JPanel panel = new JPanel(new GridBagLayout());

      String title = picker.getTitle();
      if(title != null) 
      {
          JLabel titleLabel = new JLabel(picker.getTitle());
          UIHelper.addComponent(panel, titleLabel, 0, 0, 1, 1, 
                                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                                new Insets(10, 5, 5, 5), 0, 0, 1.0, 0);      
      }   
      UIHelper.addComponent(panel, picker.getComponent(), 0, 2, 1, 1, 
                           GridBagConstraints.WEST, GridBagConstraints.BOTH, 
                           new Insets(0, 5, 0, 5), 0, 0, 1.0, 1.0);
      return panel;

   }

   /**
    * Weights of 1.0 in both directions let the scrolled text component take all the growth of its
    * panel.
    */
   protected JPanel createExpressionPanel()
   {
      JPanel p = new JPanel(new GridBagLayout());

      UIHelper.addComponent(p, new JScrollPane(m_textPane), 0, 0, 1, 1, 
                               GridBagConstraints.WEST, GridBagConstraints.BOTH, 
                               new Insets(0, 0, 0, 0), 0, 0, 1.0, 1.0);

      return p;
   }

   protected JPanel createErrorPanel() 
   {
      m_errorPane = new JTextPane();
      m_errorPane.setEditable(false);      
      
      JButton m_closeErrorBtn = UIHelper.createModelerButton( ExpressionBuilderArb.getIcon(ExpressionBuilderArb.NAVIGATE_CROSS_IMAGE));
      JPanel p = new JPanel(new GridBagLayout());      
      UIHelper.addComponent(p, new JScrollPane(m_errorPane), 0, 0, 1, 1, 
                           GridBagConstraints.WEST, GridBagConstraints.BOTH, 
                           new Insets(2, 0, 0, 0), 0, 0, 1.0, 1.0);   
      UIHelper.addComponent(p, m_closeErrorBtn, 1, 0, 1, 1, 
                           GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                           new Insets(0, 0, 0, 0), 0, 0, 0.0, 1.0);   



      return p;
   }

   /**
    * Undo, redo and clear start disabled until updateControls runs; the ToolBar places the buttons
    * left to right in the order they are added: validate, undo, redo, clear.
    */
   protected JPanel createToolBar()
   {
	   m_clearBtn = UIHelper.createModelerButton(  OracleIcons.getIcon("clear.png")   );
	      m_clearBtn.setEnabled(false);
	      m_clearBtn.addActionListener(this);
	      m_clearBtn.setToolTipText( ExpressionBuilderArb.getString( ExpressionBuilderArb.CLEAR_EXPRESSION ));

	      m_undoBtn = UIHelper.createModelerButton( OracleIcons.getIcon("undo.png")   );
	      m_undoBtn.setEnabled(false);
	      m_undoBtn.addActionListener(this);
	      m_undoBtn.setToolTipText( ExpressionBuilderArb.getString( ExpressionBuilderArb.UNDO_LAST_EDIT ));

         m_redoBtn = UIHelper.createModelerButton( OracleIcons.getIcon("redo.png")   );	          
         m_redoBtn.setEnabled(false);
         m_redoBtn.addActionListener(this);
         m_redoBtn.setToolTipText( ExpressionBuilderArb.getString( ExpressionBuilderArb.REDO_LAST_EDIT ));
         
         m_validateBtn = UIHelper.createModelerButton( OracleIcons.getIcon("check.png")   );
         m_validateBtn.addActionListener(this);
         m_validateBtn.setToolTipText( ExpressionBuilderArb.getString( ExpressionBuilderArb.VALIDTE_EXPRESSION_SYNTAX ));
         
         
         // During construction no validator has been assigned yet, so the validate button stays
         // hidden until setValidator receives a non-null value.
         m_validateBtn.setVisible( getValidator()!=null );

	      ToolBar tb = new ToolBar();
	      tb.setBorderInsets(new Insets(0, 0, 0, 0) );
         tb.add(m_validateBtn);
	      tb.add(m_undoBtn);
	      tb.add(m_redoBtn);
	      tb.add(m_clearBtn);

         JPanel p = new JPanel(new GridBagLayout());
         UIHelper.addComponent(p, tb, 0, 1, 1, 1, 
                            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                            new Insets(0, 0, 0, 0), 0, 0, 0.0, 1.0);   
	      
	      return p;
   }
   
   /**
    * Preview and description sit in two equal columns with a 5-pixel gap; only the description
    * wraps at word boundaries, and the panel asks for a height of 180.
    */
   protected JPanel createDescriptionPanel() 
   {
      m_descArea = new JTextArea();
      m_descArea.setWrapStyleWord(true);
      m_descArea.setLineWrap(true);
   
      m_descArea.setEditable(false);
      m_descArea.setOpaque(false);

      m_previewArea = new JTextArea();
      m_previewArea.setEditable(false);   
      m_previewArea.setOpaque(false);

      JLabel previewLbl = new JLabel();
      ResourceUtils.resLabel(previewLbl, m_previewArea, ExpressionBuilderArb.getString( ExpressionBuilderArb.CONTENT_PREVIEW)  );
      
      JLabel descLbl = new JLabel();
      ResourceUtils.resLabel(descLbl, m_descArea, ExpressionBuilderArb.getString(ExpressionBuilderArb.DESCRIPTION) );

     
      JPanel left = new JPanel(new GridBagLayout());      
      UIHelper.addComponent(left, previewLbl, 0, 0, 1, 1, 
                           GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                           new Insets(5, 10, 0, 0), 0, 0, 1.0, 0);      
      UIHelper.addComponent(left, new JScrollPane(m_previewArea), 0, 1, 1, 1, 
                           GridBagConstraints.WEST, GridBagConstraints.BOTH, 
                           new Insets(2, 10, 5, 5), 0, 0, 1.0, 1.0);

      JPanel right = new JPanel(new GridBagLayout());
      UIHelper.addComponent(right, descLbl, 0, 0, 1, 1, 
                           GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                           new Insets(5, 0, 0, 10), 0, 0, 1.0, 0);      
      UIHelper.addComponent(right, new JScrollPane(m_descArea), 0, 1, 1, 1, 
                           GridBagConstraints.WEST, GridBagConstraints.BOTH, 
                           new Insets(2, 0, 5, 10), 0, 0, 1.0, 1.0);

      JPanel p = new JPanel(new GridLayout(1,2,5,0));
      p.add(left); p.add(right);
      p.setPreferredSize(new Dimension(100, 180));
      return p;
   }


   /**
    * The layout nests two vertical splits: the inner one separates the expression area (label,
    * toolbar, editor, insert button) from the picker row, and the outer one separates both from
    * the preview and description panel.
    */
   protected void layoutControls() 
   {
      this.setLayout(new GridBagLayout());
      
      // One row with one column per picker, so every picker gets the same width.
      JPanel pickersPnl = new JPanel(new GridLayout(1, m_pickers.length, 0, 0));
      
      for(int i = 0; i < m_pickers.length; i++)
      {
         pickersPnl.add(createTitlePanel(m_pickers[i]));         
      }
      pickersPnl.setPreferredSize(new Dimension(300, 200));
      

      JPanel top = new JPanel(new GridBagLayout());
 
      JLabel expLbl = new JLabel();
      ResourceUtils.resLabel(expLbl, m_expressionPnl, ExpressionBuilderArb.getString( ExpressionBuilderArb.EXPRESSION)  );
       UIHelper.addComponent(top, expLbl,  0, 0, 1, 1, 
                            GridBagConstraints.SOUTHWEST , GridBagConstraints.NONE, 
                            new Insets(2, 10, 2, 0), 0, 0, 1.0, 0.0);   
      UIHelper.addComponent(top, createToolBar(),  1, 0, 1, 1, 
                            GridBagConstraints.EAST, GridBagConstraints.NONE, 
                            new Insets(2, 0, 0, 10), 0, 0, 0.0, 0.0);   
      UIHelper.addComponent(top, m_expressionPnl,  0, 1, 2, 1, 
                            GridBagConstraints.WEST, GridBagConstraints.BOTH, 
                            new Insets(0, 10, 0, 10), 0, 0, 1.0, 1.0);      

      UIHelper.addComponent(top, m_shuttleBtn, 0, 2, 2, 1, 
                            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                            new Insets(10, 10, 3, 10), 0, 0, 1.0, 0);

      m_splitter1 = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
      m_splitter1.setBorder(null);
      m_splitter1.add( top );
      m_splitter1.add( pickersPnl );
     
      JPanel splitter1Container = new JPanel(new GridBagLayout());
      UIHelper.addComponent(splitter1Container, m_splitter1, 0, 0, 2, 1, 
                            GridBagConstraints.WEST, GridBagConstraints.BOTH, 
                            new Insets(0, 0, 3, 0), 0, 0, 1.0, 1.0);     
      m_splitter2 = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
      m_splitter2.setBorder(null);
      m_splitter2.add(splitter1Container);
      m_splitter2.add(m_descriptionPnl);
      
      UIHelper.addComponent(this, m_splitter2,     0, 0, 2, 1,  
                           GridBagConstraints.WEST, GridBagConstraints.BOTH, 
                           new Insets(0, 0, 0, 0), 0, 0, 1.0, 1.0);      

      
      // The initial size and divider positions are in pixels: 200 for the expression area above
      // the pickers and 400 for everything above the description panel.
      this.setSize(750, 600);
      m_splitter1.setDividerLocation(200);
      m_splitter2.setDividerLocation(400);
   }
    
   /**
    * Moving the caret to 0 shows long text from its start. A non-empty text also becomes the
    * tooltip, wrapped in an HTML table 400 pixels wide so Swing wraps it; null or empty text
    * removes the tooltip.
    */
   protected void setDescriptionText(String s) 
   {
      m_descArea.setText(s);
      m_descArea.setCaretPosition(0);
      String tipText = null;
      if(s != null && s.length() > 0)
      {
          tipText = "<html><body>" +
               "<table border=0 width=\"400\" ><tr><td>"
                + s
                + "</td></tr></body></html>";
      }
      
      m_descArea.setToolTipText(tipText);

   }
   
   /**
    * Same handling as setDescriptionText, applied to the preview area; the preview text is what
    * the insert button later inserts.
    */
   protected void setPreviewText(String s) 
   {
      m_previewArea.setText(s);
      m_previewArea.setCaretPosition(0);
      String tipText = null;
      if(s != null && s.length() > 0)
      {
          tipText = "<html><body>" +
               "<table border=0 width=\"400\" ><tr><td>"
                + s
               + "</td></tr></body></html>";
      }
      m_previewArea.setToolTipText(tipText);
   }


   /** 
    * Enables/disables controls according to state of controls
    */
   protected void updateControls()
   {
      // Update the Shuttle buttons enabled prop
         String preview = m_previewArea.getText();
         // For example, a selection event with preview text "SUM(" enables the button, while an
         // empty preview disables it.
         m_shuttleBtn.setEnabled( 
            preview!=null && 
            preview.length()> 0);
       // Update the Clear button enabled prop
         
         String expression = getExpressionText();
         // Clear is enabled only while the expression holds at least one character.
         m_clearBtn.setEnabled( 
            expression!=null && 
            expression.length()> 0);      
       
         // Both the toolbar buttons and the keystroke-bound actions follow the undo history, so
         // the keystrokes are disabled whenever the matching button is.
         m_undoBtn.setEnabled( m_undoManager.canUndo() );
         m_redoBtn.setEnabled( m_undoManager.canRedo() );
    
         //For the actions bound to the global undo/redo keystrokes
         m_UndoAction.setEnabled(m_undoManager.canUndo());
         m_RedoAction.setEnabled(m_undoManager.canRedo()); 
   }

  protected void handleShuttleClick()
  {
         insertString( m_previewArea.getText()  );
   }

  /**
   * With nothing selected, the selection start and end both equal the caret, so replaceSelection
   * inserts at the caret; with "a+b" and "b" selected (2 to 3), inserting "c" gives "a+c". The
   * else branch inserts at the caret directly through the document.
   */
  protected void insertString(String s) 
  {

    m_textPane.requestFocus(true);
    int selStart = m_textPane.getSelectionStart();
    int selEnd = m_textPane.getSelectionEnd();
    // The BasicDocument branch does its insert while holding that buffer's write lock; a
    // BadLocationException in either branch is printed and not rethrown.
    if( selStart >= 0 && selEnd >= selStart )
    {
        m_textPane.replaceSelection(s);
    }
    else
    {
        Document doc = m_textPane.getDocument();
        if(doc instanceof BasicDocument)
        {
            BasicDocument bdoc = (BasicDocument)doc;
            // The insert is done while holding the text buffer's write lock.
            bdoc.getTextBuffer().writeLock();
            try
            {
                bdoc.insertString(m_textPane.getCaretPosition(), s, null);
            }
            catch(BadLocationException ex)
            {
                ex.printStackTrace();
            }
            bdoc.getTextBuffer().writeUnlock();
        }
        else
        {
            try
            {
                doc.insertString(m_textPane.getCaretPosition(), s, null);
            }
            catch(BadLocationException e)
            {
                e.printStackTrace();
            }
        }
    }

  }

  /**
   * Does nothing without a validator; otherwise it hands the whole current text to validate and
   * reads no result back.
   */
  private void validateExpression()
  {
      ExpressionValidator validator = getValidator();
      if( validator!=null )
      {
         validator.validate( getExpressionText() );
      }
  }

  /**
   * The text is emptied through the document, so removeUpdate refreshes the button states and
   * moves focus back to the text pane.
   */
  protected void handleClear()
  {
     m_textPane.setText("");
  }

  /**
   * The canUndo guard makes a press with an empty history do nothing; updateControls is also
   * called directly so the buttons are refreshed even if no document event follows.
   */
  protected void handleUndo()
  {
     if (m_undoManager.canUndo()) 
     {
      m_undoManager.undo();
     }
     updateControls();
  }

  protected void handleRedo()
  {
     if (m_undoManager.canRedo()) 
     {
        m_undoManager.redo();
     }     
     updateControls();
  }

   // ---------------------- implements ActionListener --------------------------------- 
   public void actionPerformed(ActionEvent e) 
   {
      // A source that matches none of the buttons is ignored.
      Object src = e.getSource();
      if (src == m_shuttleBtn) 
      {
         handleShuttleClick();
      }
      else if (src == m_clearBtn)
      {
         handleClear();
      }
      else if (src == m_undoBtn) 
      {
         handleUndo();
      }
      else if (src == m_redoBtn) 
      {
         handleRedo();
      }
      else if (src == m_validateBtn) 
      {
         validateExpression();
      }
   } 

   /**
    * Insertions and removals refresh the buttons and return focus to the text pane, so typing can
    * continue after an insert, clear, undo or redo.
    */
   public void insertUpdate(DocumentEvent e) 
   {
      updateControls();
      m_textPane.requestFocus();
   }

   public void removeUpdate(DocumentEvent e) 
   {
      updateControls();
      m_textPane.requestFocus();
   }

   /**
    * Attribute-only changes refresh the buttons but leave focus where it is.
    */
   public void changedUpdate(DocumentEvent e) 
   {
      updateControls();
   }


   /**
	* Shows description and preview text, or inserts the expression value.
	*/
   // ---------------------- implements ExpressionBuilderPickerListener --------------------------------- 
   public void pickerEventOccurred(PickerEvent evt) 
   {  
      // ID 0 updates the preview and description and refreshes the buttons; ID 1 inserts the
      // event's preview text; any other ID is ignored.
      switch (evt.getID()) 
      {
        case 0: // selection changed
        {
            setPreviewText(evt.getPreview());
            setDescriptionText(evt.getDescription());
            updateControls();
        } break;
        case 1: // insert into expression
        {
            String val = evt.getPreview();
            // A null or empty value is skipped, so an insert event never triggers an empty
            // insertion or a focus change.
            if(val != null && val.length() > 0)
            {
                insertString(val);
            }
        } break;
        default: break;
      }
   }

   // ------------------------------- implements ---------- UndoableEditListener
   public void undoableEditHappened(UndoableEditEvent e) 
   {
      // UndoManager drops any pending redo edits when a new edit arrives, so typing after an undo
      // disables redo once updateControls runs.
      m_undoManager.addEdit(e.getEdit());
      updateControls();
   }
   
    /**
     * The name passed to super is the Action name that loadKeymap looks up, which links the undo
     * keystrokes to handleUndo.
     */
    private final class UndoAction extends AbstractAction
    {
       public UndoAction()
       {
         super(UNDO_ACTION_NAME);
       }
       public void actionPerformed(ActionEvent e)
       {
         handleUndo();     
       }
    }//UndoAction
    private final class RedoAction extends AbstractAction
    {
       public RedoAction()
       {
         super(REDO_ACTION_NAME);  
       }
       public void actionPerformed(ActionEvent e)
       {
         handleRedo();      
       }
    }//RedoAction
    private UndoAction m_UndoAction;
    private RedoAction m_RedoAction ;
   
    
    /**
     * The global undo and redo keystrokes are copied into the text component's keymap, so pressing
     * them in the text pane runs handleUndo or handleRedo on this panel's history.
     */
    private void bindUndoRedo(JTextComponent textComponent)
    {
      ArrayList bindings = new ArrayList();
      KeyStrokeOptions keyStrokeOptions = Ide.getSettings().getKeyStrokeOptions();
      KeyStrokeMap keyStrokeMap = keyStrokeOptions.getGlobalKeyMap();
      // command ids 5 and 6: global undo and redo
      getBindings(keyStrokeMap, 5, UNDO_ACTION_NAME, bindings);
      getBindings(keyStrokeMap, 6, REDO_ACTION_NAME, bindings);
      JTextComponent.loadKeymap(textComponent.getKeymap(),
        (JTextComponent.KeyBinding [])bindings.toArray(new JTextComponent.KeyBinding[bindings.size()]) ,
         new Action[]{m_UndoAction, m_RedoAction});
    }
    /**
     * Appends to the shared bindings list; a command with no keystrokes adds nothing.
     */
    private void getBindings(KeyStrokeMap keyStrokeMap,int cmdID,String actionName,ArrayList bindings)
    {
      Collection list = keyStrokeMap.getKeyStrokesFor(cmdID);
      if(!list.isEmpty())
      {
        Iterator i = list.iterator();
        while(i.hasNext())
        {
          KeyStrokes kss = (KeyStrokes) i.next();
          // Only single-keystroke bindings are used; multi-keystroke sequences and null keystrokes
          // are skipped.
          if (kss.getLength() == 1) {
            KeyStroke accelerator = kss.getKeyStroke(0);
            if (accelerator != null) 
            {
              bindings.add(new JTextComponent.KeyBinding(accelerator, actionName));
            }//end of if
          }//end of if
        }//while
      }
    }//getBindings
}
