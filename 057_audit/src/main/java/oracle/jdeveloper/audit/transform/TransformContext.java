/*
 * Carries one application of a Transform to a Violation at a given Location, and itself implements
 * Violation by forwarding those calls to the wrapped violation. Besides the fixed adapter,
 * transform, violation and location, it holds state a transform builds while it runs: named
 * attributes, data from a predecessor transform, the selection to show afterwards, regions to
 * highlight and commands to run later. Most of the selection and highlight input may be given as
 * model constructs that are turned into Locations only when the adapter reads them back;
 * addRemovedHighlight instead resolves its constructs at once.
 */
package oracle.jdeveloper.audit.transform;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.ide.Context;
import oracle.ide.controller.Command;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.jdeveloper.audit.analyzer.Rule;
import oracle.jdeveloper.audit.model.Location;
import oracle.jdeveloper.audit.model.ModelAdapter;
import oracle.jdeveloper.audit.service.Violation;

public class TransformContext implements Violation
{
  private final TransformAdapter adapter;
  private final Transform        transform;
  private final Violation        violation;
  private final Location         location;
  private Map     attributes;
  private Object  applyData;
  private Location    selectionLocation;
  private ModelAdapter    selectionModel;
  private Object  selectionConstruct;
  private boolean selectionBefore;
  private List    highlightConstructs;
  private List    highlightLocations;
  private boolean selectionAfter;
  private List    deferredCommands;
  
  public TransformContext(TransformAdapter adapter, Transform transform, Violation violation, Location location)
  {
    this.adapter   = adapter;
    this.transform = transform;
    this.violation = violation;
    this.location  = location;
  }

  public TransformAdapter getAdapter()
  {
    return this.adapter;
  }

  public Transform getTransform()
  {
    return this.transform;
  }

  /**
   * @return the violation
   */
  public Violation getViolation()
  {
    return this.violation;
  }

  /**
   * @return the location
   */
  public Location getLocation() 
  {
    return this.location;
  }

  public ModelAdapter getModelAdapter()
  {
    return getLocation().getModel();
  }

  public Node getNode()
  {
    return getLocation().getModel().getNode();
  }

  public Project getProject()
  {
    return getLocation().getProject();
  }
  
  public Workspace getWorkspace()
  {
    return getLocation().getWorkspace();
  }

  /**
   * Built fresh on each call from the location's workspace, project and node.
   */
  public Context getIdeContext()
  {
    return new Context(null, getWorkspace(), getProject(), getNode());
  }

  /**
   * @return the rule
   */
  public Rule getRule()
  {
    return this.violation.getRule();
  }

  /**
   * @return the variation
   */
  public String getVariation() 
  {
    return this.violation.getVariation();
  }

  /**
   * Looks a parameter up in three steps. A single-digit name is a position into the violation's
   * parameters, any other name is matched against the parameter names, and failing that the
   * transform is asked through a public no-argument getter. The do/while(false) block only gives
   * the named lookup a break.
   */
  public Object getParameter(String name)
  {
    Object parameter;
    int nNameLength = name.length();
    do
    {
      // A one-digit name never falls through to the name search: "1" with two parameters gives the
      // second value, and "5" with two parameters gives null.
      if (nNameLength == 1)
      {
        char cIndex = name.charAt(0);
        if (Character.isDigit(cIndex))
        {
          int nIndex = cIndex-'0';
          if (nIndex < getParameterCount())
            return getParameterValue(nIndex);

          return null;
        }
      }
  
      parameter = getParameterValue(name);
      if (parameter != null)
        break;

      // Builds the getter name: "count" becomes getCount, while a one-letter name keeps its case,
      // so "x" becomes getx.
      StringBuffer method = new StringBuffer(3+nNameLength);
      method.append("get");
      if (nNameLength <= 1) 
        method.append(name.charAt(0));
      else
      {
        method.append(Character.toUpperCase(name.charAt(0)));
        method.append(name.substring(1, nNameLength));
      }
      
      // A null argument array means a method with no parameters. Any failure, such as no such
      // method or an exception thrown by the getter, is swallowed and the lookup yields null.
      try 
      { 
        Method m = this.transform.getClass().getMethod(method.toString(), null);
        return m.invoke(this.transform, null);
      }
      catch (Throwable t)
      {
      }

      parameter = null;
    } while (false);

    return parameter;
  }

