/*
 * Registers the audit feature with the IDE and supplies the parts the audit framework takes from
 * its provider: analyzer classes, built-in profiles, report style sheets, model types, bean
 * customizers and a persistence delegate for Pattern. initializeAlways sets up the stored
 * preferences and installs log formatters for several IDE and editor types. initializeUI builds
 * the audit action, adds it to the Run menu, and creates the editor manager and the build
 * listener, both using the default model type factory. Each getter builds a new array on every
 * call, and nested classes provide a tracing analyzer and the log formatters.
 */
package oracle.jdevimpl.audit.core;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.Action;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.config.ClientSetting;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuManager;
import oracle.ide.controller.Menubar;
import oracle.ide.keyboard.KeyStrokeContextRegistry;
import oracle.ide.model.ElementAttributes;
import oracle.ide.model.UpdateMessage;
import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.util.Log;
import oracle.jdeveloper.JDeveloperMenuConstants;
import oracle.jdeveloper.audit.AbstractAuditAddin;
import oracle.jdeveloper.audit.AuditManager;
import oracle.jdeveloper.audit.AuditProvider;
import oracle.jdeveloper.audit.analyzer.Analyzer;
import oracle.jdeveloper.audit.analyzer.AuditContext;
import oracle.jdeveloper.audit.model.ModelTypeFactory;
import oracle.jdeveloper.audit.service.Profile;
import oracle.jdevimpl.audit.editor.AuditEditorManager;
import oracle.jdevimpl.audit.java.APIAnalyzer;
import oracle.jdevimpl.audit.java.AccessAnalyzer;
import oracle.jdevimpl.audit.java.AssistAnalyzer;
import oracle.jdevimpl.audit.java.DeclarationsAnalyzer;
import oracle.jdevimpl.audit.java.ExceptionsAnalyzer;
import oracle.jdevimpl.audit.java.ExpressionsAnalyzer;
import oracle.jdevimpl.audit.java.JavaAnalyzer;
import oracle.jdevimpl.audit.java.JavaSourceModelType;
import oracle.jdevimpl.audit.java.MetricsAnalyzer;
import oracle.jdevimpl.audit.java.NameRuleCustomizer;
import oracle.jdevimpl.audit.java.NamesAnalyzer;
import oracle.jdevimpl.audit.java.StatementsAnalyzer;
import oracle.jdevimpl.audit.java.UnusedAnalyzer;
import oracle.jdevimpl.audit.model.DirectoryModelType;
import oracle.jdevimpl.audit.model.ProjectModelType;
import oracle.jdevimpl.audit.model.RootModelType;
import oracle.jdevimpl.audit.model.WorkspaceModelType;
import oracle.jdevimpl.audit.preferences.AuditPreferences;
import oracle.jdevimpl.audit.preferences.AuditPreferencesNode;
import oracle.jdevimpl.audit.profile.ProfileMigrator;
import oracle.jdevimpl.audit.resource.AuditARB;
import oracle.jdevimpl.audit.util.PatternPersistenceDelegate;
import oracle.jdevimpl.audit.util.Strings;

/**
 * AuditAddin.
 * 
 */
public class AuditAddin extends AbstractAuditAddin {
    public void initializeAlways() {
        // The "audit-preferences" data is created when absent. A new AuditPreferences is also
        // stored over any existing data when ProfileMigrator reports migration from 905.
        ClientSetting settings = ClientSetting.findOrCreate("oracle.jdeveloper");
        if (!settings.hasData("audit-preferences") || ProfileMigrator.isMigratingFrom905())
            settings.putData("audit-preferences", new AuditPreferences());
        
        // These formatters let log calls render the listed types in the compact forms built by the
        // nested classes below.
        Log.addFormatter(Action.class, new ActionFormatter());
        Log.addFormatter(Context.class, new ContextFormatter());
        Log.addFormatter(ElementAttributes.class, new ElementAttributesFormatter());
        Log.addFormatter(SourceFile.class, new SourceFileFormatter());    
        Log.addFormatter(Graphics.class, new GraphicsFormatter());    
        Log.addFormatter(ReadTextBuffer.class, new TextBufferFormatter());
        Log.addFormatter(UpdateMessage.class, new UpdateMessageFormatter());
    }
    
