/*
 * Supplies a handler only for the sqldev.reports protocol and returns null for every other
 * protocol, so Java uses its built-in handlers for them. register installs this factory for the
 * whole JVM, which the JDK allows only once.
 */
package oracle.report.net;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

public class ReportUrlStreamHandlerFactory implements URLStreamHandlerFactory 
{
public URLStreamHandler createURLStreamHandler(String protocol) {
  if (protocol.equals(ReportURLFileSystemHelper.PROTOCOL)) {
      return new ReportURLHandler();
    }
  else 
  //this is not ours
    return null; 
} 
public static void register() {
ReportUrlStreamHandlerFactory fortuneFactory = new ReportUrlStreamHandlerFactory(); 
URL.setURLStreamHandlerFactory(fortuneFactory);
}

public static void main(String[] args) throws MalformedURLException
  {
  register();
  }



}
