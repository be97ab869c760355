/*
 * Runs an audit on the sources the build system has just compiled and reports each violation into
 * the build's IDE log as an error or a warning. Once addins are loaded, the listener watches the
 * "auditDuringCompile" preference and stays attached to the JCompiler only while that preference
 * is true. buildWillStart saves the build context. buildFinished then adds the project's compiled
 * sources to an Auditor, maps each audited path to its Storage, and runs the audit on the calling
 * thread with this object as its listener. violationReported relies on that map and on the log
 * captured in buildFinished, so it works only during that run.
 */
package oracle.jdevimpl.audit.core;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeEvent;
import oracle.ide.IdeListener;
import oracle.ide.compiler.BuildSystemListener;
import oracle.ide.compiler.BuildSystemVetoException;
import oracle.ide.model.ContentSet;
import oracle.ide.model.Project;
import oracle.ide.model.ProjectContent;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.util.FormatBundle;
import oracle.javatools.util.Log;
import oracle.jdeveloper.audit.AuditManager;
import oracle.jdeveloper.audit.AuditPreferences;
import oracle.jdeveloper.audit.analyzer.Attribute;
import oracle.jdeveloper.audit.analyzer.Severity;
import oracle.jdeveloper.audit.model.Location;
import oracle.jdeveloper.audit.model.ModelAdapter;
import oracle.jdeveloper.audit.model.ModelTypeFactory;
import oracle.jdeveloper.audit.service.AuditListener;
import oracle.jdeveloper.audit.service.Auditor;
import oracle.jdeveloper.audit.service.ProfileRepository;
import oracle.jdeveloper.audit.service.Violation;
import oracle.jdeveloper.compiler.IdeLog;
import oracle.jdeveloper.compiler.JCompiler;
import oracle.jdeveloper.compiler.UnifiedBuildSystem;
import oracle.jdevimpl.audit.AuditBundle;
import oracle.ojc.interfaces.Storage;

/**
 * Listener for build system events that starts auditing.
 *
 */
