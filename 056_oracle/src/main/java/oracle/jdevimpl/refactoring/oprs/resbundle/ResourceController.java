/*
 * handleEvent finds the string literal under the caret with findLiteral, turns its source text
 * into the runtime value with unquote and offers a key built by suggestKey. It loads
 * Resources.properties from the source file's directory and checks the key against it. It then
 * replaces the literal with a ResourceBundle lookup inside a refactoring transaction. The
 * properties file is written only after that change commits, so a failed source edit leaves the
 * file as it was. Any exception is printed and shown in an error dialog.
 */
package oracle.jdevimpl.refactoring.oprs.resbundle;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Properties;

import javax.swing.JOptionPane;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.parser.java.v2.JavaTokens;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.expression.SourceLiteralExpression;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.model.JavaNode;
import oracle.jdeveloper.refactoring.util.RefactoringCommandSupport;
import oracle.jdeveloper.refactoring.util.Util;

/**
 * Introduce Resource: the string literal at the caret moves to the resource bundle of its package
 * (Resources.properties beside the source) under a key the user chooses, and the literal becomes
 * a lookup of that key in the bundle.
 */
public class ResourceController implements Controller
{
  /**
   * Used both as the dialog title and as the transaction's command name.
   */
  private static final String TITLE = "Introduce Resource"; // NOI18N
  /**
   * The file name is BUNDLE plus ".properties"; the bundle name in code is BUNDLE prefixed with
   * the package.
   */
  private static final String BUNDLE = "Resources"; // NOI18N

  public boolean update(IdeAction action, Context context)
  {
    action.setEnabled(findLiteral(context) != null);
    return true;
  }

