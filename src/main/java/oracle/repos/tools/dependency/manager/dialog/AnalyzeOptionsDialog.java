/*
 * Builds a modal dialog with four tabs whose fields start from a DependencyAnalyzerOptions object
 * and are written back into that same object only when OK is pressed. The constructor calls
 * create, which copies each option into a text field or check box and wires every button to
 * actionPerformed. startDialog then blocks until onOK or onCancel disposes the dialog; Escape and
 * closing the window also dispose it without writing anything. Browse buttons fill a path field
 * through a file chooser, and all texts and mnemonics come from the resource picker under the
 * AOTitle, AOButton, AOMnemonic and AOFilter prefixes.
 */
package oracle.repos.tools.dependency.manager.dialog;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileNameExtensionFilter;

import oracle.repos.tools.cws.international.CWResourcePicker;
import oracle.repos.tools.dependency.manager.framework.AppController;
import oracle.repos.tools.dependency.manager.framework.DependencyAnalyzerOptions;

/**
 * The dialog edits the options of the dependency analyses it is given: OK keeps the
 * changes, Cancel drops them.
 */
public class AnalyzeOptionsDialog extends JDialog implements ActionListener {

  /**
   * Creates the modal dialog.
   *
   * @param aParent a non-null parent
   * @param anOptions the options to edit
   */
  public AnalyzeOptionsDialog(Frame aParent, DependencyAnalyzerOptions anOptions) {
      // Modal, so the setVisible call in startDialog does not return until dispose runs.
      super(aParent, true);
      m_options = anOptions;
      // create reads m_options, so it must run after the field is set.
      create();
  }

  /**
   * Shows the dialog; returns when the user has closed it.
   */
  public void startDialog() {
    // Placing happens before setVisible because the modal call only returns once the dialog is
    // closed.
    setLocationRelativeTo(getParent());
    setVisible(true);
  }

  /**
   * The action listener interface is used to catch the button events.
   */
    public void actionPerformed(ActionEvent anEvent) {
      // Buttons are told apart by identity; only buttons built by makeButton carry this listener,
      // so the check boxes never arrive here.
      Object source = anEvent.getSource();

      if (source == m_btnOK) {
        onOK();
      } else if (source == m_btnCancel) {
        onCancel();
      } else if (source == m_btnHelp) {
        // Help is looked up by this class's fully qualified name.
        AppController.onComponentHelpButtonPressed(getClass().getName());
      } else if (source == m_btnMapFile) {
        // Each Browse passes its field, the filter text key and an extension; for example the map
        // file button opens a chooser limited to .pmf files.
        onBrowse(m_tfMapFile, "ParserMappingFile", "pmf");
      } else if (source == m_btnFilterFile) {
        onBrowse(m_tfFilterFile, "ParserFilterFile", "fil");
      } else if (source == m_btnDTDFile) {
        onBrowse(m_tfDTDFile, "XMLDTDFile", "xml");
      }
    }

//***************************************************
//
//            PROTECTED
//
//***************************************************
    protected void create() {
      // The picker is built with AnalyzeDialog.class, so every key here is looked up for that
      // class rather than this one.
      setTitle(m_rp.getStringResource("AOTitle", "Title"));
      // Closing the window disposes without calling onOK, so the options stay as they were, just
      // as with Cancel.
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);

      // General: the files of the analysis engine
      JPanel pnlGeneral = new JPanel(new GridBagLayout());
      // Each field starts with the current option value; 30 is the column count that sets the
      // field's preferred width.
      m_tfMapFile = new JTextField(m_options.getMapFileName(), 30);
      // The three Browse buttons share a label but use the mnemonic keys Browse1, Browse2 and
      // Browse3 so each can have its own shortcut.
      m_btnMapFile = makeButton("AOButton", "Browse", "Browse1");
      addRow(pnlGeneral, 0, "ParserMappingFile", m_tfMapFile, m_btnMapFile);
      m_tfFilterFile = new JTextField(m_options.getFilterFileName(), 30);
      m_btnFilterFile = makeButton("AOButton", "Browse", "Browse2");
      addRow(pnlGeneral, 1, "ParserFilterFile", m_tfFilterFile, m_btnFilterFile);
      m_tfDTDFile = new JTextField(m_options.getXMLDTDFileName(), 30);
      m_btnDTDFile = makeButton("AOButton", "Browse", "Browse3");
      addRow(pnlGeneral, 2, "XMLDTDFile", m_tfDTDFile, m_btnDTDFile);

