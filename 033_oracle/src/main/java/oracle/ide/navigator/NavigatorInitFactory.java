package oracle.ide.navigator;

import java.lang.reflect.Constructor;

import oracle.ide.Context;

/**
 * Makes a NavigatorInit of one class for each project navigator window, through the class's
 * (NavigatorWindow, Context) constructor, which may be non-public.
 */
public class NavigatorInitFactory
{
  private final Class _initClass;

  public NavigatorInitFactory(Class initClass)
  {
    _initClass = initClass;
  }

  public NavigatorInit newNavigatorInit(NavigatorWindow navigatorWindow, Context context)
    throws Exception
  {
    Constructor constructor =
      _initClass.getDeclaredConstructor(new Class[] { NavigatorWindow.class, Context.class });
    constructor.setAccessible(true);
    return (NavigatorInit) constructor.newInstance(new Object[] { navigatorWindow, context });
  }
}
