package oracle.repos.tools.dependency.manager.framework;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import oracle.repos.tools.cws.international.CWResourcePicker;
import oracle.repos.tools.cws.ui.CWDialog;

/**
 * The base of the dialogs that add an element to the repository or edit one (a dependency
 * type, a global name domain): their fields above OK and Cancel.
 */
abstract class ElementDialog extends CWDialog
{
  ElementDialog(Frame aFrame, String aTitle)
  {
    super(aFrame, aTitle);
  }

  /**
   * OK (the default button) and Cancel (or Escape)
   */
  protected JComponent makeButtons()
  {
    JButton ok = new JButton(s_rp.getStringResource("MD", "OK"));
    ok.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent anEvent)
        {
        m_ok = true;
        closeAction();
        }
      });
    ActionListener cancel = new ActionListener() {
      public void actionPerformed(ActionEvent anEvent)
        {
        closeAction();
        }
      };
    JButton cancelButton = new JButton(s_rp.getStringResource("MD", "Cancel"));
    cancelButton.addActionListener(cancel);
    getRootPane().setDefaultButton(ok);
    getRootPane().registerKeyboardAction(cancel, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
      JComponent.WHEN_IN_FOCUSED_WINDOW);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(ok);
    buttons.add(cancelButton);
    return buttons;
  }

  private static final CWResourcePicker s_rp = new CWResourcePicker(ElementDialog.class);

  /** Whether the dialog was closed with OK */
  protected boolean m_ok;
}
