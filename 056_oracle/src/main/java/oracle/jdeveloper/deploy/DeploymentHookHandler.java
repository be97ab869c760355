package oracle.jdeveloper.deploy;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;

import javax.ide.extension.ElementEndContext;
import javax.ide.extension.ElementName;
import javax.ide.extension.ElementStartContext;
import javax.ide.extension.ElementVisitor;
import javax.ide.extension.ExtensionHook;

import oracle.ide.Ide;
import oracle.ide.IdeEvent;
import oracle.ide.IdeListener;
import oracle.jdeveloper.deploy.dt.Deployment;

/**
 * Extension hook that collects the deployment addins and loads them
 * once all addins have been loaded.
 */
public final class DeploymentHookHandler extends ExtensionHook
implements IdeListener
{
    /**
     * This runs before the listener is registered, so the collection exists before any callback
     * can arrive.
     */
    private void initFields()
    {
      _deployAddins = new LinkedHashSet();
      _deploymentclasshandler = new DeploymentClassHandler();
    }

    //-------------------------------------------------------------------------
  /**
     * Constructor
     */
    public DeploymentHookHandler()
    {
    	initFields();
    	
        // Gather all the deployment addins before granting the deployment exts.
        Ide.addIdeListener(this);
    }

    //---------------------------------------------------------------------------
    static final ElementName ELEMENT = e("deployment-hook");

    /**
     * NS is a compile-time constant, so it is already set when ELEMENT, declared above it, calls
     * e().
     */
    private static final String NS =
        "http://xmlns.oracle.com/jdeveloper/1013/jdev-deployment";

    private static final ElementName e(String name)
    {
        return new ElementName(NS, name);
    }

    public void start(ElementStartContext ctx)
        {
        // Child elements must use the same namespace as the hook element to reach the handler.
        ctx.registerChildVisitor(e("deployment-class"),
                                 _deploymentclasshandler);
    }

    //---------------------------------------------------------------------------
    private class DeploymentClassHandler extends ElementVisitor
    {
        //-------------------------------------------------------------------------
        public void end(ElementEndContext ctx)
        {
            // Surrounding whitespace is trimmed. The LinkedHashSet keeps declaration order and
            // drops repeated class names.
            String deployclazz = ctx.getText().trim();

      // collect the deployment addins before granting the deployment
      // extensions.
      _deployAddins.add(deployclazz);
        }
    }

    //---------------------------------------------------------------------------
    public void addinsLoaded(IdeEvent e)
    {
        // Gather deployment addins before deployment ext points are granted.
      Ide.removeIdeListener(this);
      // Addins are loaded in collection order, and processLoad runs only after all of them. When
      // none were declared, processLoad is not called.
      if (_deployAddins.size() > 0)
        {
        Iterator it = _deployAddins.iterator();
        while (it.hasNext())
        {
          String deployAddin = (String) it.next();
          Deployment.loadDeployAddin(deployAddin);
        }
        // Pick up each extension point ourselves instead of using the default
        // grant model of automatically granting the deployment ext points
        // before the deployment addins are actually loaded.
        Deployment.processLoad();
      }
    }

    //---------------------------------------------------------------------------
    public void mainWindowOpened(IdeEvent e){}
    //-------------------------------------------------------------------------
    public void mainWindowClosing(IdeEvent e){}

    //-------------------------------------------------------------------------
    private Collection _deployAddins;

    //-------------------------------------------------------------------------
    private ElementVisitor _deploymentclasshandler;
}
