/*
 * A modal Swing dialog lists the data elements chosen for dependency analysis, collects the run
 * options, runs the analyzer on a background thread and shows its progress. Subjects enter through
 * setAnalysisSubjectTNAs into the nested table model. The model keeps only elements that allow
 * build dependencies and notes whether any of them is a primary access file, which governs the
 * sync checkbox. Start copies the table's subject and the checkbox states into the shared options
 * object and launches the analyzer; the listener callbacks then write a status word into column 0
 * of the row each event names and move the progress bar. Analyzer output goes through a
 * PrintWriter into an output stream that appends to the log text area, which the console checkbox
 * swaps in and out of a fixed slot in the vertical layout box.
 */
package oracle.repos.tools.dependency.manager.dialog;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.table.AbstractTableModel;

import oracle.repos.tools.cws.international.CWResourcePicker;
import oracle.repos.tools.dependency.manager.adapter.RunnableErrAdapter;
import oracle.repos.tools.dependency.manager.framework.AppController;
import oracle.repos.tools.dependency.manager.framework.DependencyAnalysisDetailListener;
import oracle.repos.tools.dependency.manager.framework.DependencyAnalysisEvent;
import oracle.repos.tools.dependency.manager.framework.DependencyAnalysisInProgressEvent;
import oracle.repos.tools.dependency.manager.framework.DependencyAnalyzer;
import oracle.repos.tools.dependency.manager.framework.DependencyAnalyzerOptions;
import oracle.repos.tools.dependency.manager.model.DataElementTreeNodeAdapter;
import oracle.repos.tools.dependency.manager.model.TreeNodeAdapter;

/**
 * The dialog gathers parameters for the dependency analyses  and
 * shows their progress.
 */
public class AnalyzeDialog extends JDialog implements DependencyAnalysisDetailListener, ItemListener, ActionListener {

  /**
   * Creates the modal dialog.
   *
   * @param aParent a non-null parent
   * @param   aSubject a subject descriptor for dependency analyses
   */
  public AnalyzeDialog(Frame aParent, Vector aSubject) {
      // Passing true makes the dialog modal, so showing it blocks the caller until it is hidden
      // again.
      super(aParent, true);
      // Builds the components and layout; the subject table starts with no rows and is filled by
      // setAnalysisSubjectTNAs.
      create(aSubject);
  }
  /**
   * Invoked after creation of the dialog to initialize the log area and show the
   * dialog.
   */
  public void startUp() {
    // Replaces any log text left from an earlier showing before the dialog becomes visible.
    m_taLog.setText(" ");
    // Because the dialog is modal, this call returns only once the dialog is hidden, for example
    // by onClose.
    setVisible(true);
  }
  /**
   * Sets the data elements for dependency analyses.  Changing the subject
   * resets the synchronization option and unchecks the recursion option.
   *
   * @param aSubject a subject descriptor for dependency analyses, Vector of
   * TreeNodeAdapters.
   */
  public void setAnalysisSubjectTNAs(Vector aSubject) {
    // The vector is kept as given while the table model filters it, so getAnalysisSubjectTNAs can
    // hold more entries than the table has rows.
    m_analysisSubjectTNAs = aSubject;
    // Guards against a call made before makeAllComponents has created the model.
    if (m_subjectTableModel != null) {
      m_subjectTableModel.setSubject(m_analysisSubjectTNAs);
      if (m_subjectTableModel.getRowCount() > 0) {
        // Column widths are fitted only when at least one element passed the filter.
        UIUtil.adjustTableToFitContents(m_tbSubject);
      }
    }
    // A new subject may change whether a primary access file is present, so sync availability is
    // recomputed with enabling as the default.
    configureSyncControl(true);
    // Unchecking fires a DESELECTED item event, which onRecurse ignores, so the new subject is not
    // expanded automatically.
    setSubjectRecursed(false);
  }
  /**
   * {@inheritDoc}
   */
    public void dependencyAnalysisNotRequired(DependencyAnalysisInProgressEvent anEvent) {
  
      // A null message keeps whatever text the label already shows.
      if (anEvent.getMessage() != null) {
        m_lbProgress.setText(anEvent.getMessage());
      }
      // The event's object number is used directly as the table row, so it must follow the order
      // of the subject handed to the analyzer at start, which is the table's own row order.
      m_tbSubject.setValueAt(m_rp.getStringResource("AD", "UpToDate"), anEvent.getObjectNumber(), 0);
      // Scrolls so the row just updated is in view.
      UIUtil.makeTableRowVisible(m_spSubject, m_tbSubject, anEvent.getObjectNumber());
    }
    
