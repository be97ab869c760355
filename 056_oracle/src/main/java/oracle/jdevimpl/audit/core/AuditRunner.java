package oracle.jdevimpl.audit.core;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.ide.ExtensionRegistry;
import oracle.ide.Ide;
import oracle.ide.IdeRunner;
import oracle.ide.IdeStarter;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.TextNode;
import oracle.ide.model.UpdateMessage;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.ide.util.Encodings;
import oracle.ideimpl.audit.boot.AuditStarter;
import oracle.javatools.util.CommandException;
import oracle.javatools.util.CommandModel;
import oracle.javatools.util.CommandParser;
import oracle.javatools.util.FormatBundle;
import oracle.javatools.util.Log;
import oracle.javatools.util.UnexpectedExceptionError;
import oracle.jdeveloper.audit.AuditManager;
import oracle.jdeveloper.audit.analyzer.Attribute;
import oracle.jdeveloper.audit.analyzer.Profileable;
import oracle.jdeveloper.audit.analyzer.Rule;
import oracle.jdeveloper.audit.analyzer.Severity;
import oracle.jdeveloper.audit.model.Location;
import oracle.jdeveloper.audit.model.ModelAdapter;
import oracle.jdeveloper.audit.model.ModelTypeFactory;
import oracle.jdeveloper.audit.service.AuditListener;
import oracle.jdeveloper.audit.service.AuditModel;
import oracle.jdeveloper.audit.service.Auditor;
import oracle.jdeveloper.audit.service.DefaultProfile;
import oracle.jdeveloper.audit.service.Profile;
import oracle.jdeveloper.audit.service.ProfileRepository;
import oracle.jdeveloper.audit.service.Transformer;
import oracle.jdeveloper.audit.service.TransformerListener;
import oracle.jdeveloper.audit.service.Violation;
import oracle.jdeveloper.audit.transform.Transform;
import oracle.jdeveloper.cmd.NewEmptyProjectCommand;
import oracle.jdeveloper.model.PathsConfiguration;
import oracle.jdevimpl.audit.report.AuditReporter;
import oracle.jdevimpl.audit.report.StyleSheet;
import oracle.jdevimpl.audit.report.StyleSheetRepository;
import oracle.jdevimpl.audit.report.XMLAuditReporter;
import oracle.jdevimpl.audit.report.XSLTAuditReporter;
import oracle.jdevimpl.config.JProjectPaths;

/**
 * <p>Batch auditor runner.  Used to run audits against workspaces, projects
 * or files from a command line.
 * </p>
 *
 */
