/*
 * Creates a new class or interface named by the violation's "name" parameter. query settles the
 * package, either splitting it from a qualified name or asking for it in a dialog seeded with the
 * audited file's package. It then builds the target file URL under the project's first source path
 * entry, refuses with an error dialog when that file already exists, and stores the package and
 * URL as context attributes. apply must follow a successful query because it reads those
 * attributes back; it runs a CreateTypeCommand, imports the new type and selects its name in the
 * new file.
 */
package oracle.jdevimpl.audit.java;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import oracle.ide.controller.Command;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.controls.AbstractPicker;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.util.Log;
import oracle.javatools.util.UnexpectedExceptionError;
import oracle.jdeveloper.audit.java.JavaTransformAdapter;
import oracle.jdeveloper.audit.java.JavaTransformContext;
import oracle.jdeveloper.audit.model.ModelAdapter;
import oracle.jdeveloper.audit.model.ModelFactory;
import oracle.jdeveloper.audit.service.Localizer;
import oracle.jdeveloper.audit.transform.Transform;
import oracle.jdeveloper.controls.PackagePicker;
import oracle.jdeveloper.model.PathsConfiguration;
import oracle.jdevimpl.audit.swing.DialogFactory;
import oracle.jdevimpl.audit.swing.MessageDialog;
import oracle.jdevimpl.audit.util.Strings;

public class CreateTypeTransform extends Transform
{

   public CreateTypeTransform(ReferenceTypeType type)
   {
      // The transform id is "create-" followed by the string form of the type, so each type kind
      // registers under its own id.
      super(new JavaTransformAdapter(), "create-" + type, Localizer.instance(AssistAnalyzerBundle.class));
      this.type = type;
   }

   public String getName(JavaTransformContext ctx)
   {
      return (String)ctx.getParameter("name");
   }

   private String[] getSuperTypes(JavaTransformContext ctx)
   {
      return (String[])ctx.getParameter("superTypes");
   }

   private String[] getConstructorTypes(JavaTransformContext ctx)
   {
      return (String[])ctx.getParameter("constructorTypes");
   }

   /**
    * Determines the package and file of the new type; fails if the
    * user cancels or the file already exists.
    */
   public boolean query(JavaTransformContext ctx, SourceElement elem)
   {
      LOG.trace("querying {0}", this);

      ResourceBundle bundle = localizer().getBundle();
      String packageName = null;
      SourceFile sSourceFile = elem.getOwningSourceFile();
      String sPackage = sSourceFile.getPackageName();
      String name = getName(ctx);
      // A qualified name is split at its last dot, so "a.b.Foo" gives package "a.b" and name
      // "Foo"; a plain "Foo" makes the user pick the package.
      int ii = name.lastIndexOf('.');
      if (ii < 0)
      {
         packageName = getPackageName(ctx.getProject(), sPackage, name);
         if (packageName == null)
         {
            // A null package from the dialog means the user did not press OK.
            return false; // cancelled
         }
      }
      else
      {
         packageName = name.substring(0, ii);
         name = name.substring(ii + 1);
      }

      // The file is placed under the first source path entry; the package only decides the
      // relative path.
      URL contextURL = getSourceRoot(ctx.getProject(), packageName);
      // For package "a.b" and name "Foo" the relative path is "a/b/Foo.java".
      String relative = packageName.replace('.', '/') + '/' + name + ".java";
      URL url = URLFactory.newURL(contextURL, relative);
      // An existing file is never overwritten: the user sees the file name and folder, and query
      // returns false without setting either attribute.
      if (URLFileSystem.exists(url))
      {
         MessageDialog messageDialog = null;
         messageDialog = new MessageDialog(MessageDialog.ERROR);
         // Any type other than CLASS gets the interface wording.
         if (type == ReferenceTypeType.CLASS)
         {
            messageDialog.setTitle(bundle.getString("create-class-failed.title"));
         }
         else
         {
            messageDialog.setTitle(bundle.getString("create-interface-failed.title"));
         }
         String pattern = bundle.getString("create-type-failed.message");
         String fileName = URLFileSystem.getFileName(url);
         String folder = URLFileSystem.getPlatformPathName(URLFileSystem.getParent(url));
         messageDialog.setContent(Strings.toString(pattern, new Object[] { fileName, folder }));
         messageDialog.setCommands(bundle.getString("create-type-failed.ok.label"));
         messageDialog.show();
         return false;
      }
      ctx.setAttribute(PACKAGE_NAME_ATTRIBUTE, packageName);
      ctx.setAttribute(URL_ATTRIBUTE, url);
      return true;
   }

   /**
    * Perform the transform
    */
   public void apply(JavaTransformContext ctx, SourceElement elem) throws Exception
   {
      String packageName = (String)ctx.getAttribute(PACKAGE_NAME_ATTRIBUTE);
      URL url = (URL)ctx.getAttribute(URL_ATTRIBUTE);

      // Classes are public only; interfaces also carry the INTERFACE flag.
      int modifiers = Modifier.PUBLIC;
      if (type == ReferenceTypeType.INTERFACE)
      {
         modifiers |= Modifier.INTERFACE;
      }
      String fqcn = packageName;
      // An empty package yields a bare simple name with no leading dot, e.g. "Foo" instead of
      // ".Foo".
      if (fqcn.length() > 0) fqcn += '.';
      // The simple name is taken from the URL, since the "name" parameter may still hold a
      // qualified name.
      fqcn += URLFileSystem.getName(url);
      Command command = new CreateTypeCommand(url, fqcn, modifiers, null, getSuperTypes(ctx), getConstructorTypes(ctx), ctx.getProject(), ctx.getWorkspace());

      // The command must finish before the import and the selection, because both need the new
      // type's file to exist.
      CommandProcessor.getInstance().invoke(command);
      ctx.ensureImport(fqcn);

      // Select the name of the new type in its file
      ModelFactory factory = ctx.getModelAdapter().getFactory();
      ModelAdapter adapter = factory.getModelAdapter(JavaSourceModelAdapter.class, url, ctx.getProject(), ctx.getWorkspace());
      // The read lock is released in the finally block even if selecting the name throws.
      adapter.beginRead(false);
      try
      {
         SourceFile source = (SourceFile)adapter.getRoot();
         ctx.setSelection(adapter,
                            source.getSourcePrimaryClass().getNameElement(),
                            true,
                            false);
      }
      finally
      {
         adapter.endRead(false);
      }

   }

