/*
 * Lets the user enter a global name domain's name, plus its name and plural name in the language
 * the TypeDescriber reports, and writes them on OK in one repository activity. The
 * language-specific text lives in a separate NLS_GLOBAL_NAME_DOMAIN element, tied to the domain by
 * its IRID and the language. showDialog finds that element when editing, and creates it when there
 * is none. The constructor lays out three fields above ElementDialog's OK and Cancel buttons.
 */
package oracle.repos.tools.dependency.manager.framework;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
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
public class GlobalNameDomainDialog extends ElementDialog
{
  public GlobalNameDomainDialog(RepositoryCacheUser aCacheUser, Frame aFrame, boolean anIsNew)
  {
    super(aFrame, s_rp.getStringResource("GN", anIsNew ? "AddTitle" : "EditTitle"));
    m_cacheUser = aCacheUser;
    JPanel fields = new JPanel(new GridLayout(0, 2, 5, 5));
    fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
    fields.add(new JLabel(s_rp.getStringResource("GN", "Name")));
    fields.add(m_name);
    fields.add(new JLabel(s_rp.getStringResource("GN", "NlsName")));
    fields.add(m_nlsName);
    fields.add(new JLabel(s_rp.getStringResource("GN", "NlsPluralName")));
    fields.add(m_nlsPluralName);
    getContentPane().add(fields, BorderLayout.CENTER);
    getContentPane().add(makeButtons(), BorderLayout.SOUTH);
    pack();
    setLocationRelativeTo(aFrame);
  }

  /**
   * Shows the dialog and writes what is entered into a new global name domain (anElement
   * null) or into anElement
   * @return the global name domain, or null when the dialog is cancelled
   */
  public DataElement showDialog(DataElement anElement) throws CWException
  {
    // The language is read once, so the lookup and any NLS element created below use the same
    // value.
    String language = AppController.getTypeDescriber().getNLSLang();
    DataElement nls = null;
    if (anElement != null)
      {
      // Finds the NLS elements whose domain IRID and language both match, with one Operator per
      // property in the same order as the property names and values.
      DataElementList list = m_cacheUser.getInstances(
        m_cacheUser.getMetaDataElement(TypeDescriber.NLS_GLOBAL_NAME_DOMAIN),
        new String[] { TypeDescriber.NLSGND_GND_IRID, TypeDescriber.NLSGND_NLS_LANG },
        new Operator[] { new Operator(0), new Operator(0) },
        new Object[] { anElement.getPropertyGID("IRID"), language });
      // Only the first match is used; with no match the two NLS fields stay as they are, and an
      // NLS element is created on OK.
      nls = list.isEmpty() ? null : list.elementAt(0);
      m_name.setText(anElement.getPropertyString(TypeDescriber.GND_NAME));
      if (nls != null)
        {
        m_nlsName.setText(nls.getPropertyString(TypeDescriber.NLSGND_NLS_NAME));
        m_nlsPluralName.setText(nls.getPropertyString(TypeDescriber.NLSGND_NLS_PLURAL_NAME));
        }
      }
    setVisible(true);
    // Cancel or Escape leaves m_ok false, so nothing is written, not even a missing NLS element.
    if (!m_ok)
      return null;
    try
      {
      m_cacheUser.openActivity();
      if (anElement == null)
        {
        anElement = m_cacheUser.createElement(TypeDescriber.GLOBAL_NAME_DOMAIN);
        m_cacheUser.setProperty(anElement, TypeDescriber.GND_SYSTEM_FLAG, "N");
        }
      m_cacheUser.setProperty(anElement, TypeDescriber.GND_NAME, m_name.getText());
      // Covers both a new domain and an existing one that has no text in this language. The new
      // NLS element takes the IRID of anElement, which for a new domain is the element just
      // created.
      if (nls == null)
        {
        nls = m_cacheUser.createElement(TypeDescriber.NLS_GLOBAL_NAME_DOMAIN);
        m_cacheUser.setProperty(nls, TypeDescriber.NLSGND_GND_IRID, anElement.getPropertyGID("IRID"));
        m_cacheUser.setProperty(nls, TypeDescriber.NLSGND_NLS_LANG, language);
        }
      m_cacheUser.setProperty(nls, TypeDescriber.NLSGND_NLS_NAME, m_nlsName.getText());
      m_cacheUser.setProperty(nls, TypeDescriber.NLSGND_NLS_PLURAL_NAME, m_nlsPluralName.getText());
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
  private JTextField          m_name = new JTextField(20);
  private JTextField          m_nlsName = new JTextField(20);
  private JTextField          m_nlsPluralName = new JTextField(20);
}
