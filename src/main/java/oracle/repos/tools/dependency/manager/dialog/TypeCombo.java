package oracle.repos.tools.dependency.manager.dialog;

import java.awt.Cursor;

import javax.swing.JComboBox;

import oracle.repos.services.jol.RepositoryCacheUser;
import oracle.repos.tools.dependency.manager.model.TypeModel;

/**
 * The choice of a type or a name domain ("All Types" at first); its TypeModel loads them
 * from the repository the first time it drops down.
 */
public class TypeCombo extends JComboBox
{
  public TypeCombo(RepositoryCacheUser aCacheUser)
  {
    setModel(new TypeModel(aCacheUser, this));
  }

  public void waitCursor()
  {
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
  }

  public void normalCursor()
  {
    setCursor(Cursor.getDefaultCursor());
  }
}