   /**
    * Shows a modal package dialog and returns the chosen package on OK, or null on cancel or any
    * other close.
    */
   private String getPackageName(Project project, String initialValue, String typeName)
   {
      ResourceBundle bundle = localizer().getBundle();
      JPanel panel = new JPanel(new BorderLayout(5, 0));

      JLabel nameLabel = new JLabel(bundle.getString("create-type.package.label"));
      nameLabel.setDisplayedMnemonic(bundle.getString("create-type.package.mnemonic").charAt(0));

      PackagePicker packageName = new PackagePicker(project);
      packageName.setPrototypeDisplayValue("this is one very long package name but I've seen worse");
      packageName.setPackage(initialValue);
      nameLabel.setLabelFor(packageName);

      JButton chooser = new JButton("...");
      // The picker itself is registered as the "..." button's action listener.
      chooser.addActionListener(packageName);

      panel.add(nameLabel, "Before");
      panel.add(packageName, "Center");
      panel.add(chooser, "After");

      DialogFactory dialog = new DialogFactory();
      dialog.setContent(panel);

      if (type == ReferenceTypeType.CLASS)
      {
         dialog.setTitle(bundle.getString("create-class.package.title"));
         String pattern = bundle.getString("create-class.package.description");
         // The placeholder is replaced literally rather than through message formatting.
         pattern = pattern.replace("{0}", typeName);
         dialog.setDescription(pattern);
      }
      else
      {
         dialog.setTitle(bundle.getString("create-interface.package.title"));
         String pattern = bundle.getString("create-interface.package.description");
         pattern = pattern.replace("{0}", typeName);
         dialog.setDescription(pattern);
      }

      dialog.addCancelButton(null);
      JButton ok = dialog.addOkButton(null);

      DialogListener listener = new DialogListener(packageName, ok);

      packageName.addItemListener(listener);
      // Picking from the list raises item events, but typing in an editable picker only changes
      // its text document, so both listeners are needed.
      Component editor = packageName.getEditor().getEditorComponent();
      if (editor instanceof JTextComponent)
      {
         ((JTextComponent)editor).getDocument().addDocumentListener(listener);
      }

      dialog.setDefaultButton(ok);
      // Primes the OK button's state for the initial package before the dialog opens;
      // itemStateChanged ignores its event, so null is accepted.
      listener.itemStateChanged(null);

      String result = null;
      JButton button = dialog.show();
      if (button == ok)
      {
         result = packageName.getPackage();
      }

      return result;
   }

   /**
    * Returns the first project source path entry, or null when the path has no entries.
    */
   protected URL getSourceRoot(Project project, String packageName)
   {
      PathsConfiguration pc = PathsConfiguration.getInstance(project);
      URL[] entries = pc.getProjectSourcePath().getEntries();
      if (entries.length == 0) return null;
      return entries[0];
   }

   /**
    * Keeps OK enabled only while the picker's validator accepts the current package, showing the
    * validator's message as a tooltip otherwise.
    */
   private class DialogListener implements DocumentListener, ItemListener
   {

      public DialogListener(PackagePicker field, JButton button)
      {
         this.field = field;
         this.button = button;
      }

      public void itemStateChanged(ItemEvent e)
      {
         String pkg = String.valueOf(field.getSelectedItem());
         LOG.trace("item changed to {0}", pkg);
         update(pkg);
      }

      public void changedUpdate(DocumentEvent e)
      {
         String pkg;
         try
         {
            Document doc = e.getDocument();
            // The range 0 to length spans the whole document, so the exception is treated as
            // impossible.
            pkg = doc.getText(0, doc.getLength());
         }
         catch (BadLocationException ble)
         {
            throw new UnexpectedExceptionError(ble);
         }
         LOG.trace("text changed to {0}", pkg);
         update(pkg);
      }

      public void insertUpdate(DocumentEvent e)
      {
         // Insertions and removals re-validate the full text in the same way as attribute changes.
         changedUpdate(e);
      }

      public void removeUpdate(DocumentEvent e)
      {
         changedUpdate(e);
      }

      private void update(String pkg)
      {
         AbstractPicker.PickerResultValidator validator = field.getValidator();
         if (validator.isResultValid(pkg))
         {
            LOG.trace("valid");
            button.setEnabled(true);
            button.setToolTipText(null);
         }
         else
         {
            LOG.trace("invalid");
            button.setEnabled(false);
            button.setToolTipText(validator.getInvalidValueMsg(pkg));
         }
      }

      private PackagePicker field;
      private JButton button;
   }

   private ReferenceTypeType type;
   private static final Log LOG = new Log("transformer");
   /**
    * Attribute keys carry the package and file URL from query to apply on the same context.
    */
   protected static final String PACKAGE_NAME_ATTRIBUTE = "package-name";
   protected static final String URL_ATTRIBUTE = "url";

}
