/*
 * Shows a Throwable in a modal error JOptionPane. The shorter overloads pass null for the missing
 * arguments and end in the five-argument method. That method fills in the defaults and escapes the
 * message into an HTML label. When an exception is given, it also adds the stack trace in a hidden
 * area that a Details toggle shows and hides.
 */
package oracle.javatools.dialogs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JPanel;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;

/**
 * Shows an exception to the user: a message, and on request the details
 * (the exception's stack trace).
 */
public final class ExceptionDialog
{
  private ExceptionDialog()
  {
  }

  public static void showExceptionDialog(Component parent, Throwable t)
  {
    showExceptionDialog(parent, t, null, null, null);
  }

  public static void showExceptionDialog(Component parent, Throwable t, String title)
  {
    showExceptionDialog(parent, t, title, null, null);
  }

  public static void showExceptionDialog(Component parent, Throwable t, String title,
                                         String message)
  {
    showExceptionDialog(parent, t, title, message, null);
  }

  /**
   * @param title     dialog title; "Error" when null
   * @param message   text shown; the exception's message when null
   * @param helpTopic help topic id shown with the message, or null
   */
  public static void showExceptionDialog(Component parent, Throwable t, String title,
                                         String message, String helpTopic)
  {
    if (title == null)
      title = DialogsArb.getString(DialogsArb.ERROR_TITLE);
    // For example, new NullPointerException() has no message, so String.valueOf gives
    // "java.lang.NullPointerException"; a null t gives "null".
    if (message == null)
      message = t != null && t.getLocalizedMessage() != null ? t.getLocalizedMessage()
                                                             : String.valueOf(t);
    // The topic is shown only as text after a blank line, not as a button.
    if (helpTopic != null)
      message = message + "\n\n(" + helpTopic + ")";

    JPanel panel = new JPanel(new BorderLayout(0, 6));
    // Escaping comes before the newline replacement; the other way round, the inserted <br> tags
    // would be escaped and show as text.
    panel.add(new JLabel("<html>" + escape(message).replace("\n", "<br>") + "</html>"),
              BorderLayout.NORTH);
    if (t != null)
    {
      StringWriter trace = new StringWriter();
      t.printStackTrace(new PrintWriter(trace));
      JTextArea text = new JTextArea(trace.toString());
      text.setEditable(false);
      final JScrollPane scroll = new JScrollPane(text);
      scroll.setPreferredSize(new Dimension(500, 200));
      // The trace starts hidden, so the dialog first opens at the size of the message alone.
      scroll.setVisible(false);
      final JToggleButton details = new JToggleButton(DialogsArb.getString(DialogsArb.DETAILS));
      details.addActionListener(e -> {
        scroll.setVisible(details.isSelected());
        // Repacking resizes the dialog to fit the trace area being shown or hidden; without it the
        // area would be clipped or leave empty space.
        javax.swing.SwingUtilities.getWindowAncestor(details).pack();
      });
      JPanel south = new JPanel(new BorderLayout());
      south.add(details, BorderLayout.WEST);
      panel.add(south, BorderLayout.CENTER);
      panel.add(scroll, BorderLayout.SOUTH);
    }
    JOptionPane.showMessageDialog(parent, panel, title, JOptionPane.ERROR_MESSAGE);
  }

  private static String escape(String s)
  {
    // & is replaced first; otherwise the & in each &lt; and &gt; would be escaped again into
    // &amp;lt;.
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }
}
