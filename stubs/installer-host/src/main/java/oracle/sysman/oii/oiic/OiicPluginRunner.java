// Stand-in for the installer host: does the host's part of running one plug-in class, the way the
// host loads it from a plug-in library.
//   OiicPluginRunner <query class> [name=value ...]   performQuery on those inputs; a value
//                                                     written {a,b,c} is handed over as String[],
//                                                     b_name=true as the Boolean input "name",
//                                                     n_name=5 as the Integer input "name"
//   OiicPluginRunner <action class> <method> [arg ...] calls the action's method on String args
//   OiicPluginRunner <wizard panel class>              shows the panel in a wizard window
// The result is printed, an array one element a line.
package oracle.sysman.oii.oiic;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilQuery;

public class OiicPluginRunner
{
    public static void main(String[] args) throws Exception
    {
        Class c = Class.forName(args[0]);
        Object result;
        if (OiilQuery.class.isAssignableFrom(c))
        {
            Vector inputs = new Vector();
            for (int i = 1; i < args.length; i++)
            {
                int eq = args[i].indexOf('=');
                String name = args[i].substring(0, eq);
                Object o = OiicPullSession.parseValue(name, args[i].substring(eq + 1));
                // b_/n_ only give the input's type, as the host's typed variable would
                if (o instanceof Boolean || o instanceof Integer)
                    name = name.substring(2);
                inputs.addElement(new OiilActionInputElement(name, o));
            }
            result = ((OiilQuery)c.getDeclaredConstructor().newInstance()).performQuery(inputs);
        }
        else if (Component.class.isAssignableFrom(c) && args.length == 1)
        {
            final Frame f = new Frame(args[0]);
            f.add((Component)c.getDeclaredConstructor().newInstance());
            f.setSize(700, 500);
            f.addWindowListener(new WindowAdapter()
            {
                public void windowClosing(WindowEvent e)
                {
                    f.dispose();
                }
            });
            f.setVisible(true);
            return;
        }
        else
        {
            Object[] margs = Arrays.copyOfRange(args, 2, args.length);
            Method m = null;
            for (Method cand : c.getMethods())
            {
                if (cand.getName().equals(args[1]) && cand.getParameterCount() == margs.length)
                    m = cand;
            }
            if (m == null)
                throw new NoSuchMethodException(args[0] + "." + args[1] + " with " + margs.length + " arguments");
            result = m.invoke(c.getDeclaredConstructor().newInstance(), margs);
            if (m.getReturnType() == void.class)
                return;
        }
        // the plug-in's dialogs are done once it returns: let them go so that the program ends
        for (Window w : Window.getWindows())
            w.dispose();
        if (result instanceof Object[])
        {
            for (Object o : (Object[])result)
                System.out.println(o);
        }
        else
            System.out.println(result);
    }
}