public class AuditBuildSystemListener
  implements AuditListener,
             PropertyChangeListener, IdeListener, BuildSystemListener
  {
  /**
   * Creates a new audit translator for the given factory.
   * The translator is active immediately.
   *
   * @param factory model type factory
   */
  public static void create(ModelTypeFactory factory)
    {
    // The new instance is not stored; it stays reachable through the listener registrations that
    // its constructor makes.
    new AuditBuildSystemListener(factory);
    }

  /**
   *  Creates a new listener using a model type factory.
   *
   * @param factory model type factory
   */
  private AuditBuildSystemListener(ModelTypeFactory factory)
    {
    super();
    LOG.trace("creating translator");
    this.factory = factory;
    this.preferences = AuditManager.getAuditManager().getPreferences();
    // While the IDE is still starting, registration waits for the addins-loaded event. Otherwise
    // addinsLoaded is called at once with a null event, which that method never reads.
    if (Ide.isStarting())
      {
      Ide.addIdeListener(this);
      }
    else
      {
      addinsLoaded(null);
      }
    }

  private ModelTypeFactory factory;
  private AuditPreferences preferences;

  /**
   * Set by buildWillStart and read by buildFinished, which needs buildWillStart to have run first
   * for the same build.
   */
  private Context context;
  /**
   * The build log, captured when buildFinished begins and written to by violationReported.
   */
  private IdeLog log;
  /**
   * Maps the path of each audited URL to the compiler Storage it came from, so violations are
   * logged against the compiler's own source object.
   */
  private Map storages;


  public void buildWillStart(Context context)
      throws BuildSystemVetoException
    {
    LOG.trace("build will start {0}", context);
    this.context = context;
    }

  public void buildFinished(int errorCount, int warningCount, int infoCount)
      throws BuildSystemVetoException
    {
    LOG.trace("build finished, begin auditing");
    this.log = UnifiedBuildSystem.ideLog;
    Set sources = UnifiedBuildSystem.getInstance()
                                    .getTranslatedSources();
    // An empty source set means nothing was compiled, so no auditor is created.
    if (sources.isEmpty())
      {
      // skip audit if compiled sources was empty
      return;
      }
    Auditor auditor = AuditManager.getAuditManager().createAuditor(factory);
    this.storages = new HashMap();
    Workspace workspace = this.context.getWorkspace();
    Project project = this.context.getProject();
    ContentSet contents = ProjectContent.getInstance(project).getAllContents();
    int count = 0;
    for (Iterator i = sources.iterator(); i.hasNext(); )
      {
      Storage storage = (Storage)i.next();
      // The URL built here gives both the auditor input and, through URLFileSystem.getPath, the
      // map key. violationReported derives its key from the model URL in the same way, so the two
      // lookups match.
      URL url = URLFactory.newFileURL(storage.getPath());
      // Sources that the project's content set cannot hold are never handed to the auditor.
      if (contents.canHaveMember(url))
        {
        boolean added = auditor.addUrl(url, project, workspace);
        if (added)
          {
          LOG.trace("added storage {0}", storage);
          this.storages.put(URLFileSystem.getPath(url), storage);
          count++;
          }
        else
          {
          LOG.trace("rejected storage {0} (not auditable)", storage);
          }
        }
      else
        {
        LOG.trace("rejected storage {0} (not in project)", storage);
        }
      }
    // count is raised only for sources the auditor accepted; if it is zero, no profile is set and
    // the audit does not run.
    if (count == 0)
      {
      // no source was added: skipping audit
      return;
      }
    auditor.setProfile(ProfileRepository.getRepository()
                       .getProfile(this.preferences.getCompileProfile(),
                                   "compile-rules"));
    auditor.addAuditListener(this);
    // run() returns only after the audit ends, so every violationReported callback happens here,
    // while storages and log are still set. They and the context are nulled afterwards so nothing
    // is held between builds.
    auditor.run();
    auditor.clear();
    this.storages = null;
    this.context = null;
    this.log = null;
    LOG.trace("build finished, end auditing");
    }

  // -- IDE listener for addins loaded event --

  /**
   * Registers the listener on the JCompiler
   *
   * @param e the IDE event
   */
  public void addinsLoaded(IdeEvent e)
    {
    // The preference listener is added even when auditing is off, so switching the flag on later
    // attaches to the compiler without a restart.
    this.preferences.addPropertyChangeListener("auditDuringCompile", this);
    if (this.preferences.isAuditDuringCompile())
      {
      LOG.trace("registering on addins loaded");
      JCompiler.getInstance().addBuildSystemListener(this);
      }
    }

  /**
   * Does nothing.
   * @param e the IDE event
   */
  public void mainWindowClosing(IdeEvent e)
    {
    // ignore
    }

  /**
   * Does nothing.
   * @param e the IDE event
   */
  public void mainWindowOpened(IdeEvent e)
    {
    // ignore
    }

  /**
   * Called when the value of the audit during compile flag changes.
   *
   * @param event the property change event
   */
  public void propertyChange(PropertyChangeEvent event)
    {
    // Any new value other than Boolean.TRUE, including null, detaches this listener from the
    // compiler.
    if (Boolean.TRUE.equals(event.getNewValue()))
      {
      LOG.trace("registering on property change");
      JCompiler.getInstance().addBuildSystemListener(this);
      }
    else
      {
      LOG.trace("unregistering on property change");
      JCompiler.getInstance().removeBuildSystemListener(this);
      }
    }

  // -- auditor stuff --

  public void auditorCleared(Auditor auditor)
    {
    // ignore
    }

  public void auditStarted(Auditor auditor, Attribute[] columns)
    {
    LOG.trace("audit started");
    }

  public void auditStopped(Auditor auditor, boolean cancelled)
    {
    LOG.trace("audit stopped");
    }

  private static final FormatBundle BUNDLE =
      new FormatBundle(AuditBundle.class);

  public void modelEntered(Auditor auditor, ModelAdapter model)
    {
    LOG.trace("begin auditing {0}", model);
    // Writes one progress line to the compiler output for each audited model, naming it by its
    // platform path.
    JCompiler.getCompiler().logOutMsg(
            BUNDLE.get("build.log.auditing",
                       new Object[]
                       {URLFileSystem.getPlatformPathName(model.getURL())}));
    }

  public void modelExited(Auditor auditor, ModelAdapter model)
    {
    LOG.trace("end auditing {0}", model);
    }

  public void locationEntered(Auditor auditor, Object construct,
                              Location location, Class type)
    {
    // ignore
    }

  public void locationExited(Auditor auditor, Location location)
    {
    // ignore
    }

  public void violationReported(Auditor auditor, Violation violation,
                                int transformMask)
    {
    Location location = violation.getLocation();
    ModelAdapter model = location.getModel();

    int line;
    int column;
    try
      {
      // The model's read lock is held while the offset is turned into a line and a column, and the
      // finally block releases it even if that conversion throws.
      model.beginRead(true);
      line = model.getLineOffset(location.getOffset());
      column = model.getColumnOffset(location.getOffset());
      }
    finally
      {
      model.endRead(true);
      }

    // Uses the same path key as buildFinished; a model whose path was never put in the map yields
    // a null source here.
    Storage source =
      (Storage)this.storages.get(URLFileSystem.getPath(model.getURL()));
    String message = violation.getRule().message(violation);
    DETAIL_LOG.trace("reported violation {1} in {2} at {0}", line, message,
                     source);
    // Only rules of ERROR severity produce build errors; every other severity is logged as a
    // warning.
    if (violation.getRule().getSeverity().equals(Severity.ERROR))
      {
      this.log.error(source, line, column, 0, message);
      }
    else
      {
      this.log.warning(source, line, column, 0, message);
      }
    }

  public void valueReported(Auditor auditor, Location location,
                            Attribute attribute, Object newValue)
    {
    // ignore
    }

  /** Logger for diagnostics on auditing. */
  private static final Log LOG =
    new Log("translator", "translator-detail");

  /** Detail logger for diagnostics on auditing. */
  private static final Log DETAIL_LOG =
    new Log("translator-detail");
  }
