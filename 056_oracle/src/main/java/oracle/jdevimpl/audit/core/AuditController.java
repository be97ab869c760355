package oracle.jdevimpl.audit.core;

import java.util.List;

import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.editor.Editor;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.javatools.util.Log;
import oracle.javatools.util.UnexpectedExceptionError;
import oracle.jdeveloper.audit.AuditManager;
import oracle.jdeveloper.audit.model.Location;
import oracle.jdeveloper.audit.model.ModelTypeFactory;
import oracle.jdeveloper.audit.service.AuditModel;
import oracle.jdeveloper.audit.service.Auditor;
import oracle.jdeveloper.audit.service.Profile;
import oracle.jdevimpl.audit.log.AuditLogPage;
import oracle.jdevimpl.audit.model.ProjectModelAdapter;
import oracle.jdevimpl.audit.profile.AuditDialog;
import oracle.jdevimpl.audit.util.Strings;

/**
 * Controller for an audit action. update() decides enablement and label and records the context.
 * handleEvent() audits that recorded context.
 */
public class AuditController
  implements Controller
  {
  /**
   * A null factory falls back to the default one. A null profile means the user is asked for one
   * when the action runs.
   */
  private AuditController(IdeAction action, ModelTypeFactory factory,
                          Profile profile)
    {
    super();
    this.baseLabel = (String)action.getValue(IdeAction.NAME);
    this.factory = factory != null ? factory : createFactory();
    this.profile = profile;
    // The base label is stored under NoCtxName only if the action has no value there yet.
    if (action.getValue("NoCtxName") == null)
      {
      action.putValue("NoCtxName", this.baseLabel);
      }
    action.addController(this);
    }

  public static AuditController createController(IdeAction action)
    {
    // return just the basic controller
    return new AuditController(action, null, null);
    }

  public static AuditController createController(IdeAction action,
                                                 ModelTypeFactory factory)
    {
    // return controller with given ModelTypeFactory
    return new AuditController(action, factory, null);
    }

  public static AuditController createController(IdeAction action,
                                                ModelTypeFactory factory,
                                                Profile profile)
    {
    // return controller with given ModelTypeFactory and Profile
    return new AuditController(action, factory, profile);
    }

  private String baseLabel;
  private String singleSelectionLabel;
  private String multipleSelectionLabel;
  private ModelTypeFactory factory;
  private Profile profile;

  public String getBaseLabel()
    {
    return this.baseLabel;
    }

  /**
   * Falls back to the base label when none has been set; getMultipleSelectionLabel does the same.
   */
  public String getSingleSelectionLabel()
    {
    return this.singleSelectionLabel != null ? this.singleSelectionLabel :
      getBaseLabel();
    }

  public void setSingleSelectionLabel(String label)
    {
    this.singleSelectionLabel = label;
    }

  public String getMultipleSelectionLabel()
    {
    return this.multipleSelectionLabel != null ? this.multipleSelectionLabel :
      getBaseLabel();
    }

  public void setMultipleSelectionLabel(String label)
    {
    this.multipleSelectionLabel = label;
    }

  public ModelTypeFactory getFactory()
    {
    return this.factory;
    }

  public Profile getProfile()
    {
    return this.profile;
    }

  public void setProfile(Profile profile)
    {
    this.profile = profile;
    }


  protected ModelTypeFactory createFactory()
    {
    return AuditManager.getAuditManager().getDefaultModelTypeFactory();
    }

  /**
   * Shows the profile dialog titled with lastLabel. A null result cancels the run.
   */
  protected Profile createProfile()
    {
    return new AuditDialog(this.lastLabel).show();
    }

  protected boolean isRunnable(String label)
    {
    return AuditLogPage.isReady(label);
    }

  /**
   * The log page for the label is set up before the auditor starts asynchronously.
   */
  protected void run(String label, Auditor auditor, AuditModel model)
    {
    AuditLogPage.instance(auditor, model, label);
    auditor.runAsynchronously();
    }


  // -- controller stuff --

  private Context lastContext;
  private String lastLabel;

  /**
   * Always returns true; the enablement result is set on the action. As a side effect it records
   * lastContext and lastLabel for handleEvent.
   */
  public boolean update(IdeAction action, Context context)
    {
    ModelTypeFactory factory = getFactory();
    if (factory == null)
      {
      // fall back to the default factory
      factory = createFactory();
      }

    // bail if we have no factory
    if (factory == null)
      {
      // This is the only case where update returns false.
      return false;
      }

    // create our auditor
    Auditor auditor = AuditManager.getAuditManager().createAuditor(factory);
    // restrict items audited to working set
    auditor.setWorkingSetFilteringEnabled(true);

    LOG.trace("updating root controller for {0}", context);

    Workspace workspace = context.getWorkspace();
    Project project = context.getProject();
    Node node = context.getNode();

    Element[] selection = NO_ELEMENTS;
    // Inside an editor the selection stays empty, so only the node is audited.
    if (!(context.getView() instanceof Editor))
      {
      // the selection of editors is ignored
      selection = context.getSelection();
      }

    // do we have a selection (may be looking at an opened project with 0 selection)
    boolean enabled;
    // With several elements, the action is enabled only if every element is auditable. The first
    // element that is not auditable stops the loop.
    if (selection.length > 1)
      {
      // we need to check all elements in selection for auditability
      this.lastContext = context;
      this.lastLabel = getMultipleSelectionLabel();
      enabled = isRunnable(this.lastLabel);
      if (enabled)
        {
        for (int i = 0; i < selection.length; i++)
          {
          Element element = selection[i];
          // do a cheap check of the element and bail if this is no-go
          boolean auditable = auditor.isAuditable(element, node, project,
                                                  workspace);
          if (!auditable)
            {
            enabled = false;
            break;
            }
          }
        }
      }
    else if (selection.length == 1)
      {
      // we have only the one element, check it for auditability
      Element element = selection[0];
      if (element != null)
        {
        this.lastContext = context;
        this.lastLabel = element.getShortLabel();
        enabled =
            isRunnable(this.lastLabel) && auditor.isAuditable(element, node,
            project, workspace);
        }
      else
        {
        // should not happen
        Log.error("null element in selection");
        enabled = false;
        }
      }
    else if (node != null)
      {
      // no selection, check the node for auditability
      this.lastContext = context;
      this.lastLabel = node.getShortLabel();
      enabled =
          isRunnable(this.lastLabel) && auditor.isAuditable(node, node, project,
          workspace);
      }
    else
      {
      // wait until we really have something to audit
      enabled = false;
      }

    // When there is no selection and no node, or when the single element is null, lastContext and
    // lastLabel keep the values from an earlier update.
    LOG.trace("action enabled {0}, label {1}", enabled, this.lastLabel);

    action.setEnabled(enabled);
    String label = getBaseLabel();
    // The single-selection label is used as the pattern even for a multiple selection; lastLabel
    // (the multiple-selection label in that case) is its only argument. An empty or null lastLabel
    // leaves the base label.
    if (this.lastLabel != null && this.lastLabel.length() > 0)
      {
      label =
          Strings.toString(getSingleSelectionLabel(), new Object[]
                           {this.lastLabel});
      }
    action.putValue(IdeAction.NAME, label);

    return true;
    }

  public boolean handleEvent(IdeAction action, Context context)
    {
    LOG.trace("handling event for {0} on {1}", action, context);

    ModelTypeFactory factory = getFactory();
    if (factory == null)
      {
      return false;
      }

    // The context passed in is replaced by the one recorded in the last update(), and the label is
    // taken from it too.
    context = this.lastContext;
    String label = this.lastLabel;

    try
      {
      // create our auditor
      Auditor auditor = AuditManager.getAuditManager().createAuditor(factory);
      // restrict items audited to working set
      auditor.setWorkingSetFilteringEnabled(true);

      Workspace workspace = context.getWorkspace();
      Project project = context.getProject();
      Node node = context.getNode();
      Element[] selection = NO_ELEMENTS;
      if (!(context.getView() instanceof Editor))
        {
        // the selection of editors is ignored
        selection = context.getSelection();
        }

      // add the context for auditing
      if (node == null)
        {
        // no enclosing node, try just the selection
        for (int i = 0; i < selection.length; i++)
          {
          // With no enclosing node, the selection elements are added with a null node.
          auditor.addElement(selection[i], node, project, workspace);
          }
        }
      else
        {
        // we have an enclosing node
        if (selection.length == 0)
          {
          // just add the node
          auditor.addElement(node, node, project, workspace);
          }
        else
          {
          // add each element in selection
          auditor.addElements(selection, node, project, workspace);
          }
        }

      // they should have disabled us if there is nothing auditable
      assert !auditor.getLocations()
        .isEmpty() : Log.format("nothing auditable, context {0}",
                                new Object[] {context});

      Profile profile = this.profile;
      if (profile == null)
        {
        // ask the user for a profile
        profile = createProfile();
        }

      // do we actually want to proceed
      if (profile == null)
        {
        // A null profile from the dialog ends the event with nothing audited.
        return true;
        }

      // set the profile we want to run
      auditor.setProfile(profile);

      // create our default audit model
      DefaultAuditModel model = new DefaultAuditModel(factory, profile);
      // add our model as an audit listener
      auditor.addAuditListener(model);

      // if we are auditing a single project, open it
      List locations = auditor.getLocations();
      // The project is opened only when the single location's model is a project adapter.
      if (locations.size() == 1)
        {
        Location location = (Location)locations.get(0);
        if (location.getModel() instanceof ProjectModelAdapter)
          {
          location.getProject().open();
          }
        }

      // hand off to auditor and bail on this thread
      run(label, auditor, model);

      return true;
      }
    catch (Throwable e)
      {
      // something gone wrong, sound the alarm
      Log.error("Unexpected exception during audit: {0}", e);
      // Any Throwable is logged and rethrown wrapped. This includes the AssertionError from the
      // check above when assertions are enabled.
      throw new UnexpectedExceptionError(e);
      }
    }


  // -- standard message stuff --

  public String toString()
    {
    return "AuditController \"" + getBaseLabel() + "\"";
    }

  // -- core stuff --

  private static final Log LOG = new Log("controller");

  /**
   * A shared empty array that stands for no selection.
   */
  private static final Element[] NO_ELEMENTS = new Element[0];
  }