    public void initializeUI() {
        // Fetched once so that the controller, the editor manager and the build system listener
        // all share the same factory.
        ModelTypeFactory modelTypeFactory = 
                AuditManager.getAuditManager().getDefaultModelTypeFactory();
        // The command id "audit" identifies the action; its label is AuditARB string 0 and its
        // category is the current text of the Run menu.
        IdeAction a = 
            IdeAction.get(
                Ide.findOrCreateCmdID("audit"), 
                null, 
                AuditARB.getString(0), 
                MenuManager.getJMenu("Run").getText(),
                AuditARB.getInteger(3),
                AuditARB.getInstance(), 
                14, 
                null, 
                false);
                
        // The controller is created from the action and the factory; its single- and
        // multiple-selection labels are AuditARB strings 1 and 2.
        AuditController auditController = AuditController.createController(a, modelTypeFactory);
        auditController.setSingleSelectionLabel(AuditARB.getString(1));
        auditController.setMultipleSelectionLabel(AuditARB.getString(2));

        KeyStrokeContextRegistry contextRegistry = Ide.getKeyStrokeContextRegistry();
        // The accelerator XML is located through this class's class loader, so the path resolves
        // against the add-in's own classpath.
        contextRegistry.addAcceleratorDefinitionFile(
          getClass().getClassLoader(), 
          "oracle/jdevimpl/audit/core/accelerators.xml");  
               
        Menubar menubar = Ide.getMenubar();
        // The same action object goes into the project tools section of the Run menu, at the
        // run-audit weight.
        menubar.add(menubar.createMenuItem(a, JDeveloperMenuConstants.WEIGHT_RUN_AUDIT_SELECTED),
                MenuManager.getJMenu("Run"), JDeveloperMenuConstants.SECTION_RUN_PROJECT_TOOLS);

        // register the audit preference node
        ClientSetting.registerUI(new AuditPreferencesNode());
        
        // create the audit editor manager
        AuditEditorManager.createAuditEditorManager(modelTypeFactory);
        
        // add a build system listener
        AuditBuildSystemListener.create(modelTypeFactory);
        
        // Checked only when initializeUI runs: the focus listener is attached only if the "focus"
        // log is already enabled, and enabling that log later does not attach it.
        if (FOCUS_LOG.isEnabled()) {
            KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent e) {
                    FOCUS_LOG.trace("focus property {0} changed from {1} to {2}", e.getPropertyName(), toString(e.getOldValue()), toString(e.getNewValue()));
                }
                
                // A component is shown as the lastToken result of its class name and its component
                // name, joined by '-'. Any other value goes through String.valueOf, so null prints
                // as "null".
                private String toString(Object object) {
                    if (object instanceof Component)
                        return Strings.lastToken(object.getClass().getName(), '.') + "-" + ((Component)object).getName();
                    return String.valueOf(object);
                }
            });
        }
    }

    public Class [] getAnalyzers() {
        // The array always has thirteen entries. JavaAnalyzer appears both first and again near
        // the end. The last slot holds TraversalAnalyzer only when the "traversal" log is enabled,
        // and null otherwise, so callers receive a null element in that case.
        return new Class [] {
          JavaAnalyzer.class,
          AccessAnalyzer.class, 
          APIAnalyzer.class, 
          AssistAnalyzer.class,
          DeclarationsAnalyzer.class,
          ExceptionsAnalyzer.class,
          ExpressionsAnalyzer.class,
          NamesAnalyzer.class,
          StatementsAnalyzer.class,
          UnusedAnalyzer.class,
          MetricsAnalyzer.class,
          JavaAnalyzer.class,
          TRAVERSAL_LOG.isEnabled() ? TraversalAnalyzer.class : null
       };
    }
    
    public Profile [] getProfiles() {
        AuditManager manager = AuditManager.getAuditManager();
        // Six profiles, each with an id, a label taken in order from AuditARB strings 7 to 12, and
        // an XML definition loaded as a resource beside AuditARB.
        return new Profile [] {
            manager.createProfile(
                "all-rules", 
                AuditARB.getString(7),
                AuditARB.class.getResource("audit-all-profile.xml")),
            manager.createProfile(
                "code-assist-rules", 
                AuditARB.getString(8),
                AuditARB.class.getResource("audit-assist-profile.xml")),
            manager.createProfile(
                "audit-rules",
                AuditARB.getString(9),
                AuditARB.class.getResource("audit-default-profile.xml")),
            manager.createProfile(
                "all-metrics", 
                AuditARB.getString(10),
                AuditARB.class.getResource("metrics-all-profile.xml")),
            manager.createProfile(
                "compile-rules",
                AuditARB.getString(11),
                AuditARB.class.getResource("audit-compile-profile.xml")),
            manager.createProfile(
                "status-rules",
                AuditARB.getString(12),
                AuditARB.class.getResource("audit-status-profile.xml"))
        };
    }
    
    public URL [] getStyleSheets() {
        // Text and HTML report style sheets, one pair for audits and one for metrics, all loaded
        // as resources beside AuditARB.
        return new URL [] {
            AuditARB.class.getResource("audit-text.xsl"),
            AuditARB.class.getResource("audit-html.xsl"),
            AuditARB.class.getResource("metrics-text.xsl"),
            AuditARB.class.getResource("metrics-html.xsl")
        };
    }
    
    public Class [] getModels() {
        // Model types listed from the root down through workspace, project and directory to Java
        // source files.
        return new Class [] {
            RootModelType.class,
            WorkspaceModelType.class,
            ProjectModelType.class,
            DirectoryModelType.class,
            JavaSourceModelType.class   
        };
    }

    public Class [] getBeanCustomizers() {
        return new Class [] {
            ObjectCustomizer.class,
            ProfileableCustomizer.class,
            RuleCustomizer.class,
            AssistCustomizer.class,
            AttributeCustomizer.class,
            NameRuleCustomizer.class
        };
    }

    public AuditProvider.PersistenceDelegateBinding [] getPersistenceDelegates() {
        // Binds java.util.regex.Pattern to PatternPersistenceDelegate, so Pattern values are
        // persisted through that delegate.
        return new AuditProvider.PersistenceDelegateBinding [] {
            new AuditProvider.PersistenceDelegateBinding(this, Pattern.class, new PatternPersistenceDelegate())
        };
    }

    /**
     * Debug analyzer that logs every construct entered and exited, indented by nesting depth;
     * getAnalyzers includes it only when the "traversal" log is enabled.
     */
    public static class TraversalAnalyzer extends Analyzer {
        public void enter(AuditContext context, Object construct) {
            // Enter logs before incrementing and exit decrements before logging, so an enter and
            // its matching exit use the same prefix length: at depth 2 they print "<<<<" and
            // ">>>>".
            TRAVERSAL_LOG.trace("{0} {1} {2}", ENTRY.substring(0, 2 * depth), context.getLocation(), construct);
            ++depth;
        }
        
        public void exit(AuditContext context, Object construct) {
            // A depth above 256, or an exit with no matching enter, makes the substring end index
            // exceed 512 or go negative, and substring then throws
            // StringIndexOutOfBoundsException.
            --depth;
            TRAVERSAL_LOG.trace("{0} {1} {2}", EXIT.substring(0, 2 * depth), context.getLocation(), construct);
        }
        
        private void initFields() {
            depth = 0;
            // Each string holds 512 fill characters, enough for two characters per level up to
            // depth 256.
            ENTRY = Strings.fill('<', 512);
            EXIT = Strings.fill('>', 512);
        }
        
        public TraversalAnalyzer() {
            super();
            initFields();
        }

        /**
         * Instance fields, so each analyzer instance tracks its own nesting separately.
         */
        private int depth;
        private String ENTRY;
        private String EXIT;
    }

    
    private static class ActionFormatter implements Log.Formatter {
        private ActionFormatter() {
            super();
        }
        
        /**
         * Output has the form "{<action toString>, name <NAME value>, enabled true}".
         */
        public void append(StringBuffer sb, Object o) {
            sb.append('{');
            Action action = ((Action)o);
            sb.append(action);
            sb.append(", name ");
            sb.append(action.getValue(Action.NAME));
            sb.append(", enabled ");
            sb.append(action.isEnabled());
            sb.append('}');
        }
    }      

    private static class ContextFormatter implements Log.Formatter {
        private ContextFormatter() {
            super();
        }
        
        public void append(StringBuffer sb, Object o) {
            sb.append('{');
            Context context = ((Context)o);
            sb.append(context);
            sb.append(", node ");
            // Node and selection go through Log.append, while project, workspace and view are
            // appended directly with their own toString.
            Log.append(sb, context.getNode());
            sb.append(", selection ");
            Log.append(sb, context.getSelection());
            sb.append(", project ");
            sb.append(context.getProject());
            sb.append(", workspace ");
            sb.append(context.getWorkspace());
            sb.append(", view ");
            sb.append(context.getView());
            sb.append('}');
        }
    }    
    
    private static class ElementAttributesFormatter implements Log.Formatter {
        private ElementAttributesFormatter() {
            super();
        }
        
        public void append(StringBuffer sb, Object o) {
            sb.append("ElementAttributes(");
            ElementAttributes attrs = (ElementAttributes)o;
            // Each flag is written by name, prefixed with '!' when unset: an element that is
            // active, not dirty and not read-only prints
            // "ElementAttributes(ACTIVE,!DIRTY,!READ_ONLY)".
            if (!attrs.isSet(ElementAttributes.ACTIVE))
                sb.append('!');
            sb.append("ACTIVE,");
            if (!attrs.isSet(ElementAttributes.DIRTY))
                sb.append('!');
            sb.append("DIRTY,");
            if (!attrs.isSet(ElementAttributes.READ_ONLY))
                sb.append('!');
            sb.append("READ_ONLY)");
        }
    }    
    
    private static class SourceFileFormatter implements Log.Formatter {
        private SourceFileFormatter() {
            super();
        }
        
        public void append(StringBuffer sb, Object o) {
            sb.append('{');
            sb.append("SrcFile ");
            sb.append(((SourceFile)o).getURL());
            sb.append('}');
        }
    }        

    private static class GraphicsFormatter implements Log.Formatter {
        private GraphicsFormatter() {
            super();
        }
        
        public void append(StringBuffer sb, Object o) {
            sb.append('{');
            sb.append("Graphics ");
            // Shows only the clip bounds, which Graphics.getClipBounds returns as null when no
            // clip is set.
            sb.append(((Graphics)o).getClipBounds());
            sb.append('}');
        }
    }   
    
    private static class TextBufferFormatter implements Log.Formatter {
        private TextBufferFormatter() {
            super();
        }
        
        public void append(StringBuffer sb, Object o) {
            sb.append('{');
            sb.append("TextBuffer ");
            TextBuffer buffer = ((TextBuffer)o);
            // Shows the length, the modified flag and the change id rather than the text itself,
            // so large buffers still produce a short log entry.
            sb.append("length "); sb.append(buffer.getLength());
            sb.append(", modified "); sb.append(buffer.isModified());
            sb.append(", id "); sb.append(buffer.getChangeId());
            sb.append('}');
        }
    }
    
    private static class UpdateMessageFormatter implements Log.Formatter {
        private UpdateMessageFormatter() {
            super();
        }
        
        public void append(StringBuffer sb, Object o) {
            UpdateMessage message = (UpdateMessage)o;
            sb.append('{');
            sb.append(message);
            sb.append(',');
            // appendNotEmpty reports whether it wrote anything, so a comma follows a part only if
            // that part was written. With only added and modified objects the output is
            // "{message,added…,modified…}". The comma after the message itself is always written,
            // so a message whose three lists are all empty prints as "{message,}".
            boolean addSeparator  = appendNotEmpty(sb, "added", message.getAddObjects());
            if (addSeparator)
                sb.append(',');
            addSeparator = appendNotEmpty(sb, "removed", message.getRemoveObjects());
            if (addSeparator)
                sb.append(',');
            appendNotEmpty(sb, "modified", message.getModifyObjects());
            sb.append('}');
        }
        
        private static boolean appendNotEmpty(StringBuffer sb, String label, List list) {
            // A null list and an empty list are both treated as having nothing to show.
            if (list == null || list.isEmpty())
                return false;
            sb.append(label);
            Log.append(sb, list);
            return true;
        }

    }
    
    /**
     * Each log is checked by the code that uses it: FOCUS_LOG once when initializeUI runs, and
     * TRAVERSAL_LOG each time getAnalyzers builds its array.
     */
    private static final Log FOCUS_LOG = new Log("focus");
    private static final Log TRAVERSAL_LOG = new Log("traversal");
}
