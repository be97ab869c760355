/*
 * Wraps a StarterFactory as an AbstractStarterFactory, passing getName, canStart and createStarter
 * straight to it with the same arguments and returning its results. getStarterFactory gives back
 * the wrapped factory. The constructor prints a banner line through Assert.println with the
 * factory's name and class.
 */
package oracle.ideimpl.runner;

import java.util.List;

import oracle.ide.model.Node;
import oracle.ide.runner.AbstractStarterFactory;
import oracle.ide.runner.RunProcess;
import oracle.ide.runner.Starter;
import oracle.ide.runner.StarterFactory;
import oracle.ide.util.Assert;

/*
 * Wraps a StarterFactory and delegates every call to the
 * underlying StarterFactory.
 */

final class StarterFactoryWrapper
  extends AbstractStarterFactory
{
  StarterFactoryWrapper(StarterFactory pStarterFactory)
  {
    starterFactory  = pStarterFactory;

    // pStarterFactory is dereferenced here, so a null factory throws at construction rather than
    // on a later call.
    Assert.println(
      "****************************** " + "Creating StarterFactoryWrapper for " +
      pStarterFactory.getName() + " [" + pStarterFactory.getClass().getName() + "] " +
      "******************************"
    );
  }

  StarterFactory getStarterFactory()
  {
    return starterFactory;
  }

  public String getName()
  {
    return starterFactory.getName();
  }

  //------------------------------------------------
  // AbstractStarterFactory methods
  public Object canStart(
    RunProcess runProcess, 
    Node       target,
    List       moreMessages
    )
  {
    return starterFactory.canStart( runProcess, target, moreMessages );
  }

  public Starter createStarter(
    RunProcess runProcess, 
    Node       target,
    Object     canStartResult
    )
  {
    return starterFactory.createStarter( runProcess, target, canStartResult );
  }

  //------------------------------------------------
  // Instance data

  private StarterFactory starterFactory;
}