  /**
   * {@inheritDoc}
   */
    public void dependencyAnalysisFailed(DependencyAnalysisInProgressEvent anEvent) {
      
      // Marks the row as failed; neither the progress bar nor the label changes.
      m_tbSubject.setValueAt(m_rp.getStringResource("AD", "Failed"), anEvent.getObjectNumber(), 0);
      UIUtil.makeTableRowVisible(m_spSubject, m_tbSubject, anEvent.getObjectNumber());
      // Checking the console box fires an item event that makes onConsole show the log; if it is
      // already checked nothing fires and the log stays visible. Programmatic selection works even
      // though the box is disabled during a run.
      m_cbConsole.setSelected(true);
    }

  /**
   * {@inheritDoc}
   */
    public void dependencyAnalysisNotAllowed(DependencyAnalysisInProgressEvent anEvent) {
      // Elements the analyzer refuses are marked as ignored in their status column.
      m_tbSubject.setValueAt(m_rp.getStringResource("AD", "Ignored"), anEvent.getObjectNumber(), 0);
      UIUtil.makeTableRowVisible(m_spSubject, m_tbSubject, anEvent.getObjectNumber());
    }
  
  /**
   * {@inheritDoc}
   */
    public void dependencyAnalysisCompletedStep(DependencyAnalysisInProgressEvent anEvent) {
      if (anEvent.getMessage() != null) {
        m_lbProgress.setText(anEvent.getMessage());
      }
      // The progress bar was built with range 0 to 100, so the percentage is shown as is.
      int completion = anEvent.getPercentComplete();
      m_pbAnalysis.setValue(completion);
      // Only a step reporting exactly 100 marks its row as built; for example, steps of 40 and
      // then 100 move the bar twice but set the status once.
      if (completion == 100) {
        m_tbSubject.setValueAt(m_rp.getStringResource("AD", "Built"), anEvent.getObjectNumber(), 0);
        // force text to be visible
        UIUtil.makeTableRowVisible(m_spSubject, m_tbSubject, anEvent.getObjectNumber());
      }
    }
    
  /**
   * {@inheritDoc}
   */
    public void dependencyAnalysisComplete() {
      // properly prepare for next run
      m_lbProgress.setText(" ");
      // Resets the bar so the next run starts from zero.
      m_pbAnalysis.setValue(0);
      // Re-enables the controls that onAnalysisStart disabled, while Stop is turned off because
      // nothing is left to cancel.
      m_btnClose.setEnabled(true);
      m_btnOptions.setEnabled(true);
      m_btnStop.setEnabled(false);
      m_btnStart.setEnabled(true);
      m_cbOverwrite.setEnabled(true);
      m_cbRecurse.setEnabled(true);
      m_cbConsole.setEnabled(true);
      // Sync is not simply enabled; it stays disabled and unchecked when the subject has no
      // primary access file.
      configureSyncControl(true);
      m_cbForce.setEnabled(true);
    }
  /**
   * {@inheritDoc}
   */
    public void dependencyAnalysisComplete(DependencyAnalysisEvent anEvent) {}

  /**
   * The action listener interface is used to catch the button events.
   */
    public void actionPerformed(ActionEvent anEvent) {
      // Buttons are matched against the event source; each of them registers this dialog as action
      // listener in makeAllComponents.
      Object source = anEvent.getSource();
      
      if (source.equals(m_btnStart)) {
        onAnalysisStart();
      } else if (source.equals(m_btnStop)) {
        onAnalysisStop();
      } else if (source.equals(m_btnOptions)) {
        onOptions();
      } else if (source.equals(m_btnClose)) {
        onClose();
      } else if (source.equals(m_btnHelp)) {
         // The class name is passed so help can be shown for this dialog.
         AppController.onComponentHelpButtonPressed(getClass().getName());
      } 
    }
    
