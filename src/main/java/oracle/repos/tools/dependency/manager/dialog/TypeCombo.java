package oracle.repos.tools.dependency.manager.dialog;

import java.awt.Cursor;

import javax.swing.JComboBox;

import oracle.repos.services.jol.RepositoryCacheUser;
import oracle.repos.tools.dependency.manager.model.TypeModel;

/**
 * The choice of an element type or a global name domain (TypeModelElement), All Types
 * at first; the model loads the types when the list first drops down.
 */
public class TypeCombo extends JComboBox
{
  public TypeCombo(RepositoryCacheUser aCacheUser)
  {
    TypeModel model = new TypeModel(aCacheUser, this);
    setModel(model);
    setPrototypeDisplayValue(model.getLargestDisplayString()[0]);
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
