package oracle.sysman.ccr.collector.install;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;

/**
   This class is used as the framework class to represent the response file
   used for automation of configuration. It represents all aspects of the
   configurable attributes such as the license agreement and the network
   properties setup by the user.
*/
class ResponseFile implements Serializable
{
   static final long serialVersionUID = 9090483824440652733L;
   /**
      The version of the response file format.
   */
   private static final String RESPONSE_FILE_VER    = "10.3.0.0.0";
   /** Property identifier mapped to the host user name */
   private static final String OS_USER              = "user.name";
   /** Simple constant for any string that is empty or unknown */
   private static final String UNKNOWN              = "UNKNOWN";
   /**
      The license agreement instance.
   */
   private LicenseAgreement m_license = null;
   /**
      The network configuration class instance itself. It *might* have
      NULL values.
   */
   private NetworkConfiguration m_networkConfig = null;
   /**
      The OCM registration principal information.
   */
   private OCMRegistrationPrincipal m_principal = null;
   /**
      This string is used to store the response file version.
   */
   private String m_strResponseVersion = RESPONSE_FILE_VER;
   /**
      This date instance time stamps the creation of the response file. It
      is informative only.
   */
   private Date m_dateCreation = null;
   /**
      This field is set at the time a new response file is created and
      is based on the OS login id that created the configuration.
   */
   private String m_strCreator = UNKNOWN;


   /**
      Simple constructor for the instance does nothing other than to remember
      the parameters as given.
      @param license The license agreement instance.
      @param networkConfig Either NULL or the network configuration
      @param principal The registration principal information.
   */
   ResponseFile(final LicenseAgreement license,
                final NetworkConfiguration networkConfig,
                final OCMRegistrationPrincipal principal)
   {
      m_strResponseVersion = RESPONSE_FILE_VER;
      m_license = license;
      m_networkConfig = networkConfig;
      m_principal = principal;
   }

   /**
      This method writes the object into the given file. The file *WILL* be
      overwritten if it exists. The creation time and creator are recorded
      before writing.

      @param strResponseFile The path of the response file
      @throws IOException
   */
   void concentrateResponseFile(final String strResponseFile) throws IOException
   {
      FileOutputStream fos = null;

      try
      {
         m_dateCreation = new Date();
         m_strCreator = System.getProperty(OS_USER);

         final File file = new File(strResponseFile);
         fos = new FileOutputStream(file);
         new ObjectOutputStream(fos).writeObject(this);
      }
      finally
      {
         try
         {
            if (fos != null)
            {
               fos.close();
            }
         }
         catch (final IOException ioEx)
         {
            // Ignored
         }
      }
   }

   /**
      This method is used to query the date of the creation of the response
      file, in the DateFormat.getDateTimeInstance() format.

      @return A formatted date/time stamp for the creation, or UNKNOWN if no
              creation date has been set.
   */
   String getCreationDate()
   {
      if (m_dateCreation != null)
      {
         return DateFormat.getDateTimeInstance().format(m_dateCreation);
      }
      else
      {
         return UNKNOWN;
      }
   }

   /**
      The creator is the string from the OS properties that represents the
      user id under which this file was created.

      @return The creator of the response file.
   */
   String getCreator()
   {
      return m_strCreator;
   }

   /**
      @return the license instance held by the response file
   */
   LicenseAgreement getLicenseInstance()
   {
      return m_license;
   }

   /**
      @return the network configuration referred to inside the file.
   */
   NetworkConfiguration getNetworkConfig()
   {
      return m_networkConfig;
   }

   /**
      @return the registration principal information held inside the
              response file.
   */
   OCMRegistrationPrincipal getRegistrationPrincipal()
   {
      return m_principal;
   }

   /**
      @return the version of the response file serialization format.
   */
   String getVersion()
   {
      return m_strResponseVersion;
   }

   /**
      This method is used to read the response file object from the file
      system.

      @param strResponseFile
      @return A formed response file
      @throws FileNotFoundException
      @throws CorruptResponseFileException
   */
   static ResponseFile reconstituteResponseFile(final String strResponseFile)
      throws FileNotFoundException, CorruptResponseFileException
   {
      FileInputStream fis = null;
      final File file = new File(strResponseFile);
      final ResponseFile responseFile;

      fis = new FileInputStream(file);
      try
      {
         responseFile = (ResponseFile) new ObjectInputStream(fis).readObject();
      }
      catch (final ClassNotFoundException cnfEx)
      {
         throw new CorruptResponseFileException(strResponseFile, cnfEx.getMessage());
      }
      catch (final IOException ioEx)
      {
         throw new CorruptResponseFileException(strResponseFile, ioEx.getMessage());
      }
      finally
      {
         try
         {
            if (fis != null)
            {
               fis.close();
            }
         }
         catch (final IOException ioEx)
         {
            // Ignored
         }
      }
      return responseFile;
   }
}