  /**
   * {@inheritDoc}
   */
    public void itemStateChanged(ItemEvent anEvent) {
      // Only the recurse and console checkboxes register this dialog as item listener.
      Object source = anEvent.getItemSelectable();

      if (source == m_cbRecurse) {
        // The state change is SELECTED or DESELECTED, and each handler acts on that value.
        onRecurse(anEvent.getStateChange());
      } else if (source == m_cbConsole) {
        onConsole(anEvent.getStateChange());
      } 
    }
  /**
   * Returns the the thread used for dependency analysis.
   *
   * @return the dependency analysis thread, null before analysis is started the first time
   */
    public Thread getAnalyzerThread() {
      // Each start replaces this reference with a new thread, so it names only the latest run.
      return m_analyzerThread;
    }
  /**
   * Handles any error, including those stemming from threads.
   *
   * @param e an error
   */
    public void handleException(Throwable e) {
      // Delegates to the application-wide handler.
      AppController.handleException(e);
    }
  /**
   * Prints a stack trace for analysis relevant errors.
   *
   * @param e an error
   */
    public void logStackTrace(Throwable e) {
      // The trace goes into the log text area through the log writer.
      e.printStackTrace(getLogWriter());
    }
  /**
   * @return the log writer for analysis log output
   */
    public PrintWriter getLogWriter() {
      // The writer flushes automatically on println and feeds TextAreaOutputStream, which appends
      // to the log area.
      return m_wrLog;
    }
    
//***************************************************
//
//            PROTECTED
//
//***************************************************
    protected void create(Vector aSubject) {
      // Components must exist before the layout below adds them.
      makeAllComponents(aSubject);

      setTitle(m_rp.getStringResource("AD", "Title"));
      getContentPane().setLayout(new BorderLayout());
      
      // Each panel is kept in a field as well as in a local variable.
      JPanel pnlButton = m_pnlButton = new JPanel(new BorderLayout());
      Box btnBox = Box.createHorizontalBox();
      
      // Glue at both ends and 5-pixel struts between the buttons space them inside the box.
      btnBox.add(Box.createGlue());
      btnBox.add(m_btnStart);
      btnBox.add(Box.createHorizontalStrut(5));
      btnBox.add(m_btnStop);
      btnBox.add(Box.createHorizontalStrut(5));
      btnBox.add(m_btnOptions);
      btnBox.add(Box.createHorizontalStrut(5));
      btnBox.add(m_btnClose);
      btnBox.add(Box.createHorizontalStrut(5));
      btnBox.add(m_btnHelp);
      btnBox.add(Box.createGlue());
      pnlButton.add(btnBox, BorderLayout.EAST);

      JPanel pnlOption = m_pnlOption = new JPanel(new BorderLayout());
      Box optBox = Box.createVerticalBox();

      optBox.add(m_cbSync);
      optBox.add(m_cbForce);
      optBox.add(m_cbOverwrite);
      optBox.add(m_cbConsole);
      pnlOption.add(optBox, BorderLayout.WEST);

      JPanel pnlProgress = m_pnlProgress = new JPanel(new BorderLayout());
      Box prgBox = m_prgBox = Box.createVerticalBox();
      JPanel pnlLabel = new JPanel(new BorderLayout());
      
      pnlLabel.add(m_lbProgress, BorderLayout.WEST);
      prgBox.add(pnlLabel);
      prgBox.add(m_pbAnalysis);
      pnlProgress.add(prgBox, BorderLayout.WEST);
      
      // The index counter records where each child lands, so the logger slot can be found again
      // later.
      Box box = m_box = Box.createVerticalBox();
      int compIx = 0;

      box.add(Box.createGlue(), compIx++);
      box.add(Box.createVerticalStrut(5), compIx++);
      box.add(m_spSubject, compIx++);
      box.add(Box.createVerticalStrut(5), compIx++);
      box.add(m_pnlOption, compIx++);
      // The filler sits at index 5, after glue, strut, subject pane, strut and option panel;
      // onConsole removes and reinserts at this index, so adding anything earlier in the box would
      // shift the slot.
      m_loggerCompIx = compIx;
      box.add(m_filler, compIx++);
      box.add(Box.createVerticalStrut(5), compIx++);
      box.add(m_pnlProgress, compIx++);
      box.add(Box.createVerticalStrut(5), compIx++);
      box.add(m_pnlButton, compIx++);
      box.add(Box.createVerticalStrut(5), compIx++);
      box.add(Box.createGlue(), compIx++);

      getContentPane().add(box, BorderLayout.CENTER);

      // The window's close box does nothing on its own; handling is left to the window listener
      // added next.
      setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
      addWindowListener(new AnalyzeDialogClosure(this));
      // pack computes the preferred size; the dialog is then set to it and centred on the
      // application's main frame.
      pack();
      setSize(getPreferredSize());
      setLocationRelativeTo(AppController.instance().getMainFrame()); 
    }
    
  /**
   * Enables/disables the synchronization checkbox, the default setting depends upon
   * the subject.
   *
   * @param anIsEnabledDefault enabled state used when the subject is syncable
   */
    protected void configureSyncControl(boolean anIsEnabledDefault) {
      // if no files then disable sync
      if (!m_subjectTableModel.isSyncable()) { 
        // Without a primary access file the sync option is both disabled and cleared, so a
        // leftover check cannot reach the options at start.
        m_cbSync.setEnabled(false);
        m_cbSync.setSelected(false);
      } else {
        // With one, only the enabled state changes and the user's earlier choice stays.
        m_cbSync.setEnabled(anIsEnabledDefault);
      }
    }
     