  /**
   * @return the focus location (if appliciable)
   */
  public Location getFocusLocation()
  {
    return this.violation.getFocusLocation();
  }

  public int getParameterCount()
  {
    return this.violation.getParameterCount();
  }

  public String getParameterName(int nIndex)
  {
    return this.violation.getParameterName(nIndex);
  }

  public Object getParameterValue(int nIndex)
  {
    return this.violation.getParameterValue(nIndex);
  }

  /**
   * Scans from the last parameter down, so with duplicate names the later one wins; no match gives
   * null.
   */
  public Object getParameterValue(String parameterName)
  {
    int nParameters = getParameterCount();
    while (nParameters-->0)
    {
      if (parameterName.equals(getParameterName(nParameters)))
        return getParameterValue(nParameters);
    }
    return null;
  }

  public int getTransformCount()
  {
    return this.violation.getTransformCount();
  }
  
  public Transform getTransform(int nIndex)
  {
    return this.violation.getTransform(nIndex);
  }
  
  public Transform getDefaultTransform()
  {
    return this.violation.getDefaultTransform();
  }

  public int getSerialNumber()
  {
    return this.violation.getSerialNumber();
  }

  public void setAttribute(String name, Object value)
  {
    // The map is created on first use, so contexts that set no attributes hold none.
    if (this.attributes == null)
      this.attributes = new HashMap();
    this.attributes.put(name, value);
  }

  public Object getAttribute(String name)
  {
    return (this.attributes == null) ? null : this.attributes.get(name);
  }

  /**
   * Protected, so other code sets it through TransformAdapter.setPredecessorApplyData.
   */
  protected void setPredecessorApplyData(Object applyData)
  {
    this.applyData = applyData;
  }

  public Object getPredecessorApplyData() 
  {
    return this.applyData;
  }

  /**
   * An explicit Location is returned as given by getSelection and takes precedence over any
   * construct set by the other overloads.
   */
  public void setSelection(Location location)
  {
    this.selectionLocation = location;
  }

  public void setSelection(Object construct, boolean before, boolean after)
  {
    setSelection(getModelAdapter(), construct, before, after);
  }

  /**
   * The construct may be a single object, an Object[] or a List, and it is resolved against the
   * given model later, in getSelection. When exactly one of before and after is true, only the
   * beginning or the end of the resolved location is kept.
   */
  public void setSelection(ModelAdapter model, Object construct, boolean before, boolean after)
  {
    if (model == null)
      throw new IllegalArgumentException("model null");
    
    if (construct == null)
      throw new IllegalArgumentException("construct null");

    this.selectionModel     = model;
    this.selectionConstruct = construct;
    this.selectionBefore    = before;
    this.selectionAfter     = after;
  }

  /**
   * Only the construct is stored; its location is looked up each time getHighlightRegions runs.
   */
  public void addHighlight(Object construct)
  {
    if (construct == null)
      return;
    
    if (this.highlightConstructs == null)
      this.highlightConstructs = new ArrayList();
    
    this.highlightConstructs.add(construct);
  }

  /**
   * Unlike addHighlight, locations are looked up now, against the context's own model, so they
   * reflect the text as it is at the time of the call. An Object[] or a List adds one location per
   * element.
   */
  public void addRemovedHighlight(Object construct)
  {
    if (construct == null)
      return;
    
    if (this.highlightLocations == null)
      this.highlightLocations = new ArrayList();
    
    if (construct instanceof Object[])
      construct = Arrays.asList((Object[]) construct);

    if (construct instanceof List)
    {
      List list = (List) construct;
      for (int nLocation = 0; nLocation < list.size(); nLocation++)
        this.highlightLocations.add(getModelAdapter().getLocation(list.get(nLocation)));
    }
    else
    {
      this.highlightLocations.add(getModelAdapter().getLocation(construct));
    }
  }
  