  public boolean handleEvent(IdeAction action, Context context)
  {
    SourceLiteralExpression literal = findLiteral(context);
    if (literal == null)
      return false;
    // The literal's source text still holds quotes and escapes; unquote yields the value to store,
    // so text "a\tb" stores a, a tab, and b.
    String value = unquote(literal.getText());
    Object answer = JOptionPane.showInputDialog(Ide.getMainWindow(), "Key:", TITLE, // NOI18N
                                                JOptionPane.QUESTION_MESSAGE, null, null,
                                                suggestKey(value));
    // A cancelled dialog or a blank key ends the action with no change.
    if (answer == null || answer.toString().trim().length() == 0)
      return true;
    String key = answer.toString().trim();
    SourceFile file = literal.getOwningSourceFile();
    // The bundle sits beside the source file: for com/x/Foo.java this is
    // com/x/Resources.properties.
    URL bundleURL = URLFactory.newURL(URLFileSystem.getParent(file.getURL()), BUNDLE + ".properties"); // NOI18N
    Properties properties = new Properties();
    try
    {
      // A missing file starts from empty properties and is created when the new entry is written.
      if (URLFileSystem.exists(bundleURL))
      {
        InputStream in = URLFileSystem.openInputStream(bundleURL);
        try
        {
          properties.load(in);
        }
        finally
        {
          in.close();
        }
      }
      Object existing = properties.get(key);
      // A key already holding the same value is reused: the literal is still replaced, but the
      // file is not rewritten. A key holding a different value stops the action.
      if (existing != null && !existing.equals(value))
      {
        JOptionPane.showMessageDialog(Ide.getMainWindow(), "The key " + key + " is taken.", TITLE, // NOI18N
                                      JOptionPane.ERROR_MESSAGE);
        return true;
      }
      String packageName = file.getPackageName();
      // The default package gives "Resources"; package com.x gives "com.x.Resources".
      String bundleName = (packageName == null || packageName.length() == 0 ? "" : packageName + ".") + BUNDLE; // NOI18N
      RefactoringCommandSupport support = new RefactoringCommandSupport();
      boolean ret = false;
      try
      {
        support.beginTransaction(literal);
        // The lookup is written fully qualified, so the source needs no import for ResourceBundle.
        literal.replaceSelf(file.getFactory().createExpression(
          "java.util.ResourceBundle.getBundle(\"" + bundleName + "\").getString(\"" + key + "\")")); // NOI18N
        ret = support.commit(context, TITLE);
      }
      finally
      {
        // abort runs when commit returned false or threw; a thrown exception then reaches the
        // outer catch.
        if (!ret)
          support.abort();
      }
      // Only a new key is written; store writes every loaded entry plus the new one back to the
      // same URL.
      if (ret && existing == null)
      {
        properties.setProperty(key, value);
        OutputStream out = URLFileSystem.openOutputStream(bundleURL);
        try
        {
          properties.store(out, null);
        }
        finally
        {
          out.close();
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // String.valueOf shows "null" for an exception without a message.
      JOptionPane.showMessageDialog(Ide.getMainWindow(), String.valueOf(e.getMessage()), TITLE,
                                    JOptionPane.ERROR_MESSAGE);
    }
    return true;
  }

  private static SourceLiteralExpression findLiteral(Context context)
  {
    // A code editor view, a Java node and a project are all needed to read the caret and its
    // source file.
    if (context == null || !(context.getView() instanceof CodeEditor)
        || !(context.getNode() instanceof JavaNode) || context.getProject() == null)
      return null;
    JavaManager manager = JavaManager.getJavaManager(context.getProject());
    SourceFile file = manager == null ? null : manager.getSourceFile(((JavaNode) context.getNode()).getURL());
    if (file == null || !Util.canRefactor(file.getURL()))
      return null;
    int offset = ((CodeEditor) context.getView()).getCaretPosition();
    // Walks from the innermost element at the caret outward; the first literal found decides. A
    // number or char literal yields null rather than a string literal further out.
    for (SourceElement e = file.getElementAt(offset); e != null; e = e.getParent())
    {
      if (e instanceof SourceLiteralExpression)
        return ((SourceLiteralExpression) e).getTokenValue() == JavaTokens.TK_STRING_LITERAL
               ? (SourceLiteralExpression) e : null;
    }
    return null;
  }

  /**
   * The value of a string literal's text: quotes removed, escapes resolved.
   */
  static String unquote(String literal)
  {
    // The first and last characters are dropped as quotes; text shorter than two characters is
    // kept whole.
    String body = literal.length() >= 2 ? literal.substring(1, literal.length() - 1) : literal;
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < body.length(); i++)
    {
      char c = body.charAt(i);
      // A backslash as the last character has nothing to escape and is kept as written.
      if (c != '\\' || i + 1 >= body.length())
      {
        sb.append(c);
        continue;
      }
      char n = body.charAt(++i);
      switch (n)
      {
        case 'n': sb.append('\n'); break;
        case 't': sb.append('\t'); break;
        case 'r': sb.append('\r'); break;
        case 'b': sb.append('\b'); break;
        case 'f': sb.append('\f'); break;
        case 'u':
          if (i + 4 < body.length())
          {
            try
            {
              sb.append((char) Integer.parseInt(body.substring(i + 1, i + 5), 16));
              i += 4;
              break;
            }
            catch (RuntimeException ex)
            {
              // not a unicode escape; kept as written
            }
          }
          sb.append('u');
          break;
        // Octal escapes: a first digit 0 to 3 allows two more digits, 4 to 7 only one, so "\101"
        // gives 65 and "\477" stops after "\47".
        case '0': case '1': case '2': case '3': case '4': case '5': case '6': case '7':
          int v = n - '0';
          for (int k = n <= '3' ? 2 : 1; k > 0 && i + 1 < body.length() && body.charAt(i + 1) >= '0' && body.charAt(i + 1) <= '7'; k--)
            v = v * 8 + (body.charAt(++i) - '0');
          sb.append((char) v);
          break;
        // Any other escaped character, such as a quote or backslash, stands for itself.
        default: sb.append(n);
      }
    }
    return sb.toString();
  }

  /** A key from the value's words: "Hello, world!" gives "HELLO_WORLD". */
  static String suggestKey(String value)
  {
    StringBuffer key = new StringBuffer();
    // Letters and digits are upper-cased; each run of other characters becomes one underscore,
    // none leading. Building stops once the key reaches 40 characters.
    for (int i = 0; i < value.length() && key.length() < 40; i++)
    {
      char c = value.charAt(i);
      if (Character.isLetterOrDigit(c))
        key.append(Character.toUpperCase(c));
      else if (key.length() > 0 && key.charAt(key.length() - 1) != '_')
        key.append('_');
    }
    // Trailing underscores are trimmed; a value with no letters or digits, such as "!!!", gives
    // "KEY".
    while (key.length() > 0 && key.charAt(key.length() - 1) == '_')
      key.setLength(key.length() - 1);
    return key.length() == 0 ? "KEY" : key.toString(); // NOI18N
  }
}
