/*
 * Boots the KoPS 2.1 service from the command line. main calls start and, on a licence, JCE or
 * service failure, prints a German boxed message chosen by the exception's type and cause chain,
 * then waits for input. start checks the JCE, takes host and port from the arguments, locates and
 * loads the licence file, and optionally starts a local CETP listener thread. It then hands over
 * to startService, which initializes the static ConfigHolder and creates and starts a
 * ServicesManager that start returns.
 */
package de.prinotor.puppetry;

import de.prinotor.commons.validation.ArgumentChecks;
import de.prinotor.commons.functions.manifest.ManifestInfo;
import de.prinotor.commons.licence.Licence;
import de.prinotor.commons.licence.LicenceException;
import de.prinotor.commons.licence.LicenceManager;
import de.prinotor.dranovia.cetp.server.CetpEventListener;
import de.prinotor.dranovia.cetp.server.CetpServer;
import de.prinotor.puppetry.controller.ConfigHolder;
import de.prinotor.puppetry.domain.PuppetryInfo;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.AccessDeniedException;
import java.security.Security;
import java.util.Arrays;
import java.util.Properties;

import lombok.SneakyThrows;

import org.apache.commons.configuration.ConfigurationException;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Starter {
  private final static Logger logger = LoggerFactory.getLogger(Starter.class);

  static {
    // Registered when the class loads, before main runs, so every later crypto provider lookup can
    // find BouncyCastle.
    Security.addProvider(new BouncyCastleProvider());
  }

  private final static String defaultHost = "0.0.0.0";
  private final static int defaultPort = 8080;
  private static final File defaultLicenceFile = new File("kops.lic");

  public static void main(String[] args) {
    try {
      new Starter().start(args);
    } catch (LicenceException | PuppetryServiceException | PuppetryException ex) {
      System.err.println("##############################################################################");
      System.err.println("                                                                              ");
      System.err.println("  KoPS 2.1 konnte nicht gestartet werden!                                     ");
      System.err.println("                                                                              ");
      // Checked in this order: LicenceException, then PuppetryException, then a
      // PuppetryServiceException caused by a ConfigurationException that is itself caused by
      // AccessDeniedException; any other service failure gets the generic message about
      // permissions and the port.
      if (ex instanceof LicenceException) {
        System.err.println("  Es liegt keine gültige Lizenz vor! Bitte überprüfen sie ihre Lizenz-Datei.  ");
        System.err.println("  Es muss eine gültige kops*.lic Datei im Root-Verzeichnis von KoPS 2.1       ");
        System.err.println("  liegen.                                                                     ");
      } else if (ex instanceof PuppetryException) {
        System.err.println("  Die Java Cryptography Extension (JCE) muss in der verwendeten Java-Version  ");
        System.err.println("  installiert sein, damit Puppetry alle Funktionen spezifikationskonform      ");
        System.err.println("  ausführen kann!                                                             ");
      } else if (ex instanceof PuppetryServiceException &&  ex.getCause() != null &&
              ex.getCause() instanceof ConfigurationException &&
              ex.getCause().getCause() != null && ex.getCause().getCause() instanceof AccessDeniedException) {
        System.err.println("  Der KoPS 2.1 Service konnte nicht gestartet werden. Da für Konfigurations-  ");
        System.err.println("  dateien die notwendige Schreibberechtigung fehlt.                           ");

      } else {
        System.err.println("  Der KoPS 2.1 Service konnte nicht gestartet werden. Bitte stellen sie       ");
        System.err.println("  sicher dass die nötigen Berechtigungen vorliegen und der verwendete Port    ");
        System.err.println("  nicht anderweitig belegt ist.                                               ");
      }
      System.err.println("                                                                              ");
      System.err.println("  Technische Fehlermeldung:                                                    ");
      ex.printStackTrace();
      System.err.println("                                                                              ");
      System.err.println("  Die 'Enter'-Taste zum Beenden drücken.                                             ");
      System.err.println("##############################################################################");
      try {
        // Blocks until input arrives on standard input before main returns.
        System.in.read();
      } catch (IOException e) {
        logger.error("Es ist ein Fehler aufgetreten.", e);
      }
    }
  }

  //TODO: name in start is missleading
  @SneakyThrows
  public ServicesManager start(String[] args) throws LicenceException, PuppetryServiceException, PuppetryException {

    try {
      // A failed check surfaces as IllegalStateException and is rethrown as PuppetryException,
      // which main answers with the JCE message.
      ArgumentChecks.JCE.check();
    } catch (IllegalStateException ex) {
      throw new PuppetryException("The Java installation is missing the Java Cryptography Extension (JCE)", ex);
    }

    // Selects the JDK's built-in XSLTC implementation for every later TransformerFactory lookup in
    // this JVM.
    System.setProperty("javax.xml.transform.TransformerFactory", "com.sun.org.apache.xalan.internal.xsltc.trax.TransformerFactoryImpl");

    String host;
    int port;
    if (args.length > 1) {
      host = args[0];
      port = Integer.parseInt(args[1]);
    } else if (args.length > 0) {
      host = defaultHost;
      port = Integer.parseInt(args[0]);
    } else {
      host = defaultHost;
      port = defaultPort;
    }

    File licenceFile;
    // A third argument names the licence file directly. Otherwise kops.lic is used if present,
    // else the working directory must hold exactly one kops*.lic file: kops-site.lic alone is
    // picked, while none, or kops-a.lic with kops-b.lic, raises LicenceException.
    if (args.length > 2) {
      licenceFile = new File(args[2]);
    } else {
      licenceFile = defaultLicenceFile;
      if (!licenceFile.exists()) {
        File[] files = new File(".").listFiles((dir, name) -> name.startsWith("kops") && name.endsWith(".lic"));
        if (files.length < 1) {
          throw new LicenceException("There is no licence file. The default file " + defaultLicenceFile.getAbsolutePath() + " and no other licence file do exists.");
        } else if (files.length > 1) {
          throw new LicenceException("There is no unambiguous licence file. The default file " + defaultLicenceFile.getAbsolutePath() + " " +
                  "dose not exists and there are multiply other licence files [" + Arrays.asList(files) + "].");
        }else{
          licenceFile=files[0];
        }
      }
    }

    String version = ManifestInfo.getVersion(this.getClass());
    logger.debug("Start Puppetry in the Version [{}]", version);

    // Loaded under the product identifier de.prinotor.kops; the licence then travels with the
    // version in PuppetryInfo.
    final Licence licence = LicenceManager.getInstance().loadLicence("de.prinotor.kops", licenceFile);
    logger.debug(licence.toString());



    PuppetryInfo info = new PuppetryInfo(version, licence);
    // Only the system property value true, in any letter case, enables the local CETP server on
    // port 4242 of all interfaces; it runs on its own thread, so start continues at once.
    if (Boolean.parseBoolean(System.getProperty("puppetry.localCETP"))) {
      startCetpServer("0.0.0.0", 4242);
    }

    return startService(host, port, info);
  }

  /**
   * Any exception, whether from ConfigHolder or from starting the services, is wrapped in
   * PuppetryServiceException, whose cause chain main inspects for denied write access.
   */
  public ServicesManager startService(String host, int port, PuppetryInfo info) throws PuppetryServiceException {
    try {
      //TODO: sysparam auslagern
      // create configHolder
      Properties configProps = new Properties();
      configProps.put("module.config.dir", "conf"); //TODO: überarbeiten
      // ConfigHolder is set up before the ServicesManager is built, with configuration read from
      // the relative conf directory.
      ConfigHolder.initialize(configProps);

      // start services
      ServicesManager services = new ServicesManager(host, port, info);
      services.startServices();

      return services;
    } catch (Exception ex) {
      throw new PuppetryServiceException("Starting puppetry service failed!", ex);
    }
  }

  /**
   * The server runs on a separate named thread, so this method returns immediately.
   */
  private void startCetpServer(String host, int port) {
    new Thread(() -> {
      InetSocketAddress address = new InetSocketAddress(host, port);
      logger.debug("Starting local CETP server bound to " + address);
      // try-with-resources closes the server however the run ends, after the finally below has
      // removed the listener.
      try (CetpServer server = new CetpServer(address)) {
        CetpEventListener listener = event -> logger.info("Received event " + event);
        try {
          server.addListener(listener);
          server.checkedRun();
        } finally {
          server.removeListener(listener);
        }
      } catch (IOException e) {
        logger.error("Unable to run CETPServer. Reason: " + e.getMessage(), e);
        // The failure is logged and rethrown, which ends only this thread, not the caller.
        throw new RuntimeException(e);
      }
    }, "Local CETP server thread").start();
  }
}
