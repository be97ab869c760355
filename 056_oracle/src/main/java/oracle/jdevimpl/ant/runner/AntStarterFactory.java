/*
 * Starter factory for Ant runs: it accepts a run only when the process is an AntProcess and then
 * returns the node itself. createStarter builds an AntStarter from that process and node, while
 * the run and debug actions are reported as disabled.
 */
package oracle.jdevimpl.ant.runner;

import java.util.List;

import oracle.ide.Context;
import oracle.ide.model.Node;
import oracle.ide.runner.AbstractStarterFactory;
import oracle.ide.runner.RunProcess;
import oracle.ide.runner.Starter;
import oracle.jdeveloper.ant.AntNode;
import oracle.jdeveloper.runner.JStarterFactory;
import oracle.jdevimpl.ant.AntArb;

public class AntStarterFactory
    extends AbstractStarterFactory
    implements JStarterFactory {

    public AntStarterFactory() 
    {
        super();
    }

    public String getName() 
    {
        String name = AntArb.getString(70);
        return name;
    }

    public boolean enableRunDebugActions(Context context) 
    {
        return false;
    }

    public Object canStart(RunProcess runProcess, Node node, List errors) 
    {
	return (runProcess instanceof AntProcess ? node : null);
    }

    public Starter createStarter(RunProcess runProcess, Node node, Object resources) 
    {
	return new AntStarter((AntProcess)runProcess, (AntNode)node );
    }
}
