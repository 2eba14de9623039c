package oracle.repos.tools.dependency.manager.framework;

import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.repos.services.data.DataElement;
import oracle.repos.services.jol.RepositoryCacheUser;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.cws.international.CWResourcePicker;
import oracle.repos.tools.dependency.manager.model.TypeDescriber;

/**
 * The dialog that adds a user-defined dependency type to the repository or edits one: its
 * type and subtype.
 */
public class DependencyTypeDialog
{
  public DependencyTypeDialog(RepositoryCacheUser aCacheUser, Frame aFrame, boolean anIsNew)
  {
    m_cacheUser = aCacheUser;
    m_frame = aFrame;
    m_title = s_rp.getStringResource("DT", anIsNew ? "AddTitle" : "EditTitle");
  }

  /**
   * Shows the dialog and writes what is entered into a new dependency type (anElement null)
   * or into anElement
   * @return the dependency type, or null when the dialog is cancelled
   */
  public DataElement showDialog(DataElement anElement) throws CWException
  {
    JTextField type = new JTextField(20);
    JTextField subtype = new JTextField(20);
    if (anElement != null)
      {
      type.setText(anElement.getPropertyString(TypeDescriber.DEPTYPE_TYPE));
      subtype.setText(anElement.getPropertyString(TypeDescriber.DEPTYPE_SUBTYPE));
      }
    JPanel fields = new JPanel(new GridLayout(0, 2, 5, 5));
    fields.add(new JLabel(s_rp.getStringResource("DT", "Type")));
    fields.add(type);
    fields.add(new JLabel(s_rp.getStringResource("DT", "Subtype")));
    fields.add(subtype);
    if (JOptionPane.showConfirmDialog(m_frame, fields, m_title, JOptionPane.OK_CANCEL_OPTION,
        JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
      return null;
    try
      {
      m_cacheUser.openActivity();
      if (anElement == null)
        {
        anElement = m_cacheUser.createElement(TypeDescriber.DEPENDENCY_TYPE);
        m_cacheUser.setProperty(anElement, TypeDescriber.DEPTYPE_SYSTEM_FLAG, "N");
        }
      m_cacheUser.setProperty(anElement, TypeDescriber.DEPTYPE_TYPE, type.getText());
      m_cacheUser.setProperty(anElement, TypeDescriber.DEPTYPE_SUBTYPE, subtype.getText());
      m_cacheUser.closeActivity();
      }
    catch (CWException e)
      {
      m_cacheUser.abortActivity();
      throw e;
      }
    return anElement;
  }

  private static final CWResourcePicker s_rp = new CWResourcePicker(DependencyTypeDialog.class);

  private RepositoryCacheUser m_cacheUser;
  private Frame               m_frame;
  private String              m_title;
}
