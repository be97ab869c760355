/*
 * Shows a cell value as read-only XML text: a non-editable text field holding the value's string
 * form, with the same text as tooltip, plus a button that opens a dialog with that text in a
 * non-editable, line-numbered editor pane. A null value, or any exception while building the
 * panel, yields no component.
 */
package oracle.dbtools.raptor.controls.celleditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.Document;

import oracle.dbtools.raptor.utils.DataTypesUtil;
import oracle.dbtools.raptor.utils.UIUtils;
import oracle.ide.ceditor.keymap.EditorFactory;
import oracle.ide.resource.IdeIcons;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.gutter.LineGutterPlugin;
import oracle.javatools.editor.plugins.LineHighlightPlugin;

public class XMLTypeEditor implements ICellEditor {

	public Component getComponent(JTable table, final Object value, int row, int column) {

		
		JPanel pnl = new JPanel(new BorderLayout());
		// Checked after the panel is created, so a null value discards it and returns null.
		if(value==null){
			return null;
		}
		try {
			JTextField tf = new JTextField();
			tf.setEditable(false);
			Document doc = tf.getDocument();
			if(doc!=null){
				// Keeps line breaks in the field's document so multi-line XML is not flattened
				// when set.
				doc.putProperty("filterNewlines", Boolean.FALSE);				
				tf.setText(DataTypesUtil.stringValue(value, null));
			}

			tf.setToolTipText(DataTypesUtil.stringValue(value, null));			
			pnl.add(tf, BorderLayout.CENTER);

			JButton btn = new JButton(IdeIcons.getIcon(20));
			btn.setMargin(new Insets(2, 2, 2, 2));
			pnl.add(btn, BorderLayout.EAST);
			btn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {

					BasicEditorPane codeArea = EditorFactory.createIdeEditorPane();
					codeArea.setDocument(new BasicDocument("foo.xml"));
					codeArea.setText(DataTypesUtil.stringValue(value, null));
					codeArea.installPlugin(new LineHighlightPlugin());
					codeArea.setEditable(false);
					// The same gutter plugin is installed on the pane and set as the scroll pane's
					// row header, which places the line gutter beside the text.
					LineGutterPlugin sqlGutter = new LineGutterPlugin();
					codeArea.installPlugin(sqlGutter);
					final JScrollPane sp = new JScrollPane(codeArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
					sp.setRowHeaderView(sqlGutter);
					final JPanel popupPanel = new JPanel(new BorderLayout());
					popupPanel.add(sp, BorderLayout.CENTER);
					popupPanel.setPreferredSize(new Dimension(200, 200));
					UIUtils.showPanelAsDialog(popupPanel, "XML Data", null, 16);					
					// Returns focus to the table once the dialog has been shown.
					table.requestFocusInWindow();
				}
			});
			return pnl;
		} catch (Exception e2) {
			return null;
		}
	}

      /**
       * No text form is offered; only getComponent produces anything for XML values.
       */
      public String getText(JTable table, Object value, int row, int column) {
              return null;
      }

}