  /**
   * Commands are only queued here; the adapter collects them through getDeferredCommands.
   */
  public void invokeLater(Command command)
  {
    if (this.deferredCommands == null)
      this.deferredCommands = new ArrayList();
    this.deferredCommands.add(command);
  }

  /**
   * Resolves the selection once and stores it in selectionLocation, so after the first call a
   * changed construct has no further effect.
   */
  protected Location getSelection()
  {
    if (this.selectionLocation != null)
      return this.selectionLocation;

    if (this.selectionConstruct == null)
      return null;
    
    // An array is converted once and stored back as a List.
    if (this.selectionConstruct instanceof Object[])
      this.selectionConstruct = Arrays.asList((Object[]) this.selectionConstruct);

    if (this.selectionConstruct instanceof List)
    {
      List list = (List) this.selectionConstruct;
      
      if (list.isEmpty())
        return null;

      // For a list the selection spans from the smallest to the largest start offset of the
      // non-null constructs; their ends are not considered. Example: starts 40, 12 and 25 give
      // offset 12 and length 28.
      int nMinOffset = Integer.MAX_VALUE;
      int nMaxOffset = Integer.MIN_VALUE;
      Iterator locations = list.iterator();
      while (locations.hasNext())
      {
        Object construct = locations.next();
        
        if (construct == null)
          continue;
        
        Location location = this.selectionModel.getLocation(construct);
        
        nMinOffset = Math.min(nMinOffset, location.getOffset());
        nMaxOffset = Math.max(nMaxOffset, location.getOffset());
      }

      // Still MIN_VALUE means every element was null, so there is nothing to select.
      if (nMaxOffset == Integer.MIN_VALUE)
        return null;
      
      this.selectionLocation = this.selectionModel.getLocation(nMinOffset, nMaxOffset-nMinOffset);
    }
    else
    {
      this.selectionLocation = this.selectionModel.getLocation(this.selectionConstruct);
    }

    // Setting just one flag narrows the selection to a point: before alone gives the beginning and
    // after alone the end. Both or neither keep the whole location.
    if (this.selectionBefore != this.selectionAfter)
    {
      if (this.selectionBefore)
        this.selectionLocation = this.selectionLocation.getBeginning();
      else
        this.selectionLocation = this.selectionLocation.getEnd();
    }

    return this.selectionLocation;
  }
  
  protected Collection getHighlightRegions()
  {
    // Already resolved removed-highlight locations come first, followed by those resolved here.
    if (this.highlightConstructs != null)
    {
      List locations;
      if (this.highlightLocations != null)
      {
        locations = new ArrayList(this.highlightConstructs.size()+this.highlightLocations.size());
        locations.addAll(this.highlightLocations);
      }
      else
      {
        locations = new ArrayList(this.highlightConstructs.size());
      }
      ModelAdapter model = getModelAdapter();
      // Constructs are resolved while the model is held for reading, and the read is ended even if
      // a lookup throws.
      model.beginRead(false);
      
      try
      {
        for (int nHighlight = 0; nHighlight < this.highlightConstructs.size(); nHighlight++)
        {
          Object construct = this.highlightConstructs.get(nHighlight);
          
          if (construct instanceof Object[])
            construct = Arrays.asList((Object[]) construct);
    
          if (construct instanceof List)
          {
            List list = (List) construct;
            for (int nConstruct = 0; nConstruct < list.size(); nConstruct++)
              locations.add(model.getLocation(list.get(nConstruct)));
          }
          else
          {
            locations.add(model.getLocation(construct));
          }
        }
      }
      finally
      {
        model.endRead(false);
      }
      
      // Locations from constructs are looked up again on every call rather than stored.
      return locations;
    }

    return this.highlightLocations != null ? this.highlightLocations : Collections.EMPTY_LIST;
  }
  
  /**
   * Returns the queued commands and forgets them, so a second call gets an empty list; when
   * nothing was queued, an empty list is returned too.
   */
  protected List getDeferredCommands()
  {
    List result = this.deferredCommands;
    if (result == null)
      result = Collections.EMPTY_LIST;

    this.deferredCommands = null;
    
    return result;
  }

  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  public String toString()
  {
    return this.transform+" at "+this.location;
  }
}
