package oracle.repos.tools.dependency.manager.framework;

/**
  A listener that is notified when the connection changes
*/
public interface ConnectionListener
{
  /**
   * Informes listeners that the connection has changed
   */
  void connectionChanged();
}
