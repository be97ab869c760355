package oracle.ide.webbrowser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Stand-in for the sign-in to the vendor's web account service: logs in with the user name and
 * password by sending them (HTTP basic authentication) to the sign-in address, which the
 * "oracle.ide.webbrowser.signin.url" system property gives (by default a service on this
 * machine). The service answers a good sign-in with 200 and the session token as the body.
 */
public class WOCAuthenticator
{
  private static final String SIGN_IN_URL_PROPERTY = "oracle.ide.webbrowser.signin.url";
  private static final String DEFAULT_SIGN_IN_URL = "http://localhost:8080/signin";

  public WOCAuthenticator()
  {
  }

  /**
   * Signs in.
   * @return the session token, or null if the service refused the credentials or could not be
   * reached.
   */
  public AuthenticationToken logIn(PasswordAuthentication auth)
  {
    try
    {
      URL url = new URL(System.getProperty(SIGN_IN_URL_PROPERTY, DEFAULT_SIGN_IN_URL));
      HttpURLConnection connection = (HttpURLConnection) url.openConnection();
      String credentials = auth.getUserName() + ":" + new String(auth.getPassword());
      connection.setRequestMethod("POST");
      connection.setRequestProperty("Authorization", "Basic " +
        Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
      connection.setDoOutput(true);
      connection.getOutputStream().close();
      try
      {
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
        {
          return null;
        }
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        int n;
        while ((n = in.read(b)) > 0)
        {
          body.write(b, 0, n);
        }
        in.close();
        String token = new String(body.toByteArray(), StandardCharsets.UTF_8).trim();
        return token.length() > 0 ? new AuthenticationToken(token) : null;
      }
      finally
      {
        connection.disconnect();
      }
    }
    catch (IOException e)
    {
      return null;
    }
  }

  /**
   * A signed-in session: the token the service gave.
   */
  public static final class AuthenticationToken
  {
    private final String _token;

    AuthenticationToken(String token)
    {
      _token = token;
    }
  }
}
