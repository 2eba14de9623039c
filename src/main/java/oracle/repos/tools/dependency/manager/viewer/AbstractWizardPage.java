/*
 * Base panel for wizard pages, whose subclasses lay out their own content. A page calls
 * initInnerPanel first to build an absolutely positioned inner panel topped by a read-only bold
 * hint. Then buildContent places the shared wizard image on the west side with the inner panel in
 * the centre. getPage lazily wraps the panel in a WizardPage that carries the page label.
 * initInnerPanel calls getPage itself, to give initial focus to the hint.
 */
package oracle.repos.tools.dependency.manager.viewer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.MediaTracker;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.text.Element;

import oracle.bali.ewt.wizard.WizardPage;
import oracle.repos.tools.dependency.manager.framework.AppController;
import oracle.repos.tools.dependency.manager.framework.MainFrame;

public abstract class AbstractWizardPage extends JPanel {
  /**
   * Loaded once per class from a resource next to MainFrame and shared by every page.
   */
  protected static ImageIcon s_imageIcon = new ImageIcon(MainFrame.class.getResource("images/wizard.gif"));
  protected BorderLayout m_Layout;

  /**
   * Builds a left-aligned label whose mnemonic moves focus to labelFor.
   */
  protected JComponent makeLabel(String text, char mnemonic, Component labelFor) {
    JLabel label = new JLabel(text);

    label.setDisplayedMnemonic(mnemonic);
    label.setLabelFor(labelFor);
    label.setHorizontalAlignment(JLabel.LEFT);

    label.setVerticalAlignment(JLabel.CENTER);

    return label;
  }

  protected JComponent makeLabel(String text) {
    JLabel label = new JLabel(text);

    label.setHorizontalAlignment(JLabel.LEFT);

    label.setVerticalAlignment(JLabel.CENTER);

    return label;
  }

  protected JTextArea hintText;
  protected JPanel m_innerPanel;
  protected JPanel m_hintPanel;
  protected String m_pageLabel;
  protected WizardPage m_page;

  public AbstractWizardPage(String aPageLabel) {
    m_pageLabel = aPageLabel;
  }

  /**
   * Lazily creates the wrapper on first call and returns the same instance afterwards.
   */
  public WizardPage getPage() {
    if (m_page == null)
      m_page = new WizardPage(this, m_pageLabel);
    return m_page;
  }

  protected void initInnerPanel(String p_text)
  {
    m_hintPanel = new JPanel();
    m_innerPanel = new JPanel();
    // A null layout means each child needs explicit bounds, hence the setBounds call at the end of
    // this method.
    m_innerPanel.setLayout(null);

    hintText = new JTextArea()
    {
      // Returning false keeps Tab and Shift-Tab as focus traversal instead of letting the text
      // area consume them.
      public boolean isManagingFocus() {
        return false;
      }
    };
    hintText.setMinimumSize(new Dimension(350, 50));
    hintText.setMaximumSize(new Dimension(350, 50));
    hintText.setPreferredSize(new Dimension(350, 50));
    hintText.setAlignmentX(Component.LEFT_ALIGNMENT);
    hintText.setDisabledTextColor(AppController.instance().getInfoTextColor());
    hintText.getAccessibleContext().setAccessibleName(p_text);
    hintText.setText(p_text);

    hintText.setEditable(false);
    hintText.setCaretPosition(0);
    // Selects the whole text from the root element's start to end offset, with the caret first set
    // to 0.
    Element element = hintText.getDocument().getDefaultRootElement();
    if (element != null) {
      hintText.select(element.getStartOffset(), element.getEndOffset());
    }

    hintText.setBackground(getBackground());
    hintText.setLineWrap(true);
    hintText.setWrapStyleWord(true);
    Font copyFont = new JLabel().getFont();
    // Bold copy of the default label font, so the hint keeps the look-and-feel's family and size.
    Font font = new Font(copyFont.getName(), Font.BOLD, copyFont.getSize());
    hintText.setFont(font);
    getPage().setInitialFocus(hintText);
    m_innerPanel.add(hintText);
    hintText.setBounds(0, 0, 350, 50);
  }

  protected void buildContent()
  {
    // m_innerPanel must already exist from initInnerPanel, since adding a null component throws.
    setLayout(new BorderLayout());
    // wait while the wizard image is still loading
    while (s_imageIcon.getImageLoadStatus() == MediaTracker.LOADING) {
    }
    // The image goes in BorderLayout's west region, and the single-argument add on the next line
    // puts the inner panel in the centre.
    add(new JLabel(s_imageIcon), "West");
    add(m_innerPanel);
  }
}
