// Stand-in for the help viewer library (oracle.help.navigator): told of topics selected or opened in a navigator.
package oracle.help.navigator;

import java.util.EventListener;

public interface NavigatorListener extends EventListener
{
  public void topicSelected(NavigatorEvent e);

  public void topicActivated(NavigatorEvent e);
}