      // Importer
      JPanel pnlImporter = new JPanel(new GridBagLayout());
      // The Boolean getters are unboxed, so a null KeepXML or NoImport option would throw
      // NullPointerException here.
      m_cbKeepXML = makeCheckBox("KeepXML", m_options.getKeepXML().booleanValue());
      // A check box carries its own text, so its row has no label and no button.
      addRow(pnlImporter, 0, null, m_cbKeepXML, null);
      m_cbNoImport = makeCheckBox("NoImport", m_options.getNoImport().booleanValue());
      addRow(pnlImporter, 1, null, m_cbNoImport, null);

      // the parsers
      JPanel pnlJava = new JPanel(new GridBagLayout());
      m_tfClasspath = new JTextField(m_options.getJavaParserClasspath(), 30);
      addRow(pnlJava, 0, "Classpath", m_tfClasspath, null);
      JPanel pnlC = new JPanel(new GridBagLayout());
      m_tfIncludeDirs = new JTextField(m_options.getCParserIncludeList(), 30);
      addRow(pnlC, 0, "IncludeDirs", m_tfIncludeDirs, null);
      m_tfDefines = new JTextField(m_options.getCParserDefineList(), 30);
      addRow(pnlC, 1, "Defines", m_tfDefines, null);

      JTabbedPane tabs = new JTabbedPane();
      tabs.addTab(m_rp.getStringResource("AOTitle", "General"), pnlGeneral);
      tabs.addTab(m_rp.getStringResource("AOTitle", "Importer"), pnlImporter);
      tabs.addTab(m_rp.getStringResource("AOTitle", "JavaParser"), pnlJava);
      tabs.addTab(m_rp.getStringResource("AOTitle", "CParser"), pnlC);

      m_btnOK = makeButton("AOButton", "OK", null);
      // Enter presses OK from anywhere in the dialog.
      getRootPane().setDefaultButton(m_btnOK);
      m_btnCancel = makeButton("AOButton", "Cancel", null);
      m_btnHelp = makeButton("AOButton", "Help", null);
      // Help is greyed out when AppController reports no help support.
      m_btnHelp.setEnabled(AppController.isHelpSupported());
      JComponent[] btns = {m_btnOK, m_btnCancel, m_btnHelp};
      // Only widths are made equal, to the widest of the three buttons; heights and minimum and
      // maximum sizes are left alone.
      UIUtil.makeSameSize(btns, true, false, false, false);
      Box btnBox = Box.createHorizontalBox();
      // The glue pushes the buttons to the right edge, and the struts keep 5 pixels between them.
      btnBox.add(Box.createGlue());
      btnBox.add(m_btnOK);
      btnBox.add(Box.createHorizontalStrut(5));
      btnBox.add(m_btnCancel);
      btnBox.add(Box.createHorizontalStrut(5));
      btnBox.add(m_btnHelp);

      // Escape is Cancel
      getRootPane().registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onCancel();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

      JPanel content = new JPanel(new BorderLayout(0, 5));
      content.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      content.add(tabs, BorderLayout.CENTER);
      content.add(btnBox, BorderLayout.SOUTH);
      setContentPane(content);
      // pack sizes the dialog to the preferred sizes, including the equalized buttons.
      pack();
    }

  /**
   * Copies the fields into the options and closes the dialog; an empty field unsets its option.
   */
    protected void onOK() {
      // Every option is overwritten, even unchanged ones, and the text is trimmed first: " a.pmf "
      // is stored as "a.pmf", and a field holding only spaces clears the option.
      m_options.setMapFileName(getText(m_tfMapFile));
      m_options.setFilterFileName(getText(m_tfFilterFile));
      m_options.setXMLDTDFileName(getText(m_tfDTDFile));
      // Boolean.valueOf produces the boxed values that the setters take.
      m_options.setKeepXML(Boolean.valueOf(m_cbKeepXML.isSelected()));
      m_options.setNoImport(Boolean.valueOf(m_cbNoImport.isSelected()));
      m_options.setJavaParserClasspath(getText(m_tfClasspath));
      m_options.setCParserIncludeList(getText(m_tfIncludeDirs));
      m_options.setCParserDefineList(getText(m_tfDefines));
      // dispose ends the modal loop, so startDialog returns to its caller.
      dispose();
    }

  /**
   * Closes the dialog, leaving the options as they were.
   */
    protected void onCancel() {
      dispose();
    }

  /**
   * Lets the user choose a file of the kind for the field.
   *
   * @param aField the field that gets the file's path
   * @param aKind the key of the kind's filter text
   * @param anExtension the extension of the kind's files
   */
    protected void onBrowse(JTextField aField, String aKind, String anExtension) {
      // The chooser opens in the folder of the current path, resolved against the working
      // directory when it is relative; for "maps/a.pmf" it opens in the absolute maps folder, and
      // without a parent it uses the chooser's default directory.
      JFileChooser chooser = new JFileChooser(new File(aField.getText()).getAbsoluteFile().getParentFile());
      // Only directories and files with the given extension are listed.
      chooser.setFileFilter(new FileNameExtensionFilter(m_rp.getStringResource("AOFilter", aKind), anExtension));
      // A cancelled chooser leaves the field unchanged.
      if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
        aField.setText(chooser.getSelectedFile().getPath());
      }
    }

