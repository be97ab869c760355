/*
 * Edits a java.util.regex Pattern property as text, compiling the text when the value is read and
 * showing the pattern's source when it is set. A syntax error appears in a warning dialog that
 * prints the pattern, a caret under the failing position and the error description. All three use
 * a monospaced font so they line up by column. Other failures get the default handling.
 */
package oracle.jdevimpl.audit.bean;

import java.awt.Dimension;
import java.awt.Font;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.Box;
import javax.swing.JLabel;

import oracle.javatools.util.FormatBundle;
import oracle.jdeveloper.audit.bean.AbstractTextField;
import oracle.jdevimpl.audit.AuditBundle;
import oracle.jdevimpl.audit.swing.MessageDialog;
import oracle.jdevimpl.audit.util.Strings;

/**
 * Field of regular expressions.
 **/
public class PatternField extends AbstractTextField {
  private static final FormatBundle BUNDLE = new FormatBundle(AuditBundle.class);

  public PatternField() {
    super();
  }

  public Object getValue() {

    String text = (String)super.getValue();
    // Compile throws PatternSyntaxException for bad text, and BeanPanel's flush passes it to
    // handleException.
    return text != null ? Pattern.compile(text) : (Pattern)null;
  }

  public void setValue(Object object) {
    super.setValue(object != null ? ((Pattern)object).pattern() : (String)null);
  }

  public void handleException(Throwable exception) {
    if (exception instanceof PatternSyntaxException) {
      PatternSyntaxException syntaxException = (PatternSyntaxException)exception;
      int index = syntaxException.getIndex();
      String description = syntaxException.getDescription();
      // Shifts the description right so its middle sits under the caret: for index 20 and a
      // 16-character description, half is 8 and 12 spaces are added, centring it on column 20.
      // When the index is at or before the middle, the description stays unshifted.
      int half = description.length()/2;
      if (half < index)
        description = Strings.fill(' ', (index - half)) + description;
      MessageDialog dialog = new MessageDialog(MessageDialog.WARNING);
      dialog.setTitle(BUNDLE.get("inspector.apply.exception.title"));
      String message = BUNDLE.get("inspector.apply.exception.message",
                                  new Object[] { getLabelText(), ""});

      JLabel patternLabel = new JLabel(syntaxException.getPattern());
      JLabel caretLabel   = new JLabel(Strings.fill(' ', index) + "^");
      JLabel descriptionLabel = new JLabel(description);

      Font font = new Font("Monospaced", Font.BOLD, descriptionLabel.getFont().getSize());
      patternLabel.setFont(font);
      caretLabel.setFont(font);
      descriptionLabel.setFont(font);

      // Each preferred height is set to two pixels above the font size so the three lines stack
      // tightly.
      patternLabel.setPreferredSize(new Dimension(patternLabel.getPreferredSize().width,
                                                  font.getSize() + 2));
      caretLabel.setPreferredSize(new Dimension(caretLabel.getPreferredSize().width,
                                                font.getSize() + 2));
      descriptionLabel.setPreferredSize(new Dimension(descriptionLabel.getPreferredSize().width,
                                                      font.getSize() + 2));
      dialog.setContent(new Object[] {
                          message,
                          Box.createVerticalStrut(10),
                          patternLabel,
                          caretLabel,
                          descriptionLabel,
                          Box.createVerticalStrut(10)
      });
      dialog.show(null);
    } else {
      super.handleException(exception);
    }
  }
}