public class AuditRunner extends IdeRunner implements
  TransformerListener, AuditListener {
  /**
   * Trace log.
   */
  protected static final Log LOG = new Log("main");

  /**
   * Resource bundle.
   */
  protected static final FormatBundle bundle = new FormatBundle(AuditRunnerBundle.class);


  /**
   * Start time in milliseconds, for measuring elapsed time of the run.
   */
  protected long start;

  /**
   * The command model used to interpret the arguments.
   */
  private CommandModel command;

  /**
   * Controls whether fixes are applied or ignored.
   */
  protected boolean fix;

  /**
   * The profile to use for the run.
   */
  private Profile profile;

  /**
   * The auditor to be run.
   */
  private Auditor auditor;

  /**
   * The audit model to be run.
   */
  private DefaultAuditModel model;

  /**
   * The reporter to be used.
   */
  private AuditReporter reporter;

  /**
   * The workspace in which selected project resides.
   */
  private Workspace workspace;

  /**
   * Whether the workspace was synthesized.
   */
  private boolean workspaceSynthesized;

  /**
   * Workspaces added to the IDE by this run.
   */
  private List<Workspace> workspacesAdded;

  /**
   * The project in which selected node resides.
   */
  private Project project;

  /**
   * Whether the projet was synthesized.
   */
  private boolean projectSynthesized;

  /**
   * Whether verbose reporting is requested.
   */
  private boolean verbose;

  /**
   * The worst severity of the violations found.
   */
  private Severity worstSeverity;

  /**
   * The number of error violations found.
   */
  private int errorCount;

  /**
   * The number of warning violations found.
   */
  private int warningCount;

  /**
   * The number of incomplete violations found.
   */
  private int incompleteCount;

  /**
   * The number of advisory violations found.
   */
  private int advisoryCount;

  /**
   * Directory in which temporary non-source, non-workspace files reside.
   */
  private URL temporaryDirectory;

  /**
   * Number assigned to last temporary non-source, non-workspace file generated.
   */
  private int temporaryCount;

  /**
   * The number of transforms applied.
   */
  protected int fixCount;

  /**
   * Initializes the fields of this class.
   */
  private void initFields() {
    fix = false;
    // Collects only workspaces this run added to the IDE, for removal when the run ends.
    workspacesAdded = new ArrayList<Workspace>();
    temporaryDirectory = null;
    temporaryCount = 0;
    fixCount = 0;
  }

  /**
   * Runs the auditor until termination.
   *
   * @param starter the starter invoking this run
   */
  public void runCommand(IdeStarter starter) {
    command = ((AuditStarter)starter).getCommand();
    fix = command.isPresent("fix");
    verbose = command.isPresent("verbose");
    start = System.currentTimeMillis();

    try {
      // The order matters. The auditor needs the profile, and the nodes must be added before
      // createReporter, because getDefaultTitle reads the auditor's locations. Fixes follow the
      // audit, and the summary follows the fixes because it reports fixCount.
      LOG.trace("creating profile");
      createProfile();
      LOG.trace("creating auditor");
      createAuditor(profile);
      LOG.trace("creating nodes");
      createNodes(auditor);
      LOG.trace("creating report");
      createReporter();
      LOG.trace("running audit");
      runAudit(auditor);
      LOG.trace("applying fixes");
      applyFixes(model);
      LOG.trace("writing report");
      writeReport(reporter);
      LOG.trace("printing status");
      int status = printSummary(model);
      LOG.trace("exiting");
      // Exit status is 0, or 1 when the fail option's threshold is reached.
      System.exit(status);
    }
    catch(Throwable e) {
      // Any failure here is fatal and exits with status 1.
      error(e.getMessage(), true, e);
    }
    finally {
      // Workspaces this run added to the IDE are removed again. Workspaces that were already
      // present were never recorded in workspacesAdded.
      for(Iterator<Workspace> i = workspacesAdded.iterator(); i.hasNext(); ) {
        Ide.getWorkspaces().remove(i.next());
      }
    }
  }

  /**
   * Reports an error on <code>System.err</code>, exiting if the error is
   * fatal.
   *
   * @param message the message
   * @param fatal whether the error is fatal
   * @param exception the exception causing the error or <code>null</code>
   */
  protected void error(String message, boolean fatal, Throwable exception) {
    System.err.println("ojaudit: " + message);

    if(exception != null) {
      exception.printStackTrace();
    }

    // Fatal errors exit with status 1, the same status the fail option produces.
    if(fatal) {
      System.err.println();
      System.exit(1);
    }
  }

  /**
   * Creates the profile associated with this run.
   *
   * @throws CommandException if unable to load the profile or enable/disable
   *                          requested rules
   */
  protected Profile createProfile() throws CommandException {
    String name = (String)command.getValue("profile");

    if(name == null) {
      profileOptionRequired();
    }

    ProfileRepository repository = ProfileRepository.getRepository();
    // The name is tried first as a profile in the repository, then as a URL to a profile file.
    profile = repository.getProfile(name);

    if(profile == null) {
      CommandParser.Converter converter = command.getParser().getConverter(
        URL.class);

      try {
        URL url = (URL)converter.convert(name, URL.class);

        if(!URLFileSystem.exists(url)) {
          profileNotFound(name, repository);
        }

        profile = new DefaultProfile(null, url);
      }
      catch(Throwable e) {
        // This also catches the CommandException thrown by profileNotFound inside the try, which
        // is simply thrown again for the same name.
        profileNotFound(name, repository);
      }
    }

    // Keys are normalized labels for matching, and values keep the label as typed for the error
    // message. A label repeated after normalizing collapses to one entry.
    Map<String, String> enabled = new HashMap<String, String>();
    String[] value = (String[])command.getValue("enable", new String[0]);

    for(int i = 0; i < value.length; i++) {
      String label = value[i];
      enabled.put(normalize(label), label);
    }

    Map<String, String> disabled = new HashMap<String, String>();
    String[] value1 = (String[])command.getValue("disable", new String[0]);

    for(int i = 0; i < value1.length; i++) {
      String label = value1[i];
      disabled.put(normalize(label), label);
    }

    for(Iterator<Profileable> i = profile.beans(); i.hasNext();) {
      Profileable bean = i.next();

      if(bean instanceof Rule) {
        Rule rule = (Rule)bean;
        String label = normalize(rule.label());

        // A label given to both enable and disable is enabled. Its disable entry then stays in the
        // map and is reported below as a rule not found.
        if(enabled.remove(label) != null) {
          rule.setEnabled(true);
        }
        else {
          if(disabled.remove(label) != null) {
            rule.setEnabled(false);
          }
        }
      }
    }

    // Any label left over matched no rule in the profile. The first one throws, so only one is
    // reported, and HashMap order decides which.
    for(Iterator<String> i = enabled.values().iterator(); i.hasNext();) {
      String label = i.next();
      ruleNotFound(label);
    }

    for(Iterator<String> i = disabled.values().iterator(); i.hasNext();) {
      String label = i.next();
      ruleNotFound(label);
    }

    LOG.trace("loaded profile {0}", profile);
    return profile;
  }

  /**
   * Normalizes a NLS label for name matching purposes.
   *
   * @param name the NLS label
   * @return the normalized label suitable to be compared with other normalize
   *         NLS labels
   */
  private String normalize(String name) {
    // Removes all whitespace and upper-cases each character, so " avoid  Empty catch" and
    // "AvoidEmptyCatch" both become "AVOIDEMPTYCATCH".
    int length = name.length();
    StringBuffer buffer = new StringBuffer(length);

    for(int i = 0; i < length; i++) {
      char c = name.charAt(i);

      if(!Character.isWhitespace(c)) {
        buffer.append(Character.toUpperCase(c));
      }
    }

    return buffer.toString();
  }

  /**
   * Creates the auditor (core for this run).
   *
   * @param profile the profile
   * @throws CommandException if unable to create the auditor
   */
  protected Auditor createAuditor(Profile profile) throws CommandException {
    ModelTypeFactory factory = AuditManager.getAuditManager().getDefaultModelTypeFactory();
    model = new DefaultAuditModel(factory, profile);
    auditor = AuditManager.getAuditManager().createAuditor(factory);
    LOG.trace("setting profile {0}", profile);
    auditor.setProfile(profile);
    // The model collects the violations that applyFixes transforms and whose file total
    // printSummary reports. This runner only counts severities.
    auditor.addAuditListener(model);
    auditor.addAuditListener(this);
    return auditor;
  }

  /**
   * Interprets the arguments, creates the requested files nodes, and adds
   * them to the auditor.
   *
   * @param auditor the auditor
   * @throws CommandException if unable to create the nodes specified
   */
  protected void createNodes(Auditor auditor) throws CommandException {
    // The workspace is created first so that the project options below can check membership
    // against it or attach to it.
    if(command.isPresent("workspace")) {
      URL url = (URL)command.getValue("workspace");

      createWorkspace(url);
      LOG.trace("created workspace {0} from {1}", workspace, url);
    }

    if(command.isPresent("project")) {
      URL url = (URL)command.getValue("project");

      createProject(url);
      LOG.trace("created project {0} from {1}", project, url);
    }

    // A source or class path builds a new synthesized project and workspace, replacing any set by
    // the options above.
    if(command.isPresent("classpath") || command.isPresent("sourcepath")) {
      String sourcepath = (String)command.getValue("sourcepath");
      String classpath = (String)command.getValue("classpath");

      createProject(sourcepath, classpath);
      LOG.trace("created project {0} from {1} and {2}", project, sourcepath, classpath);
    }

    URL[] urls = (URL[])command.getValue("files");
    LOG.trace("processing urls {0}, urls");
    int count = 0;

    for(int i = 0; i < urls.length; i++) {
      URL url = urls[i];
      // A file that does not exist (a misspelt name) is not auditable.
      boolean added = URLFileSystem.exists(url) && auditor.addUrl(url, project, workspace);
      LOG.trace("created model {0} from {1}", model, url);

      // A file that cannot be added is reported without exiting. Only a run where no file at all
      // was added is fatal.
      if(added) {
        count++;
      }
      else {
        error(URLFileSystem.getPlatformPathName(url) + " not auditable", false, null);
      }
    }

    if(count == 0) {
      error("No files auditable", true, null);
    }
  }

  /**
   * Creates the XML or XSLT report to be generated.  It is only initialized,
   * not run here.
   *
   * @return the reporter created
   * @throws CommandException if unable to create the reporter requested
   */
  protected AuditReporter createReporter() throws CommandException {
    String encoding = (String)command.getValue("encoding");

    // The encoding is checked before any reporter is built, so an unsupported one fails early.
    if((encoding != null) && (!Encodings.isSupported(encoding))) {
      encodingNotSupported(encoding);
    }

    if(command.isPresent("style")) {
      StyleSheetRepository repository = new StyleSheetRepository();
      XSLTAuditReporter xsltReporter = new XSLTAuditReporter();
      String styleSheetName = (String)command.getValue("style");
      // The style is tried first as a named stylesheet in the repository, then as a URL to a
      // stylesheet file.
      StyleSheet styleSheet = repository.getStyleSheet(styleSheetName);

      if(styleSheet == null) {
        CommandParser.Converter converter = command.getParser().getConverter(
          URL.class);

        try {
          URL url = (URL)converter.convert(styleSheetName, URL.class);

          if(!URLFileSystem.exists(url)) {
            styleSheetNotFound(styleSheetName, repository);
          }

          styleSheet = new StyleSheet(url);
        }
        catch(Exception e) {
          styleSheetNotFound(styleSheetName, repository);
        }
      }

      xsltReporter.setStyleSheet(styleSheet);
      // The output URL may be null. reportNotWritten names stdout in that case.
      xsltReporter.setFile((URL)command.getValue("output"));
      xsltReporter.setTitle(getDefaultTitle());

      if(encoding != null) {
        xsltReporter.setEncoding(encoding);
      }

      reporter = xsltReporter;
    }
    else {
      XMLAuditReporter xmlReporter = new XMLAuditReporter();
      xmlReporter.setFile((URL)command.getValue("output"));
      xmlReporter.setTitle(getDefaultTitle());

      if(encoding != null) {
        xmlReporter.setEncoding(encoding);
      }

      reporter = xmlReporter;
    }

    return reporter;
  }

  /**
   * Returns the title used by the report.
   * If a title was specified on the command line, it is used directly.
   * If the command line specified the 'untitled' switch, <code>null</code>
   * is returned.
   * If no explicit title was specified, a default title is used:
   *   if only one location is audited, the title names the label of that
   *   location;
   *   else the title refers to multiple selected documents.
   */
  protected String getDefaultTitle() {
    String title = (String)command.getValue("title");

    // An explicit title wins, and the untitled switch leaves the title null. This must run after
    // createNodes, because it reads the auditor's locations.
    if((title == null) && (!command.isPresent("untitled"))) {
      List <Location>locations = auditor.getLocations();
      Object name;

      if(locations.size() == 1) {
        Location location = locations.get(0);
        ModelAdapter model = location.getModel();
        // The label is read under the model's read lock. The finally releases it even if label
        // throws.
        model.beginRead(false);

        try {
          name = model.label(model.getConstruct(location));
        }
        finally {
          model.endRead(false);
        }
      }
      else {
        name = bundle.get("multiple.selection.label");
      }

      // For example, one audited file gives a title naming that file's label, while two or more
      // give the multiple-selection label.
      title = bundle.get("audit.default-title", new Object[] {name});
    }

    return title;
  }

  /**
   * Runs the auditor specified.
   *
   * @param auditor the auditor to be run
   */
  protected void runAudit(Auditor auditor) {
    auditor.run();
  }

  /**
   * Writes the report of the audit model with the reporter specified.
   *
   * @param reporter the reporter created by {@link #createReporter}
   * @throws CommandException if the report could not be written
   */
  protected void writeReport(AuditReporter reporter) throws CommandException {
    try {
      reporter.report(model);
    }
    catch(InvocationTargetException e) {
      reportNotWritten(e);
    }
  }

  /**
   * Applies fixes for the audit model specified, if fixing was requested,
   * and saves the modified nodes.
   *
   * @param model the audit model to fix
   */
  protected void applyFixes(AuditModel model) {
    LOG.trace("created model {0}", model);

    if(fix) {
      // Map contains: Node -> version Integer (if node is text and dirty when it has been audited)
      Map<Node, Integer> initiallyDirtyTextNodes = new IdentityHashMap<Node,Integer>();

      for(Iterator<?> i = NodeFactory.getOpenNodes(); i.hasNext(); ) {
        Node node = (Node)i.next();
        if ( node.isDirty() && (node instanceof TextNode) ) {
          int version = ((TextNode)node).acquireTextBuffer().getChangeId();
          initiallyDirtyTextNodes.put(node, new Integer(version));
        }
      }

      Transformer transformer = AuditManager.getAuditManager().createTransformer(model);
      // Queries are turned off because a batch run has no one to answer them.
      transformer.setQueryAllowed(false);
      // Passing the model root asks the transformer to apply every transform found under it.
      transformer.setTransforms(new Object[] {model.getRoot()});
      String label = bundle.get("audit.fix.label");
      transformer.apply(label, this);

      for(Iterator<?> i = NodeFactory.getOpenNodes(); i.hasNext(); ) {
        Node node = (Node)i.next();
        if( ! node.isDirty() ) {
          continue;
        }
        // A synthesized project or workspace lives in the temporary directory and is never written
        // out, even when the fixes dirtied it.
        if( (node == project) && projectSynthesized ) {
          continue;
        }
        if( (node == workspace) && workspaceSynthesized ) {
          continue;
        }

        try {
          if(node instanceof TextNode) {
            Integer initialVersion = initiallyDirtyTextNodes.get(node);
            if ( initialVersion != null ) {
              int version = ((TextNode) node).acquireTextBuffer().getChangeId();
              if ( initialVersion.intValue() != version ) {
                LOG.trace("automatically saving {0}", node);
                node.save();
              }
            } else {
              LOG.trace("automatically saving {0}", node);
              node.save();
            }
          }
          else if(node instanceof Project || node instanceof Workspace) {
            LOG.trace("automatically saving {0}", node);
            node.save();
          }
          else {
            LOG.trace("not saving modified node {0}", node);
          }
        }
        catch(IOException e) {
          // A failed save is reported without exiting, so the remaining dirty nodes are still
          // saved.
          error(
            bundle.get(
              "audit.save.exception.message",
              new Object[] {URLFileSystem.getPlatformPathName(node.getURL()), e}),
            false, e);
        }
      }

      // Read after apply so that printSummary picks the completed-0, completed-1 or completed-n
      // message from the final count.
      fixCount = transformer.getAppliedTransformCount();
    }
  }

  /**
   * Reports a transform having failed on <code>System.err</code>.  Returns
   * <code>true</code>, so transformation continues.
   *
   * @param exception the exception thrown applying the transform
   * @param violation the violation for which the transform was applied
   * @param transform the transform applied
   * @param label the transform label
   * @return <code>true</code> if transformation should be continued
   * @see oracle.jdeveloper.audit.service.TransformerListener#transformFailed
   */
  public boolean transformFailed(
    Throwable exception, Violation violation, Transform transform,
    String label) {
    Location location = violation.getLocation();
    ModelAdapter model = location.getModel();
    String url = URLFileSystem.getPlatformPathName(model.getUrl());
    String line = model.getLine(location.getOffset());

    error(
      bundle.get(
        "audit.fix.exception.message",
        new Object[] {label, url, line, exception}),
      false, exception);

    // Returning true lets the remaining transforms still be applied after one fails.
    return true;
  }

  // AuditListener

  /**
   * Tells the listener that the audit has been cleared.
   *
   * @param auditor the auditor that fired the event
   */
  public void auditorCleared(Auditor auditor) {}

  /**
   * Tells the listener that the audit was started.
   *
   * @param auditor the auditor that fired the event
   * @param columns the attributes that are enabled in the profile
   */
  public void auditStarted(Auditor auditor, Attribute[] columns) {}

  /**
   * Tells the listener that the audit was stopped or canceled.
   *
   * @param auditor the auditor that fired the event
   * @param cancelled whether the auditing was cancelled
   */
  @Override
  public void auditStopped(Auditor auditor, boolean cancelled) {}

  /**
   * Tells the listener that the model was saved.
   *
   * @param model the model saved
   */
  @Override
  public void modelSaved(ModelAdapter model) {
    verbose("audit.save.message", URLFileSystem.getPlatformPathName(model.getUrl()));
  }

  /**
   * Tells the listener that the model cannot be saved.
   *
   * @param exception the exception thrown saving the model
   * @param model the model
   * @return <code>true</code> if transformation should be continued
   */
  @Override
  public boolean saveFailed(
    Throwable exception, ModelAdapter model, String urlString) {
    error(
      bundle.get(
        "audit.save.exception.message",
        new Object[] {URLFileSystem.getPlatformPathName(model.getUrl()), exception}),
      false, exception);

    // Returning true keeps transformation going after a failed save.
    return true;
  }

  /**
   * Tells the listener when a text buffer model has been entered.
   *
   * @param auditor the auditor that fired the event
   * @param model the text buffer model entered
   */
  public void modelEntered(Auditor auditor, ModelAdapter model) {}

  /**
   * Tells the listener when a text buffer model has been exited.
   *
   * @param auditor the auditor that fired the event
   * @param model the text buffer model exited
   */
  public void modelExited(Auditor auditor, ModelAdapter model) {}

  /**
   * Tells the listener when a location has been entered.
   *
   * @param auditor the auditor that fired the event
   * @param construct the construct entered
   * @param location the location
   * @param constructType the model construct type
   */
  public void locationEntered(Auditor auditor, Object construct,
    Location location, Class constructType) {}

  /**
   * Tells the listener when a location has been exited.
   *
   * @param auditor the auditor that fired the event
   * @param location the location
   */
  public void locationExited(Auditor auditor, Location location) {}

  /**
   * Tells the listener when a violation has been reported.
   *
   * @param auditor the auditor that fired the event
   * @param violation the violation reported
   * @param transformMask the transform mask
   */
  public void violationReported(Auditor auditor, Violation violation,
    int transformMask) {
    // Severities other than these four are not counted but can still become the worst severity.
    Severity severity = violation.getRule().getSeverity();

    if(severity == Severity.ERROR) {
      errorCount++;
    }
    else if(severity == Severity.WARNING) {
      warningCount++;
    }
    else if(severity == Severity.INCOMPLETE) {
      incompleteCount++;
    }
    else if(severity == Severity.ADVISORY) {
      advisoryCount++;
    }

    // worstSeverity is what the fail threshold in printSummary is checked against.
    if(severity.isWorseThan(worstSeverity)) {
      worstSeverity = severity;
    }
  }

  /**
   * Tells the listener when a value has been reported.
   *
   * @param auditor the auditor that fired the event
   * @param location the location
   * @param attribute the attribute reported
   * @param newValue the new value of the attribute
   */
  public void valueReported(Auditor auditor, Location location,
    Attribute attribute, Object newValue) {}

  // internal

  /**
   * Prints the summary, as single line on <code>System.out</code>
   * unless the 'quiet' switch was active.
   *
   * @param model the audit model that was run
   * @return the exit status
   */
  protected int printSummary(AuditModel model) {
    // The quiet switch suppresses only the printed line. The exit status is computed either way.
    if(command.isAbsent("quiet")) {
      Object errorsText = count("errors", errorCount, bundle);
      Object warningsText = count("warnings", warningCount, bundle);
      Object incompletesText = count("incompletes", incompleteCount, bundle);
      Object advisoriesText = count("advisories", advisoryCount, bundle);
      Object documentsText = count("documents", model.getFileTotal(), bundle);
      // Whole seconds, truncated: 1999 ms counts as 1 second.
      Object secondsText =
        count("seconds", (int)((System.currentTimeMillis() - start) / 1000),
          bundle);
      Object fixCountValue = new Integer(fixCount);
      String summary;

      switch(fixCount) {
        case 0:
          summary =
              bundle.get(
                  "audit.completed-0.message",
                  new Object[] {
                    errorsText, warningsText, incompletesText, advisoriesText,
                    documentsText, secondsText, fixCountValue
                  });
          break;
        case 1:
          summary =
              bundle.get(
                  "audit.completed-1.message",
                  new Object[] {
                    errorsText, warningsText, incompletesText, advisoriesText,
                    documentsText, secondsText, fixCountValue
                  });
          break;
        default:
          summary =
              bundle.get(
                  "audit.completed-n.message",
                  new Object[] {
                    errorsText, warningsText, incompletesText, advisoriesText,
                    documentsText, secondsText, fixCountValue
                  });
          break;
      }

      System.out.println(summary);
    }

    int status = 0;

    if(command.isPresent("fail")) {
      // The missing breaks are what make the fail level a threshold. Entry falls through every
      // stricter case, so a level of WARNING also fails on a worst severity of ERROR. An
      // ADVISORY-only run still exits 0 in that case.
      switch((AuditStarter.FailSeverity)command.getValue("fail")) {
        case ADVISORY:

          if(worstSeverity == Severity.ADVISORY) {
            status = 1;
          }

        case INCOMPLETE:

          if(worstSeverity == Severity.INCOMPLETE) {
            status = 1;
          }

        case WARNING:

          if(worstSeverity == Severity.WARNING) {
            status = 1;
          }

        case ERROR:

          if(worstSeverity == Severity.ERROR) {
            status = 1;
          }

        default:

          break;
      }
    }

    return status;
  }

  /**
   * Returns a summary as a single line, appropriate for printing in
   * <code>System.out</code>.
   *
   * @param model the audit model that was run
   */
  protected String getSummary(AuditModel model) {
    // Builds the same line printSummary prints, without printing it or computing an exit status.
    Object errorsText = count("errors", errorCount, bundle);
    Object warningsText = count("warnings", warningCount, bundle);
    Object incompletesText = count("incompletes", incompleteCount, bundle);
    Object advisoriesText = count("advisories", advisoryCount, bundle);
    Object documentsText = count("documents", model.getFileTotal(), bundle);
    Object secondsText =
      count("seconds", (int)((System.currentTimeMillis() - start) / 1000),
        bundle);
    Object fixCountValue = new Integer(fixCount);
    String summary;

    switch(fixCount) {
      case 0:
        summary =
            bundle.get(
                "audit.completed-0.message",
                new Object[] {
                  errorsText, warningsText, incompletesText, advisoriesText,
                  documentsText, secondsText, fixCountValue
                });
        break;
      case 1:
        summary =
            bundle.get(
                "audit.completed-1.message",
                new Object[] {
                  errorsText, warningsText, incompletesText, advisoriesText,
                  documentsText, secondsText, fixCountValue
                });
        break;
      default:
        summary =
            bundle.get(
                "audit.completed-n.message",
                new Object[] {
                  errorsText, warningsText, incompletesText, advisoriesText,
                  documentsText, secondsText, fixCountValue
                });
        break;
    }

    return summary;
  }

  /**
   * Returns the phrase associated with counting objects.
   *
   * @param prefix the key for the phrase
   * @param count the count
   * @param bundle the bundle with the texts
   * @return the text to insert in the summary
   */
  protected String count(String prefix, int count, FormatBundle bundle) {
    String key;

    // Selects a singular or plural phrase. count("documents", 3, bundle) looks up "documents-n"
    // with argument 3, and a count of 1 uses "documents-1".
    switch(count) {
      case 0:
        key = prefix + "-0";
        break;
      case 1:
        key = prefix + "-1";
        break;
      default:
        key = prefix + "-n";
        break;
    }

    return bundle.get(key, new Object[] {new Integer(count)});
  }

  /**
   * Creates a workspace given the URL.
   *
   * @param url the URL to use
   * @throws CommandException if the workspace cannot be created from the URL
   */
  protected void createWorkspace(URL url) throws CommandException {
    // A null URL means a synthesized workspace with a fresh name in the temporary directory. A URL
    // that is given must already exist.
    if(url != null) {
      if(!URLFileSystem.exists(url)) {
        workspaceNotFound(url);
      }
    }
    else {
      url = createUniqueURL(".jws");
      workspaceSynthesized = true;
    }

    try {
      workspace = NodeFactory.findOrCreate(Workspace.class, url);
      addWorkspace(workspace);
    }
    catch(IllegalAccessException e) {
      throw new UnexpectedExceptionError(e);
    }
    catch(InstantiationException e) {
      throw new UnexpectedExceptionError(e);
    }
  }
  
  private void addWorkspace(Workspace workspace) {
    // Only workspaces not already open are added and recorded, so the cleanup in runCommand
    // removes just what this run introduced.
    if (!Ide.getWorkspaces().containsChild(workspace)) {
      Ide.getWorkspaces().add(workspace);
      UpdateMessage.fireChildAdded(Ide.getWorkspaces(), workspace);
      workspacesAdded.add(workspace);
    }
  }

  /**
   * Creates a project given source and class paths.
   *
   * @param sourcepath the source path to use
   * @param classpath the class path to use
   * @throws CommandException if the project cannot be created
   */
  protected void createProject(String sourcepath, String classpath)
    throws CommandException {
    // Always makes a new synthesized workspace to hold the synthesized project.
    createWorkspace(null);
    URL url = createUniqueURL(".jpr");
    projectSynthesized = true;

    try {
      project = NewEmptyProjectCommand.createProjectInWorkspace(url, workspace);
      PathsConfiguration.getInstance(project).setProjectSourcePath(path(
          sourcepath));
      JProjectPaths.getInstance(project).setAdditionalClassPath(path(classpath));
    }
    catch(IllegalAccessException e) {
      throw new UnexpectedExceptionError(e);
    }
    catch(InstantiationException e) {
      throw new UnexpectedExceptionError(e);
    }
  }

  /**
   * Creates an URL path given a string.
   *
   * @param string the string
   * @return the URL path
   */
  private URLPath path(String string) {
    // Path entries that do not exist are reported but kept in the path, and the run goes on.
    URLPath path = URLPath.newURLPathFromString(string);

    for(Iterator<URL> i = path.iterator(); i.hasNext();) {
      URL url = i.next();

      if(!URLFileSystem.exists(url)) {
        error(
          "Path entry " + URLFileSystem.getPlatformPathName(
            url) + " does not exist", false, null);
      }
    }

    return path;
  }

  /**
   * Creates a project given the URL.
   *
   * @param url the URL to use
   * @throws CommandException if the project cannot be created from the URL
   */
  protected void createProject(URL url) throws CommandException {
    if(!URLFileSystem.exists(url)) {
      projectNotFound(url);
    }

    try {
      project = NodeFactory.findOrCreate(Project.class, url);
    }
    catch(IllegalAccessException e) {
      throw new UnexpectedExceptionError(e);
    }
    catch(InstantiationException e) {
      throw new UnexpectedExceptionError(e);
    }

    // A project given by URL must already belong to the workspace named on the command line.
    // Without such a workspace, a synthesized one is created to hold it.
    if(workspace != null) {
      if(url != null) {
        if(!workspace.containsChild(project)) {
          projectOutsideWorkspace(workspace, project);
        }
      }
    }
    else {
      createWorkspace(null);
    }

    workspace.add(project, true);
  }

  /**
   * Creates a node given the URL.
   *
   * @param url the URL to use
   * @return the node
   * @throws CommandException if the node cannot be created from the URL
   */
  protected Node createNode(URL url) throws CommandException {
    if(!URLFileSystem.exists(url)) {
      nodeNotFound(url);
    }

    Node node;

    try {
      node = NodeFactory.findOrCreate(url);
    }
    catch(IllegalAccessException e) {
      throw new UnexpectedExceptionError(e);
    }
    catch(InstantiationException e) {
      throw new UnexpectedExceptionError(e);
    }

    // A workspace parameter conflicts with the workspace option. A project parameter needs a
    // workspace and may be added only to a synthesized one. Any other node needs a project, and
    // must already belong to it unless that project was synthesized.
    if(node instanceof Workspace) {
      if(workspace != null) {
        workspaceOptionParameterConflict(url);
      }

      addWorkspace((Workspace)node);
    }
    else if(node instanceof Project) {
      if(project != null) {
        projectOptionParameterConflict(url);
      }

      if(workspace == null) {
        createWorkspace(null);
      }

      if(workspaceSynthesized) {
        workspace.add(node, true);
      }
      else if(!workspace.containsChild(node)) {
        projectOutsideWorkspace(workspace, (Project)node);
      }
    }
    else {
      if(project != null) {
        if(!projectSynthesized) {
          if(!project.containsChild(node)) {
            nodeOutsideProject(project, url);
          }
        }
      }
      else {
        nodeRequiresProject(url);
      }
    }

    return node;
  }

  /**
   * Creates a URL for storage in the directory of non-source, non-workspace
   * files.
   *
   * @param suffix the suffix for the file
   */
  protected URL createUniqueURL(String suffix) throws CommandException {
    // On first use the temporary directory is created and emptied of files left by earlier runs.
    // Later calls reuse it as it is.
    if(temporaryDirectory == null) {
      ExtensionRegistry er = ExtensionRegistry.getOracleRegistry();
      URL system = er.getSystemDirectory("oracle.jdeveloper");
      temporaryDirectory = URLFactory.newDirURL(system, "audit/temporary");
      URLFileSystem.mkdirs(temporaryDirectory);
      URL[] contents = URLFileSystem.list(temporaryDirectory);

      for(int i = 0; i < contents.length; i++) {
        URLFileSystem.delete(contents[i]);
      }
    }

    URL url;

    // One counter is shared by every suffix, so names run audit0.jws, audit1.jpr and so on,
    // skipping any name that already exists.
    do {
      url = URLFactory.newURL(temporaryDirectory,
        "audit" + temporaryCount++ + suffix);
    } while(URLFileSystem.exists(url));

    return url;
  }

  /**
   * Reports that the <code>-profile</code> option is required.
   *
   * @throws CommandException always
   */
  private void profileOptionRequired() throws CommandException {
    // Thrown before any repository lookup when the profile option is missing.
    throw new AuditCommandException("profile-option-required");
  }

  /**
   * Reports that a profile with the name specified could not be found.
   *
   * @param name       the name of the profile not found
   * @param repository the profile repository searched
   * @throws CommandException always
   */
  private void profileNotFound(String name, ProfileRepository repository)
    throws CommandException {
    // Lists the known names for the message, for example 'a', 'b'.
    StringBuffer names = new StringBuffer();
    List<Profile> profiles = repository.getProfiles();

    for(int i = 0; i < profiles.size(); i++) {
      if(names.length() > 0) {
        names.append(", ");
      }

      names.append("'");
      Profile profile = profiles.get(i);
      names.append(profile.getName());
      names.append("'");
    }

    throw new AuditCommandException("profile-not-found", name, names);
  }

  /**
   * Reports that a stylesheet with the name specified could not be found.
   *
   * @param name       the name of the stylesheet not found
   * @param repository the stylesheet repository searched
   * @throws CommandException always
   */
  private void styleSheetNotFound(
    String name, StyleSheetRepository repository)
    throws CommandException {
    StringBuffer styleSheets = new StringBuffer();

    for(Iterator<StyleSheet> i = repository.getStyleSheets().iterator();
        i.hasNext();) {
      if(styleSheets.length() > 0) {
        styleSheets.append(", ");
      }

      styleSheets.append("'");
      styleSheets.append(i.next().getName());
      styleSheets.append("'");
    }

    throw new AuditCommandException("stylesheet-not-found", name, styleSheets);
  }

  /**
   * Reports that the <code>encoding<code> parameter, when provided, is not
   * supported.
   *
   * @param name the name of the encoding not supported
   * @throws CommandException always
   */
  private void encodingNotSupported(String name) throws CommandException {
    throw new AuditCommandException("encoding-not-supported", name);
  }

  /**
   * Reports that a node with the URL specified could not be found.
   *
   * @param url the URL not found
   * @throws CommandException always
   */
  private void nodeNotFound(URL url) throws CommandException {
    throw new AuditCommandException("node-not-found", URLFileSystem.getPlatformPathName(url));
  }

  /**
   * Reports that the <code>-workspace</code> option and the workspace
   * parameter are both present.
   *
   * @param url the URL of the workspace paramenter
   * @throws CommandException always
   */
  private void workspaceOptionParameterConflict(URL url)
            throws CommandException {
    throw new AuditCommandException("workspace-option-parameter-conflict",
                                    URLFileSystem.getPlatformPathName(url));
  }

  /**
   * Reports that the <code>-project</code> option and a project parameter
   * are both present.
   *
   * @param url the URL of the project paramenter
   * @throws CommandException always
   */
  private void projectOptionParameterConflict(URL url)
            throws CommandException {
    throw new AuditCommandException("project-option-parameter-conflict",
                                    URLFileSystem.getPlatformPathName(url));
  }

  /**
   * Reports that a node was specified that is not in the project already
   * specified as a parameter.
   *
   * @param project the project present as a parameter
   * @param url     the URL of the node present as a parameter
   * @throws CommandException always
   */
  private void nodeOutsideProject(Project project, URL url)
    throws CommandException {
    throw new AuditCommandException("node-outside-project",
                                    URLFileSystem.getPlatformPathName(project.getURL()),
                                    URLFileSystem.getPlatformPathName(url));
  }

  /**
   * Reports that a node was specified that is not in a project because none
   * was specified already.
   *
   * @param url the URL of the node present as a parameter
   * @throws CommandException always
   */
  private void nodeRequiresProject(URL url) throws CommandException {
    throw new AuditCommandException("node-requires-project", URLFileSystem.getPlatformPathName(url));
  }

  /**
   * Reports that the workspace does not exist.
   *
   * @param url the URL specified for the workspace
   * @throws CommandException always
   */
  private void workspaceNotFound(URL url) throws CommandException {
    throw new AuditCommandException("workspace-not-found", URLFileSystem.getPlatformPathName(url));
  }

  /**
   * Reports that the project does not exist.
   *
   * @param url the URL specified for the project
   * @throws CommandException always
   */
  private void projectNotFound(URL url) throws CommandException {
    throw new AuditCommandException("project-not-found", URLFileSystem.getPlatformPathName(url));
  }

  /**
   * Reports that the rule specified was not found in the profile.
   *
   * @param name the name specified for the rule
   * @throws CommandException always
   */
  private void ruleNotFound(String name) throws CommandException {
    throw new AuditCommandException("rule-not-found", name);
  }

  /**
   * Reports that the project specified as a parameter was not found in the
   * default or user-selected workspace.
   *
   * @param workspace the workspace selected
   * @param project   the project present as a parameter
   * @throws CommandException always
   */
  private void projectOutsideWorkspace(Workspace workspace, Project project)
    throws CommandException {
    throw new AuditCommandException("project-outside-workspace",
        URLFileSystem.getPlatformPathName(workspace.getURL()),
        URLFileSystem.getPlatformPathName(project.getURL()));
  }

  /**
   * Reports that the report could not be created.
   *
   * @param e the wrapped exception
   * @throws CommandException always
   */
  private void reportNotWritten(InvocationTargetException e)
    throws CommandException {
    Throwable cause = e.getCause();
    // With no output URL the report goes to stdout, and the message names it that way.
    String output = "stdout";
    URL url = (URL)command.getValue("output");

    if(url != null) {
      output = URLFileSystem.getPlatformPathName(url);
    }

    throw new AuditCommandException(
      cause, "report-not-written",
      new Object[] {output, cause});
  }

  /**
   * Used to issue verbose messages.
   *
   * @param key the message key
   */
  protected void verbose(String key) {
    if(verbose) {
      System.out.println(bundle.get(key));
    }
  }

  /**
   * Used to issue verbose messages.
   *
   * @param key the message key
   * @param a1  the one argument for the message
   */
  protected void verbose(String key, Object a1) {
    if(verbose) {
      System.out.println(bundle.get(key, new Object[] {a1}));
    }
  }

  /**
   * Used to issue verbose messages.
   *
   * @param key the message key
   * @param a1  the first argument for the message
   * @param a2  the second argument for the message
   */
  protected void verbose(String key, Object a1, Object a2) {
    if(verbose) {
      System.out.println(bundle.get(key, new Object[] {a1, a2}));
    }
  }

  /**
   * Used to issue verbose messages.
   *
   * @param key the message key
   * @param a1  the first argument for the message
   * @param a2  the second argument for the message
   * @param a3  the third argument for the message
   */
  protected void verbose(String key, Object a1, Object a2, Object a3) {
    if(verbose) {
      System.out.println(bundle.get(key, new Object[] {a1, a2, a3}));
    }
  }

  /**
   * Used to issue verbose messages.
   *
   * @param key the message key
   * @param a1  the first argument for the message
   * @param a2  the second argument for the message
   * @param a3  the third argument for the message
   * @param a4  the forth argument for the message
   */
  protected void verbose(String key, Object a1, Object a2, Object a3,
    Object a4) {
    if(verbose) {
      System.out.println(bundle.get(key, new Object[] {a1, a2, a3, a4}));
    }
  }

  /**
   * Used to issue verbose messages.
   *
   * @param key the message key
   * @param arguments the arguments for the message
   */
  protected void verbose(String key, Object[] arguments) {
    if(verbose) {
      System.out.println(bundle.get(key, arguments));
    }
  }

  /**
   * <p>Thrown when a potential exception needs to be reported to the user.
   * </p>
   */
  private class AuditCommandException extends CommandException {
    public AuditCommandException(
      Throwable cause, String message, Object[] parameters) {
      super(cause, message, parameters);
    }

    public AuditCommandException(String message) {
      super(message);
    }

    public AuditCommandException(String message, Object p1) {
      super(message, new Object[] {p1});
    }

    public AuditCommandException(String message, Object p1, Object p2) {
      super(message, new Object[] {p1, p2});
    }

    /**
     * Message keys passed to these exceptions are resolved against this class's bundle.
     */
    protected FormatBundle getBundle() {
      return bundle;
    }
  }

  /**
   * Create a new audit runner.
   */
  public AuditRunner() {
    super();
    // workspacesAdded must be non-null before runCommand, because its finally block iterates it
    // even when the run fails early.
    initFields();
  }
}