//***************************************************
//
//            PRIVATE
//
//***************************************************

    private JButton makeButton(String aPrefix, String aKey, String aMnemonicKey) {
      // The mnemonic is the first character of the AOMnemonic entry, so that entry must not be
      // empty or charAt(0) throws.
      JButton button = new JButton(m_rp.getStringResource(aPrefix, aKey));
      if (aMnemonicKey != null) {
        button.setMnemonic(m_rp.getStringResource("AOMnemonic", aMnemonicKey).charAt(0));
      }
      // Every button made here reports to actionPerformed.
      button.addActionListener(this);
      return button;
    }

    /**
     * Check boxes get no listener, because their state is only read in onOK.
     */
    private JCheckBox makeCheckBox(String aKey, boolean aSelected) {
      JCheckBox checkBox = new JCheckBox(m_rp.getStringResource("AOTitle", aKey), aSelected);
      checkBox.setMnemonic(m_rp.getStringResource("AOMnemonic", aKey).charAt(0));
      return checkBox;
    }

  /**
   * Lays out a row of a tab: the label (for a key), the component and the button.
   */
    private void addRow(JPanel aPanel, int aRow, String aKey, JComponent aComponent, JButton aButton) {
      // One constraints object is reused for the whole row, so settings made for one cell carry
      // over to the cells added after it.
      GridBagConstraints c = new GridBagConstraints();
      c.gridy = aRow;
      // 5 pixels above and at both sides but none below, so stacked rows are 5 pixels apart.
      c.insets = new Insets(5, 5, 0, 5);
      c.anchor = GridBagConstraints.WEST;
      if (aKey != null) {
        JLabel label = new JLabel(m_rp.getStringResource("AOTitle", aKey));
        label.setDisplayedMnemonic(m_rp.getStringResource("AOMnemonic", aKey).charAt(0));
        // Pressing the label's mnemonic moves focus to the component.
        label.setLabelFor(aComponent);
        aPanel.add(label, c);
      }
      // The component always goes to column 1, even when there is no label.
      c.gridx = 1;
      // Only the middle column takes extra width; the button keeps HORIZONTAL fill from the reused
      // constraints but gets no extra weight.
      c.weightx = 1;
      c.fill = GridBagConstraints.HORIZONTAL;
      aPanel.add(aComponent, c);
      if (aButton != null) {
        c.gridx = 2;
        c.weightx = 0;
        aPanel.add(aButton, c);
      }
    }

    private static String getText(JTextField aField) {
      String text = aField.getText().trim();
      // Empty text after trimming becomes null.
      return text.length() == 0 ? null : text;
    }

    /**
     * This is the caller's object; it is written only in onOK.
     */
    private DependencyAnalyzerOptions m_options;
    JTextField                     m_tfMapFile,
                                   m_tfFilterFile,
                                   m_tfDTDFile,
                                   m_tfClasspath,
                                   m_tfIncludeDirs,
                                   m_tfDefines;
    JCheckBox                      m_cbKeepXML,
                                   m_cbNoImport;
    private JButton                m_btnOK,
                                   m_btnCancel,
                                   m_btnHelp,
                                   m_btnMapFile,
                                   m_btnFilterFile,
                                   m_btnDTDFile;
    private CWResourcePicker m_rp = new CWResourcePicker(AnalyzeDialog.class);
}
