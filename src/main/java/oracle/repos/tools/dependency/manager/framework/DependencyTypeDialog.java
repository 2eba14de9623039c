/*
 * Lets the user enter a dependency type's type and subtype and, on OK, writes them into a new or
 * given dependency type element in one repository activity. The constructor lays out the two
 * fields above ElementDialog's OK and Cancel buttons; showDialog fills the fields, shows the
 * dialog and then acts on m_ok.
 */
package oracle.repos.tools.dependency.manager.framework;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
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
public class DependencyTypeDialog extends ElementDialog
{
  public DependencyTypeDialog(RepositoryCacheUser aCacheUser, Frame aFrame, boolean anIsNew)
  {
    super(aFrame, s_rp.getStringResource("DT", anIsNew ? "AddTitle" : "EditTitle"));
    m_cacheUser = aCacheUser;
    JPanel fields = new JPanel(new GridLayout(0, 2, 5, 5));
    fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
    fields.add(new JLabel(s_rp.getStringResource("DT", "Type")));
    fields.add(m_type);
    fields.add(new JLabel(s_rp.getStringResource("DT", "Subtype")));
    fields.add(m_subtype);
    getContentPane().add(fields, BorderLayout.CENTER);
    getContentPane().add(makeButtons(), BorderLayout.SOUTH);
    pack();
    setLocationRelativeTo(aFrame);
  }

  /**
   * Shows the dialog and writes what is entered into a new dependency type (anElement null)
   * or into anElement
   * @return the dependency type, or null when the dialog is cancelled
   */
  public DataElement showDialog(DataElement anElement) throws CWException
  {
    // When editing, the fields start from the element's current type and subtype; for a new type
    // they stay as they are.
    if (anElement != null)
      {
      m_type.setText(anElement.getPropertyString(TypeDescriber.DEPTYPE_TYPE));
      m_subtype.setText(anElement.getPropertyString(TypeDescriber.DEPTYPE_SUBTYPE));
      }
    setVisible(true);
    // m_ok is set only by the OK button from makeButtons, so Cancel or Escape leaves it false,
    // null is returned and nothing is written.
    if (!m_ok)
      return null;
    try
      {
      m_cacheUser.openActivity();
      if (anElement == null)
        {
        anElement = m_cacheUser.createElement(TypeDescriber.DEPENDENCY_TYPE);
        // A type created here is marked as not a system type with the flag "N".
        m_cacheUser.setProperty(anElement, TypeDescriber.DEPTYPE_SYSTEM_FLAG, "N");
        }
      m_cacheUser.setProperty(anElement, TypeDescriber.DEPTYPE_TYPE, m_type.getText());
      m_cacheUser.setProperty(anElement, TypeDescriber.DEPTYPE_SUBTYPE, m_subtype.getText());
      m_cacheUser.closeActivity();
      }
    catch (CWException e)
      {
      // A failure in any of the writes aborts the activity opened above, so a half-set element is
      // not kept, and the error is passed on to the caller.
      m_cacheUser.abortActivity();
      throw e;
      }
    return anElement;
  }

  private static final CWResourcePicker s_rp = new CWResourcePicker(DependencyTypeDialog.class);

  private RepositoryCacheUser m_cacheUser;
  private JTextField          m_type = new JTextField(20);
  private JTextField          m_subtype = new JTextField(20);
}
