package oracle.repos.tools.dependency.manager.framework;

import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.repos.services.connection.DataElementList;
import oracle.repos.services.data.DataElement;
import oracle.repos.services.data.Operator;
import oracle.repos.services.jol.RepositoryCacheUser;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.cws.international.CWResourcePicker;
import oracle.repos.tools.dependency.manager.model.TypeDescriber;

/**
 * The dialog that adds a user-defined global name domain to the repository or edits one:
 * its name, and its name and plural name in the repository's language (its
 * NLS_GLOBAL_NAME_DOMAIN).
 */
public class GlobalNameDomainDialog
{
  public GlobalNameDomainDialog(RepositoryCacheUser aCacheUser, Frame aFrame, boolean anIsNew)
  {
    m_cacheUser = aCacheUser;
    m_frame = aFrame;
    m_title = s_rp.getStringResource("GN", anIsNew ? "AddTitle" : "EditTitle");
  }

  /**
   * Shows the dialog and writes what is entered into a new global name domain (anElement
   * null) or into anElement
   * @return the global name domain, or null when the dialog is cancelled
   */
  public DataElement showDialog(DataElement anElement) throws CWException
  {
    String language = AppController.getTypeDescriber().getNLSLang();
    DataElement nls = null;
    JTextField name = new JTextField(20);
    JTextField nlsName = new JTextField(20);
    JTextField nlsPluralName = new JTextField(20);
    if (anElement != null)
      {
      DataElementList list = m_cacheUser.getInstances(
        m_cacheUser.getMetaDataElement(TypeDescriber.NLS_GLOBAL_NAME_DOMAIN),
        new String[] { TypeDescriber.NLSGND_GND_IRID, TypeDescriber.NLSGND_NLS_LANG },
        new Operator[] { new Operator(0), new Operator(0) },
        new Object[] { anElement.getPropertyGID("IRID"), language });
      nls = list.isEmpty() ? null : list.elementAt(0);
      name.setText(anElement.getPropertyString(TypeDescriber.GND_NAME));
      if (nls != null)
        {
        nlsName.setText(nls.getPropertyString(TypeDescriber.NLSGND_NLS_NAME));
        nlsPluralName.setText(nls.getPropertyString(TypeDescriber.NLSGND_NLS_PLURAL_NAME));
        }
      }
    JPanel fields = new JPanel(new GridLayout(0, 2, 5, 5));
    fields.add(new JLabel(s_rp.getStringResource("GN", "Name")));
    fields.add(name);
    fields.add(new JLabel(s_rp.getStringResource("GN", "NlsName")));
    fields.add(nlsName);
    fields.add(new JLabel(s_rp.getStringResource("GN", "NlsPluralName")));
    fields.add(nlsPluralName);
    if (JOptionPane.showConfirmDialog(m_frame, fields, m_title, JOptionPane.OK_CANCEL_OPTION,
        JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
      return null;
    try
      {
      m_cacheUser.openActivity();
      if (anElement == null)
        {
        anElement = m_cacheUser.createElement(TypeDescriber.GLOBAL_NAME_DOMAIN);
        m_cacheUser.setProperty(anElement, TypeDescriber.GND_SYSTEM_FLAG, "N");
        }
      m_cacheUser.setProperty(anElement, TypeDescriber.GND_NAME, name.getText());
      if (nls == null)
        {
        nls = m_cacheUser.createElement(TypeDescriber.NLS_GLOBAL_NAME_DOMAIN);
        m_cacheUser.setProperty(nls, TypeDescriber.NLSGND_GND_IRID, anElement.getPropertyGID("IRID"));
        m_cacheUser.setProperty(nls, TypeDescriber.NLSGND_NLS_LANG, language);
        }
      m_cacheUser.setProperty(nls, TypeDescriber.NLSGND_NLS_NAME, nlsName.getText());
      m_cacheUser.setProperty(nls, TypeDescriber.NLSGND_NLS_PLURAL_NAME, nlsPluralName.getText());
      m_cacheUser.closeActivity();
      }
    catch (CWException e)
      {
      m_cacheUser.abortActivity();
      throw e;
      }
    return anElement;
  }

  private static final CWResourcePicker s_rp = new CWResourcePicker(GlobalNameDomainDialog.class);

  private RepositoryCacheUser m_cacheUser;
  private Frame               m_frame;
  private String              m_title;
}