  /**
   * Creates all the components for the dialog.
   */
    protected void makeAllComponents(Vector aSubject) {

      // make all the display components
      m_subjectTableModel = new SubjectTableModel(this, new Vector());
      // The model starts with zero rows.
      m_tbSubject = new JTable(m_subjectTableModel);
      UIUtil.adjustTableToFitContents(m_tbSubject);
      m_spSubject = new JScrollPane(m_tbSubject);
      
      // use height for 10 rows
      Dimension prefSize = new Dimension(m_spSubject.getPreferredSize());
      // The preferred height fits ten rows: a row height of 16 pixels gives 160.
      prefSize.height = m_tbSubject.getRowHeight() * 10 ;
      m_spSubject.setPreferredSize(prefSize);
      // Auto-resize off keeps the fitted column widths and lets the scroll pane scroll sideways
      // when they exceed its width.
      m_tbSubject.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      
      m_lbProgress = new JLabel(" ");
      // Progress values from the analyzer are percentages, which matches this range.
      m_pbAnalysis = new JProgressBar(0, 100);
      JComponent[]  cmps = {m_pbAnalysis, m_spSubject};
      UIUtil.makeSameSize(cmps, true, false, false, false);

      m_taLog = new JTextArea();
      m_taLog.setEditable(false);
      m_spLog = new JScrollPane(m_taLog);
      // The log pane takes the subject pane's preferred size.
      prefSize = new Dimension(m_spSubject.getPreferredSize());
      m_spLog.setPreferredSize(prefSize);
      // Everything written to the writer is appended to the log area.
      m_osLog = new TextAreaOutputStream(this, m_taLog);
      m_wrLog = new PrintWriter(m_osLog, true);
      
      // make all the buttons
      m_btnStart = new JButton(m_rp.getStringResource("AD", "Start"));
      // The mnemonic is the first character of a separate localized resource.
      m_btnStart.setMnemonic(m_rp.getStringResource("ADMnemonic", "Start").charAt(0));
      m_btnStart.addActionListener(this);
      // Making Start the default button lets Enter start an analysis.
      getRootPane().setDefaultButton(m_btnStart);
      m_btnStart.setDefaultCapable(true);
      
      m_btnStop = new JButton(m_rp.getStringResource("AD", "Stop"));
      m_btnStop.setMnemonic(m_rp.getStringResource("ADMnemonic", "Stop").charAt(0));
      m_btnStop.addActionListener(this);
      // Stop is usable only while an analysis runs.
      m_btnStop.setEnabled(false);

      m_btnOptions = new JButton(m_rp.getStringResource("AD", "Option"));
      m_btnOptions.setMnemonic(m_rp.getStringResource("ADMnemonic", "Option").charAt(0));
      m_btnOptions.addActionListener(this);
      
      m_btnClose = new JButton(m_rp.getStringResource("AD", "Close"));
      m_btnClose.setMnemonic(m_rp.getStringResource("ADMnemonic", "Close").charAt(0));
      m_btnClose.addActionListener(this);
      
      // Register an escape key
      ActionListener cancelKeyAction = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // same as clicking the close button, which is disabled while an analysis runs
                if (m_btnClose.isEnabled()) {
                  onClose();
                }
            }
        };
      // The Escape binding applies whenever focus is anywhere inside the dialog.
      KeyStroke cancelKeyStroke = KeyStroke.getKeyStroke(
                       KeyEvent.VK_ESCAPE, 0);
      getRootPane().registerKeyboardAction( 
                      cancelKeyAction, 
                      cancelKeyStroke, 
                      JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
                      
      m_btnHelp = new JButton(AppController.getHelpString());
      m_btnHelp.setMnemonic(AppController.getHelpMnemonic());
      // Help stays disabled when the application reports no help support.
      m_btnHelp.setEnabled(AppController.isHelpSupported());
      m_btnHelp.addActionListener(this);

      JComponent[] btns2 = {m_btnStart, m_btnStop, m_btnOptions, m_btnClose, m_btnHelp};
      UIUtil.makeSameSize(btns2, true, false, false, false);

      // make the checkboxes
      m_cbSync = new JCheckBox(m_rp.getStringResource("AD", "Sync"));
      char mn = m_rp.getStringResource("ADMnemonic", "Sync").charAt(0);
      m_cbSync.setMnemonic(mn);
      // Sync starts checked; configureSyncControl clears it when the subject has no primary access
      // file.
      m_cbSync.setSelected(true);
      
      m_cbForce = new JCheckBox(m_rp.getStringResource("AD", "Force"));
      mn = m_rp.getStringResource("ADMnemonic", "Force").charAt(0);
      m_cbForce.setMnemonic(mn);
      
      m_cbRecurse = new JCheckBox(m_rp.getStringResource("AD", "Include"));
      mn = m_rp.getStringResource("ADMnemonic", "Include").charAt(0);
      // Recurse and console are the only checkboxes whose changes are acted on at once; the others
      // are read only at start.
      m_cbRecurse.addItemListener(this);
      m_cbRecurse.setMnemonic(mn);
      
      m_cbOverwrite = new JCheckBox(m_rp.getStringResource("AD", "Overwrite"));
      mn = m_rp.getStringResource("ADMnemonic", "Overwrite").charAt(0);
      m_cbOverwrite.setMnemonic(mn);
      
      m_cbConsole = new JCheckBox(m_rp.getStringResource("AD", "Console"));
      m_cbConsole.addItemListener(this);
      mn = m_rp.getStringResource("ADMnemonic", "Console").charAt(0);
      m_cbConsole.setMnemonic(mn);
      
      // filler takes the logger's place while the console is hidden
      Dimension nullDim = new Dimension(0, 0);
      // A zero-sized filler holds the logger's layout slot without taking space.
      m_filler = new Box.Filler(nullDim,nullDim,nullDim);

      // The analyzer writes its output to the log writer and reports progress to this dialog
      // through the listener registered next.
      m_analyzer = new DependencyAnalyzer(AppController.getCacheUser(), m_wrLog);
      m_analyzer.addDependencyAnalysisDetailListener(this);
      
      // Resize events go to a separate listener.
      addComponentListener(new AnalyzeDialogResizeListener(this));
    }
        
  /**
   * When an analysis is started it is performed in a separate thread, allowing
   * the caller to cancel it.
   */
    protected synchronized void onAnalysisStart() {
      // Controls are disabled while the analysis runs so options and subject cannot change under
      // it; dependencyAnalysisComplete turns them back on.
      m_btnClose.setEnabled(false);
      m_btnOptions.setEnabled(false);
      m_btnStart.setEnabled(false);
      m_btnStop.setEnabled(true);
      m_cbOverwrite.setEnabled(false);
      m_cbSync.setEnabled(false);
      m_cbForce.setEnabled(false);
      m_cbRecurse.setEnabled(false);
      m_cbConsole.setEnabled(false);
      
      // The subject comes from the table model, so it is the filtered list in row order, which the
      // row numbers in progress events index.
      m_analyzerOptions.setAnalysisSubject(m_subjectTableModel.getSubject());
      // Checkbox states are wrapped as Boolean objects and stored in the same options object the
      // options dialog receives.
      m_analyzerOptions.setDeleteDependenciesBeforeImport(new Boolean(m_cbOverwrite.isSelected()));
      m_analyzerOptions.setForceSync(new Boolean(m_cbSync.isSelected()));
      m_analyzerOptions.setForceAnalysisOfAllObjects(new Boolean(m_cbForce.isSelected()));
      m_analyzer.setDependencyOptions(m_analyzerOptions);
      
      // The analysis runs off the event dispatch thread, so the dialog stays responsive and Stop
      // can be pressed.
      m_analyzerThread = new Thread(new RunnableErrAdapter() {
        public void runImpl() throws Throwable {
          m_analyzer.analyze();
        }
      }, "DAThread");
      // Minimum priority keeps the analysis from crowding out the user interface.
      m_analyzerThread.setPriority(Thread.MIN_PRIORITY);
      m_analyzerThread.start();
    }
    
  /**
   * When an analysis is active, it can be cancelled.
   */
    protected synchronized void onAnalysisStop() {
      // Stopping only sets a flag on the analyzer; the thread is not interrupted, and the controls
      // return only when the completion callback runs.
      m_analyzer.setStopNow(true);
      m_lbProgress.setText(m_rp.getStringResource("AD", "Stopping"));
      // Disabling Stop prevents repeated requests while the analyzer winds down.
      m_btnStop.setEnabled(false);
    }
    
  /**
   * Closes the dialog.
   */
    protected synchronized void onClose() {
      // Hiding the dialog lets the modal setVisible call in startUp return.
      setVisible(false);
    }

  /**
   * Displays the options dialog; no further processing is done until the user
   * closes the options dialog.
   */
    protected synchronized void onOptions() {
      // The button stays disabled for the duration, so a second options dialog cannot be opened.
      m_btnOptions.setEnabled(false);
      // The field is already set at declaration, so a new object is made here only when it is
      // null.
      if (m_analyzerOptions == null) {
        m_analyzerOptions = new DependencyAnalyzerOptions();
      }
      // The options dialog receives the same object that onAnalysisStart later fills from the
      // checkboxes and hands to the analyzer.
      AnalyzeOptionsDialog dialog = new AnalyzeOptionsDialog(AppController.instance().getMainFrame(), m_analyzerOptions);
      dialog.startDialog();
      m_btnOptions.setEnabled(true);
    }
    
  /**
   * When the recurse checkbox gets checked this replaces the subject for the actual
   * dependency analyses with all data elements found beneath it, also the
   * files underneath flow containers.  Unchecking recursion changes nothing.
   * @param anItemState checked or unchecked
   */
    protected synchronized void onRecurse(int anItemState) {
      // Unchecking leaves the expanded subject in place.
      if (anItemState != ItemEvent.SELECTED) {
        return;
      }
      // Guards against re-entry: setSubjectRecursed(true) below checks the box again and fires
      // SELECTED, which returns here.
      if (m_subjectRecursed) {
        return;
      }
      // Expanding may take time, so a wait cursor shows until normalCursor.
      waitCursor();
      Vector newSubject = new Vector();
      // this assumes the current subject is not recursed, since it replaces it
      Enumeration subjects = getAnalysisSubjectTNAs().elements();
      TreeNodeAdapter TNA;
      Enumeration newTNAs;

      while (subjects.hasMoreElements()) {
        Object subject = subjects.nextElement();

        // Only data element adapters are expanded; other entries are dropped and the parents
        // themselves are not kept. For example, [A with children x and y, B not a data element]
        // becomes [x, y].
        if (subject instanceof DataElementTreeNodeAdapter) {
          TNA = (DataElementTreeNodeAdapter) subject;
          newTNAs = ((DataElementTreeNodeAdapter) TNA).getChildrenRecursingThroughContainers().elements();
          // copy only the new TNAs
          while (newTNAs.hasMoreElements()) {
            newSubject.addElement(newTNAs.nextElement());
          }
        }
      }
      // Replacing the subject clears the recursed flag and unchecks the box, whose DESELECTED
      // event returns early above; the next line then sets the flag before checking the box again.
      setAnalysisSubjectTNAs(newSubject);
      setSubjectRecursed(true);
      normalCursor();
    }

  /**
   * Toggles the console dialog.
   * @param anItemState checked or unchecked
   */
    protected synchronized void onConsole(int anItemState) {
      // logger shows when selected
      boolean visible = anItemState == ItemEvent.SELECTED;

      // place logger or filler in Box
      m_box.remove(m_loggerCompIx);
      // Only one of the log pane and the filler is in the box at a time, always at the recorded
      // index.
      if (visible) {
        m_box.add(m_spLog, m_loggerCompIx);
      } else {
        m_box.add(m_filler, m_loggerCompIx);
      }
      // extend the size of the window to display the logger
      Dimension currentSize = getSize(); 
      Dimension newSize;
      if (visible) {
        // Height grows by a factor of 1.2 when the log is shown and shrinks by it when hidden: 500
        // becomes 600 and 600 returns to 500, with the cast truncating any fraction.
        newSize = new Dimension(currentSize.width, (int) (currentSize.height * 1.2) );
      } else {
        newSize = new Dimension(currentSize.width, (int) (currentSize.height / 1.2) );
      }
      setSize(newSize);
      // Invalidating the content pane makes the box lay out again with the swapped component.
      getContentPane().invalidate();
      getContentPane().repaint();
    }
    
  /**
   * @return list of subjects (may be empty)
   */
  protected Vector getAnalysisSubjectTNAs() {
    // Creates an empty vector on first use, so callers never receive null.
    if (m_analysisSubjectTNAs == null) {
      m_analysisSubjectTNAs = new Vector();
    }
    return m_analysisSubjectTNAs;
  }

  /**
   * Displays an hourglass cursor.
   */
  protected void waitCursor() {
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
  }
    
  /**
   * Displays a normal cursor.
   */
  protected void normalCursor() {
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  /**
   * A trick to allow the recurse checkbox to stay in sync with the actual recursion activity.
   * @param aPreference true if recursion has been done
   */
  protected synchronized void setSubjectRecursed(boolean aPreference) {
    // The flag is set before the checkbox so the item event that setSelected fires sees the new
    // value in onRecurse.
    m_subjectRecursed = aPreference;
    // Guards a call made before the checkbox exists.
    if (m_cbRecurse != null) {
      m_cbRecurse.setSelected(m_subjectRecursed);
    }
  }
    /**
     * True after onRecurse has expanded the current subject; cleared whenever a new subject is
     * set.
     */
    private boolean                m_subjectRecursed = false;
    private JCheckBox              m_cbOverwrite,
                                   m_cbConsole;
    /**
     * Position in m_box where the log pane or the filler sits.
     */
    private int                    m_loggerCompIx;
    private Box.Filler             m_filler; // displaces logger when not active
    private JCheckBox              m_cbSync,
                                   m_cbForce;
    private JTextArea              m_taLog;
    private JScrollPane            m_spLog;
    private TextAreaOutputStream   m_osLog;
    private PrintWriter            m_wrLog;
    private DependencyAnalyzer     m_analyzer;
    private Vector                 m_analysisSubjectTNAs;
    private DependencyAnalyzerOptions
                                   m_analyzerOptions = new DependencyAnalyzerOptions();
    private Thread                 m_analyzerThread;
    private Thread                 m_analyzeOptionDialog;
    private JButton                m_btnStart,
                                   m_btnStop,
                                   m_btnOptions,
                                   m_btnHelp;
    JProgressBar                   m_pbAnalysis;
    private JLabel                 m_lbProgress;
    private Box                    m_box;
    private SubjectTableModel      m_subjectTableModel;
    private JTable                 m_tbSubject;
    Box                            m_prgBox;
    private JPanel                 m_pnlOption,
                                   m_pnlProgress,
                                   m_pnlButton,
                                   m_optionsPanel; 
    private JCheckBox              m_cbRecurse;
    
    JScrollPane            m_spSubject;
    /**
     * Initialized at declaration, before the constructor body calls create, so the table model can
     * read its column titles from it.
     */
    private CWResourcePicker m_rp = new CWResourcePicker(AnalyzeDialog.class);
  JButton                m_btnClose;
    
//***************************************************
//
//            PRIVATE
//
//***************************************************
  
  /**
   * The UI Components Model for the table displaying files/data elements
   * being analyzed.
   */
  private static class SubjectTableModel extends AbstractTableModel {
      /**
       * Each stored row has two cells: a status string in cell 0 and the data element adapter in
       * cell 1.
       */
      final int nCOLS = 2;   /* status and tree node adapter */
      /**
       * The four displayed columns are the status plus three values derived from the adapter.
       */
      final int nDISPLAYCOLS = 4;
      String[] columnNames = new String[nDISPLAYCOLS];
      Object[][] data;
      boolean m_syncable;
      private final AnalyzeDialog owner;
      
      public SubjectTableModel(AnalyzeDialog aOwner, int aRowNum) {
          owner = aOwner;
          // Rows start with null cells.
          data = new Object[aRowNum][nCOLS];
          setColumnNames();
      }
          
      public SubjectTableModel(AnalyzeDialog aOwner, Vector aSubject) {
          owner = aOwner;
          // The array is sized here and then replaced by the resize inside setSubject.
          data = new Object[aSubject.size()][nCOLS];
          setSubject(aSubject);
          setColumnNames();
      }
      
      public int getColumnCount() {
          // Reports the four display columns, not the two stored ones.
          return columnNames.length;
      }
      
      public int getRowCount() {
          return data.length;
      }
      
      public void removeAllElements() {
        // Blanks every cell but keeps the row count.
        for (int j=0; j < getRowCount(); j++) {
            for (int i=0; i < nCOLS; i++) data[j][i] = "";
        }
      }
      
      public void increaseSize(int aRow, int aNumberOfRowsToAdd) {
        // Example: with 3 rows, aRow 1 and 2 rows added, the result has 5 rows; rows 0 and 1 stay,
        // old row 2 moves to 4, rows 2 and 3 are left null and reported as inserted. aRow must be
        // below the old length.
        int newLength = data.length + aNumberOfRowsToAdd;
        Object[][] newData = new Object[newLength][nCOLS];
        // copy to new array, the added rows after aRow stay empty
        for (int ix = 0; ix <= aRow; ix++) {
          newData[ix] = data[ix];
        }
        for (int ix = aRow + 1; ix < data.length; ix++) {
          newData[ix + aNumberOfRowsToAdd] = data[ix];
        }
        data = newData;
        fireTableRowsInserted(aRow + 1, aRow + aNumberOfRowsToAdd);
      }
      
      public void decreaseSize(int aRow, int aNumberOfRowsToRemove) {
        // Example: with 4 rows, aRow 1 and 2 rows removed, 2 rows remain; row 0 stays, old row 3
        // becomes row 1, and rows 1 to 2 are reported deleted.
        int newLength = data.length - aNumberOfRowsToRemove;
        Object[][] newData = new Object[newLength][nCOLS];
        // copy to new array, dropping the rows starting at aRow
        for (int ix = 0; ix < aRow; ix++) {
          newData[ix] = data[ix];
        }
        for (int ix = aRow; ix < data.length - aNumberOfRowsToRemove; ix++) {
          newData[ix] = data[ix + aNumberOfRowsToRemove];
        }
        data = newData;
        fireTableRowsDeleted(aRow, aRow + aNumberOfRowsToRemove - 1);
      }
      
      public void resize(int aNewTotalNumberOfRows) {
        // Listeners are told that all old rows were removed before the array is replaced, and then
        // that all new rows were inserted; the new rows hold nulls.
        int size = getRowCount();
        if (size > 0) {
          fireTableRowsDeleted(0, size - 1);
        }
        data = new Object[aNewTotalNumberOfRows][nCOLS];
        if (aNewTotalNumberOfRows > 0) {
          fireTableRowsInserted(0, aNewTotalNumberOfRows - 1);
        }
      }
          
      public String getColumnName(int col) {
          return columnNames[col];
      }
      
      public Object getValueAt(int row, int col) {
          // Columns 1 to 3 are computed from the adapter in cell 1, while column 0 returns the
          // stored status.
          DataElementTreeNodeAdapter deTNA = (DataElementTreeNodeAdapter) data[row][1];
          
          switch (col) {
          case 0:
              return data[row][col];
          case 1:
              return deTNA.getLabel();
          case 2:
              return deTNA.getElement().getMetaDataElement().getNlsName();
          case 3:
              return deTNA.getFullPathName(false);
          default:
            return "";
          }
      }
      
      /**
       * JTable uses this method to determine the default renderer/editor for
       * each cell.
       */
      public Class getColumnClass(int c) {
        // The class is taken from row 0, so it reflects the first row's values.
        return getValueAt(0, c).getClass();
      }
      
      /**
       * Keeps a pointer to the element differentiated by the row.
       */
      public void setValueAt(Object value, int row, int col) {
          // Column 0 stores status text, and column 1 accepts only tree node adapters and stores
          // them through the method below; other columns are ignored, but the update is still
          // announced.
          if (col == 0) {
              data[row][col] = value;
          } else if ((col == 1) && (value instanceof TreeNodeAdapter)) {
              setValueAt(row, (TreeNodeAdapter)value, false);
          }
          fireTableCellUpdated(row, col);
      }
    
      public void setValueAt(int row, TreeNodeAdapter aTNA, boolean setFirstColumn) {
          // Clearing the status gives a fresh row an empty string instead of null.
          if (setFirstColumn) {
            data[row][0] = "";
          }
          // Only data element adapters are stored in cell 1.
          if (aTNA instanceof DataElementTreeNodeAdapter) {
              DataElementTreeNodeAdapter deTNA = (DataElementTreeNodeAdapter) aTNA;
              data[row][1] = deTNA ;
              // activate including sync in build properties
              if (deTNA.getElement().getMetaDataElement().getName().equals("PRIMARY_ACCESS_FILE")) {
                setSyncable(true);
              }
          }
      }
      
      public Vector getSubject() {
        Vector result = new Vector();
        final int ONE = 1;
        // Collects cell 1 of every row in row order, the order that row numbers in progress events
        // refer to.
        for (int i=0; i < data.length; i++) {
          result.addElement(data[i][ONE]);
        }

        return result;
      }
      
      public void setSubject(Vector aSubject) {
        // Allocates one row per element and clears the syncable flag before scanning.
        resize(aSubject.size());
        setSyncable(false);
        
        int row = 0;
        TreeNodeAdapter element;

        // row counts the filled rows, and an element that does not allow build dependencies
        // removes one still-empty row at that position. Example: with three elements and the
        // second rejected, resize makes 3 rows, element 0 fills row 0, element 1 drops row 1
        // leaving 2 rows, and element 2 fills row 1.
        for (int ix = 0; ix < aSubject.size(); ix++) {
          element = (TreeNodeAdapter) aSubject.elementAt(ix);
          if (element.allowsBuildDependencies()) {
            setValueAt(row++, element, true);
          } else {
            decreaseSize(row, 1);
          }
        }
      }
     
      /**
       * @return true if the current subject is syncable
       */
      public boolean isSyncable() { return m_syncable; }
      /**
       * 
       * @param aSyncable if the row has a file subject this is true
       */
      private void setSyncable(boolean aSyncable) {
        m_syncable = aSyncable;
      }

      private void setColumnNames() {
          // Headings come from the owner's resources, one per display column.
          columnNames[0] = owner.m_rp.getStringResource("AD", "Count");
          columnNames[1] = owner.m_rp.getStringResource("AD", "Name");
          columnNames[2] = owner.m_rp.getStringResource("AD", "Type");
          columnNames[3] = owner.m_rp.getStringResource("AD", "Path");
      }
  }

/**
 Redirects output into the dialog's logging text area.
*/
      private static class TextAreaOutputStream extends OutputStream {

        private JTextArea m_textArea;        
        private final AnalyzeDialog owner;

        /**
         * The text area is the one wrapped by the dialog's log scroll pane.
         */
        TextAreaOutputStream(AnalyzeDialog aOwner, JTextArea aTextArea) {
          owner = aOwner;
          m_textArea = aTextArea;        
        }
        
        /**
         * Closing and flushing do nothing, since each write appends at once.
         */
        public void close() throws IOException {
        }

        public void flush() throws IOException {
        }

        public void write(byte[] b) throws IOException {
          // Bytes are decoded with the platform default charset.
          m_textArea.append(new String(b));
          scrollToEnd();
        }

        public void write(byte[] b, int off, int len)
            throws IOException {
          m_textArea.append(new String(b, off, len));
          scrollToEnd();
        }

        public void write(int b) throws IOException {
          byte[] bytes = new byte[1];
          bytes[0] = (byte) b;
          // A single byte is decoded on its own.
          m_textArea.append(new String(bytes));
          scrollToEnd();
        }

        private void scrollToEnd() {
          // Placing an empty selection at the end of the document moves the caret after the newest
          // text.
          int length = m_textArea.getDocument().getLength();
          m_textArea.select(length, length);
        }
      }

      
}
