package oracle.repos.tools.dependency.manager.framework;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.SystemColor;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import oracle.repos.services.jol.RepositoryCacheUser;
import oracle.repos.services.workarea.WorkareaService;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.cws.alert.CWExceptionData;
import oracle.repos.tools.cws.international.CWResourcePicker;
import oracle.repos.tools.dependency.DependencyException;
import oracle.repos.tools.dependency.manager.model.TypeDescriber;
import oracle.repos.tools.dependency.manager.navigator.Navigator;

/**
 * The application controller of the Dependency Manager: it starts the program, owns the
 * connection to the repository (the cache user) and the main window, keeps the listeners
 * interested in application events and shows the errors.
 */
public class AppController
{
  /** The application events that listeners can be interested in */
  public interface AppInterest
  {
    int DEPENDENCY_ANALYSIS = 1;
  }

  /**
   * Starts the Dependency Manager: <username/password>[@<label>] /W:<workarea name>
   */
  public static void main(String [] args)
  {
    CommandLineParser parser = null;
    try
      {
      /* A missing connect string is an empty one: the parser answers with its usage */
      parser = new CommandLineParser("AppController", args.length == 0 ? new String[] { "" } : args);
      }
    catch (Exception e)
      {
      System.err.println(e.getMessage());
      System.exit(1);
      }
    try
      {
      instance().connect(parser.getConnectString(), parser.getWorkArea());
      }
    catch (CWException e)
      {
      handleCWException(e);
      System.exit(1);
      }
    SwingUtilities.invokeLater(new Runnable() {
      public void run() { instance().getMainFrame().setVisible(true); }
      });
  }

  public static synchronized AppController instance()
  {
    if (s_instance == null) s_instance = new AppController();
    return s_instance;
  }

  /**
   * Connects to the repository and makes the workarea the active one
   * @throws CWException DependencyException.INVALID_WORKAREA for an unknown workarea
   */
  public void connect(String aConnectString, String aWorkArea) throws CWException
  {
    m_cacheUser = new RepositoryCacheUser(aConnectString);
    try
      {
      new WorkareaService(m_cacheUser.getConnection()).setContextWorkarea(aWorkArea);
      }
    catch (CWException e)
      {
      DependencyException.raise(this, DependencyException.INVALID_WORKAREA, null, null, new String[] { aWorkArea });
      }
    for (Enumeration listeners = m_connectionListeners.elements(); listeners.hasMoreElements(); )
      ((ConnectionListener) listeners.nextElement()).connectionChanged();
  }

  public static RepositoryCacheUser getCacheUser()
  {
    return instance().m_cacheUser;
  }

  public static TypeDescriber getTypeDescriber()
  {
    return TypeDescriber.instance(getCacheUser());
  }

  public static void expressChangeConnectionInterest(ConnectionListener aListener)
  {
    instance().m_connectionListeners.addElement(aListener);
  }

  /**
   * The listeners interested in an application event (an AppInterest)
   */
  public static Vector getListenersInterestedIn(int anInterest)
  {
    Vector listeners = (Vector) instance().m_interests.get(Integer.valueOf(anInterest));
    return listeners == null ? new Vector() : (Vector) listeners.clone();
  }

  /**
   * Shows the alerts of the exception (code, message, cause and action) over the main window
   */
  public static void handleCWException(CWException anException)
  {
    StringBuffer text = new StringBuffer();
    for (Enumeration alerts = anException.getAlerts(); alerts.hasMoreElements(); )
      {
      CWExceptionData alert = (CWExceptionData) alerts.nextElement();
      text.append(alert.getCode()).append(": ").append(alert.getMessage()).append('\n');
      if (alert.getCause() != null)
        text.append(s_rp.getString("DA.Cause")).append(": ").append(alert.getCause()).append('\n');
      if (alert.getAction() != null)
        text.append(s_rp.getString("DA.Action")).append(": ").append(alert.getAction()).append('\n');
      }
    instance().showError(text.toString());
  }

  /**
   * Shows any error: a CWException with its alerts, anything else wrapped as an exception of the program
   */
  public static void handleException(Throwable anError)
  {
    /* A thread the program stopped (the Finder's Stop) ends without error */
    if (anError instanceof ThreadDeath)
      return;
    if (anError instanceof CWException)
      {
      handleCWException((CWException) anError);
      return;
      }
    anError.printStackTrace();
    handleCWException(new DependencyException(DependencyException.makeAlertData(AppController.class,
      DependencyException.EXCEPTION_WRAPPER, null, null, new String[] { anError.toString() })));
  }

  /** No help content ships with the program */
  public static boolean isHelpSupported()           { return false; }
  public static String getHelpString()              { return s_rp.getStringResource("MF", "Help"); }
  public static char getHelpMnemonic()              { return s_rp.getStringResource("MFMnemonic", "Help").charAt(0); }
  public static void onComponentHelpButtonPressed(String aHelpId) { }

  public synchronized MainFrame getMainFrame()
  {
    if (m_mainFrame == null) m_mainFrame = new MainFrame();
    return m_mainFrame;
  }

  public Navigator getNavigator()
  {
    return getMainFrame().getNavigator();
  }

  public Color getInfoTextColor()
  {
    return SystemColor.infoText;
  }

  public void waitCursor()
  {
    getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
  }

  public void normalCursor()
  {
    getMainFrame().setCursor(Cursor.getDefaultCursor());
  }

  /** The format of version labels in configuration names */
  public String getVersionFormat()
  {
    return "VLABEL";
  }

  /**
   * Shows the error in a dialog over the main window, on the event thread once the window is up
   */
  private void showError(final String aText)
  {
    System.err.print(aText);
    if (GraphicsEnvironment.isHeadless()) return;
    final Frame parent = m_mainFrame;
    Runnable show = new Runnable() {
      public void run()
        {
        JOptionPane.showMessageDialog(parent, aText, s_rp.getString("MF.ErrorTitle"), JOptionPane.ERROR_MESSAGE);
        }
      };
    if (parent == null || SwingUtilities.isEventDispatchThread())
      show.run();
    else
      SwingUtilities.invokeLater(show);
  }

  private static final CWResourcePicker s_rp = new CWResourcePicker(AppController.class);
  private static AppController s_instance;

  private RepositoryCacheUser m_cacheUser;
  private MainFrame           m_mainFrame;
  private Vector              m_connectionListeners = new Vector();
  private Hashtable           m_interests = new Hashtable();
}
