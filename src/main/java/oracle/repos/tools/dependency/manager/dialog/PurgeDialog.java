/*
 * Keeps one policy list model, m_policies, shared by the Properties combo and the Run combo, so
 * both show the same policies and the same selection. Every button sends an action command to
 * onAction through the single m_actions listener. onAction picks the table by the suffix Branches
 * and otherwise branches on the command's name. A change of the selected policy reloads the branch
 * and configuration table models for that policy. While a purge runs, setPurging disables the
 * controls; the purger's end callback reopens an activity and enables them again on the Swing
 * event thread.
 */
package oracle.repos.tools.dependency.manager.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import oracle.repos.services.GID;
import oracle.repos.services.connection.DataElementList;
import oracle.repos.services.connection.RepositoryCursor;
import oracle.repos.services.data.DataElement;
import oracle.repos.services.jol.RepositoryCacheUser;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.cws.international.CWResourcePicker;
import oracle.repos.tools.dependency.DependencyException;
import oracle.repos.tools.dependency.manager.adapter.ActionErrAdapter;
import oracle.repos.tools.dependency.manager.adapter.DependencyPurgingErrAdapter;
import oracle.repos.tools.dependency.manager.adapter.RunnableErrAdapter;
import oracle.repos.tools.dependency.manager.framework.AppController;
import oracle.repos.tools.dependency.manager.framework.DependencyPurger;
import oracle.repos.tools.dependency.manager.model.TypeDescriber;

/**
 *	Dependency Manager Purging: the Dependency Purging Policies (Properties tab) and
 *	the purge of the dependencies a Policy does not keep (Run tab). The changes are
 *	made in an Activity that OK closes and Cancel aborts; Apply closes it before the
 *	purge, which runs in an Activity of its own.
 */
public class PurgeDialog extends JDialog {
	/**
	 * Constructor.
	 */
	public PurgeDialog(Frame aParent) throws CWException {
		// Modal, with its title taken from the PDTitle resources.
		super(aParent, s_rp.getStringResource("PDTitle", "Main"), true);
		// The activity is opened before create, which already reads the policies; close later
		// commits or aborts it, and purge closes it and reopens a new one.
		AppController.getCacheUser().openActivity();
		create();
	}

	/**
	 *	Create the Dialog.
	 */
	void create() throws CWException {
		// Each policy instance is wrapped for display and added to the shared model; the first one
		// added becomes the selection.
		DataElementList policies = AppController.getCacheUser().getInstances(
			AppController.getTypeDescriber().getDependencyPurgingPolicyMetaDataElement());
		for (int ix=0; ix<policies.size(); ix++) {
			m_policies.addElement(new ChooserModelElement(policies.elementAt(ix)));
		}

		// The models start with no policy; onPolicySelected at the end of create binds them to the
		// selection.
		m_branchModel = new BranchTableModel(null, new BranchChooserModel());
		m_configModel = new ConfigTableModel(null, new ConfigChooserModel());
		m_tblBranches = createTable(m_branchModel, "Branches");
		// Column 1 of the branch table uses NumberEditor, so typed text reaches the model as a
		// GID.
		m_tblBranches.getColumnModel().getColumn(1).setCellEditor(new NumberEditor());
		m_tblConfigs = createTable(m_configModel, "Configurations");

		// Properties: the Policies and their Tables.
		JComboBox cbPolicies = new JComboBox(m_policies);
		// The prototype of 20 X's fixes the combo's width, however long the policy names are.
		cbPolicies.setPrototypeDisplayValue(PROTOTYPE);
		// Selection changes made through the shared model, such as setSelectedItem in addPolicy,
		// also make this combo fire here.
		cbPolicies.addActionListener(
			new ActionErrAdapter() {
				@Override public void actionPerformedImpl(ActionEvent e) { onPolicySelected(); }
			}
		);
		JLabel lblPolicies = new JLabel(s_rp.getStringResource("PDTitle", "Policies"));
		lblPolicies.setDisplayedMnemonic(s_rp.getStringResource("PDMnemonic", "Policies").charAt(0));
		lblPolicies.setLabelFor(cbPolicies);

		// The two tables are stacked and get equal heights.
		JPanel tables = new JPanel(new GridLayout(2, 1));
		tables.add(createTablePanel("BranchPurgingPolicy", m_tblBranches, BRANCHES));
		tables.add(createTablePanel("ConfigurationPurgingPolicy", m_tblConfigs, CONFIGURATIONS));

		JPanel properties = new JPanel(new BorderLayout());
		// AddPolicy, EditPolicy and RemovePolicy are matched exactly in onAction, before the
		// prefix tests that serve the table buttons.
		properties.add(createRow(lblPolicies, cbPolicies, createButton("Add", "Add", "AddPolicy"),
			createButton("Edit", "Edit", "EditPolicy"), createButton("Remove", "Remove", "RemovePolicy")),
			BorderLayout.NORTH);
		properties.add(tables, BorderLayout.CENTER);

		// Run: the Policy, the Rollback Segment, Apply and the Status.
		m_cbRunPolicy = new JComboBox(m_policies);
		m_cbRunPolicy.setPrototypeDisplayValue(PROTOTYPE);
		m_cbRollback = createRollbackComboBox();
		m_btnApply = createButton("Apply", "Apply", "Apply");
		// A single space gives the label its height before any status is shown.
		m_lblStatus = new JLabel(" ");

		JPanel rows = new JPanel(new GridLayout(0, 1));
		rows.add(createRow(new JLabel(s_rp.getStringResource("PDTitle", "PurgingPolicy")), m_cbRunPolicy));
		rows.add(createRow(new JLabel(s_rp.getStringResource("PDRollbackComboBox", "Title")), m_cbRollback));
		rows.add(createRow(m_btnApply, m_lblStatus));

		JPanel run = new JPanel(new BorderLayout());
		run.add(rows, BorderLayout.NORTH);

		m_tabs = new JTabbedPane();
		m_tabs.addTab(s_rp.getStringResource("PDTab", "Properties"), properties);
		m_tabs.addTab(s_rp.getStringResource("PDTab", "Run"), run);

		// OK and Cancel have no mnemonic; their commands fall to the last branch of onAction.
		m_btnOK = createButton("OK", null, "OK");
		m_btnCancel = createButton("Cancel", null, "Cancel");
		getRootPane().setDefaultButton(m_btnOK);

		getContentPane().add(m_tabs, BorderLayout.CENTER);
		getContentPane().add(createRow(m_btnOK, m_btnCancel), BorderLayout.SOUTH);

		// Closing the window clicks Cancel, so the activity is aborted; while a purge runs Cancel
		// is disabled, the click does nothing and the window stays open.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) { m_btnCancel.doClick(); }
		});

		// Binds the tables to the first policy, or to null when there are none.
		onPolicySelected();
		pack();
		setLocationRelativeTo(getParent());
	}

	/**
	 *	Button pressed.
	 */
	void onAction(String aCommand) throws CWException {
		// Commands ending in Branches use the branch table; every other command gets the
		// configuration table, although only the table buttons use it.
		JTable table = aCommand.endsWith(BRANCHES) ? m_tblBranches : m_tblConfigs;
		BaseTableModel model = (BaseTableModel)table.getModel();

		// Take what is being typed.
		for (JTable each : new JTable[] { m_tblBranches, m_tblConfigs }) {
			if (each.isEditing()) {
				each.getCellEditor().stopCellEditing();
			}
		}

		// The exact policy commands must come before the startsWith tests, or AddPolicy would add
		// a table row.
		if (aCommand.equals("AddPolicy")) {
			String name = askPolicyName(null);
			if (name != null) {
				addPolicy(name);
			}
		} else if (aCommand.equals("EditPolicy")) {
			DataElement policy = getPolicy();
			// The input dialog starts with the current name.
			String name = askPolicyName(policy.getPropertyString(POLICY_NAME));
			if (name != null) {
				AppController.getCacheUser().setProperty(policy, POLICY_NAME, name);
				repaint();
			}
		} else if (aCommand.equals("RemovePolicy")) {
			DataElement policy = getPolicy();
			// Both table models are cleared before the policy is deleted and its entry leaves the
			// shared list.
			m_branchModel.delete();
			m_configModel.delete();
			AppController.getCacheUser().deleteElement(policy);
			m_policies.removeElement(m_policies.getSelectedItem());
		} else if (aCommand.startsWith("Add")) {
			// The call is made for its check alone: without a selected policy it raises
			// MISSING_PURGING_POLICY, so no row is added.
			getPolicy();
			int row = model.addNewElement();
			// The new row is selected so that Choose can act on it right away.
			table.setRowSelectionInterval(row, row);
		} else if (aCommand.startsWith("Remove")) {
			model.deleteSelected();
		} else if (aCommand.startsWith("Choose")) {
			int row = table.getSelectedRow();
			// Choose starts an edit on column 0 of the selected row and shows that editor's
			// chooser; with no row selected, nothing happens.
			if (row != -1 && table.editCellAt(row, 0)) {
				((ChooserEditor)table.getCellEditor()).m_chooser.setVisible(true);
			}
		} else if (aCommand.equals("Apply")) {
			onApply();
		} else {
			// Only OK commits; Cancel and any other command abort.
			close(aCommand.equals("OK"));
		}
	}

	/**
	 *	Show the Tables of the selected Policy.
	 */
	void onPolicySelected() {
		// The selection is null when the list is empty, and the models then get a null policy.
		ChooserModelElement selection = (ChooserModelElement)m_policies.getSelectedItem();
		DataElement policy = selection == null ? null : selection.getElement();

		m_branchModel.purgeTable();
		m_branchModel.setPolicy(policy);
		m_configModel.purgeTable();
		m_configModel.setPolicy(policy);
	}

	/**
	 *	Add a Policy of the Name and select it.
	 */
	void addPolicy(String aName) throws CWException {
		RepositoryCacheUser cacheUser = AppController.getCacheUser();
		DataElement policy = cacheUser.createElement(TypeDescriber.PURGING_POLICY);
		cacheUser.setProperty(policy, POLICY_NAME, aName);

		ChooserModelElement element = new ChooserModelElement(policy);
		m_policies.addElement(element);
		m_policies.setSelectedItem(element);
	}

	/**
	 *	Return the selected Policy.
	 *	@throws DependencyException MISSING_PURGING_POLICY when none is selected
	 */
	DataElement getPolicy() throws DependencyException {
		ChooserModelElement selection = (ChooserModelElement)m_policies.getSelectedItem();
		if (selection == null) {
			DependencyException.raise(this, DependencyException.MISSING_PURGING_POLICY);
		}
		return selection.getElement();
	}

	/**
	 *	Apply pressed: asks with the Policy's summary whether to purge.
	 */
	void onApply() throws CWException {
		DataElement policy = getPolicy();
		// Builds a warning with the policy name, then the branches and configurations it keeps,
		// each from its model's toString; an empty configuration table reads as the None message.
		String question =
			s_rp.getStringResource("PDMessage", "Warning") + " " + m_policies.getSelectedItem() + "?\n" +
			s_rp.getStringResource("PDMessage", "BranchKeep") + "\n" + m_branchModel + "\n" +
			s_rp.getStringResource("PDMessage", "ConfigKeep") + "\n" + m_configModel;

		if (JOptionPane.showConfirmDialog(this, question, getTitle(), JOptionPane.YES_NO_OPTION)
				== JOptionPane.YES_OPTION) {
			// Index 0 is the NoSelection entry and maps to null; index 2 passes the second segment
			// name returned by the query.
			purge(policy, m_cbRollback.getSelectedIndex() > 0 ? (String)m_cbRollback.getSelectedItem() : null);
		}
	}

	/**
	 *	Save the Policies and purge with the Policy; the Status follows the purge.
	 */
	void purge(DataElement aPolicy, String aRollbackSegment) throws CWException {
		// Closing the activity first commits the pending policy edits; no activity is open until
		// the end callback reopens one.
		AppController.getCacheUser().closeActivity();
		setPurging(true);
		m_lblStatus.setText(s_rp.getStringResource("PDStatus", "Purging"));

		DependencyPurger.purge(aPolicy, aRollbackSegment,
			new DependencyPurgingErrAdapter() {
				public void purgingEndImpl(final int aCount) {
					// invokeLater moves the reopening and the control updates onto the Swing event
					// thread.
					SwingUtilities.invokeLater(
						new RunnableErrAdapter() {
							public void runImpl() throws Throwable {
								AppController.getCacheUser().openActivity();
								setPurging(false);
								// A negative count means the purge failed; zero or more means it
								// completed.
								m_lblStatus.setText(s_rp.getStringResource("PDStatus",
									aCount < 0 ? "PurgingFailed" : "PurgingComplete"));
							}
						}
					);
				}
			}
		);
	}

	/**
	 *	While purging, the Properties, the Policy, Apply, OK and Cancel are disabled.
	 */
	void setPurging(boolean anIsPurging) {
		// Tab 0 is Properties; the Run tab stays usable so the status can be seen.
		m_tabs.setEnabledAt(0, !anIsPurging);
		m_cbRunPolicy.setEnabled(!anIsPurging);
		m_btnApply.setEnabled(!anIsPurging);
		m_btnOK.setEnabled(!anIsPurging);
		m_btnCancel.setEnabled(!anIsPurging);
	}

	/**
	 *	OK saves the changes, Cancel drops them.
	 */
	void close(boolean anIsOK) throws CWException {
		if (anIsOK) {
			AppController.getCacheUser().closeActivity();
		} else {
			AppController.getCacheUser().abortActivity();
		}
		dispose();
	}

	/**
	 *	Ask for a Policy Name; null when none is given.
	 */
	String askPolicyName(String aName) throws CWException {
		String label = AppController.getTypeDescriber().getDependencyPurgingPolicyMetaDataElement()
			.getPropertyDefinition(POLICY_NAME).getNlsName();
		Object name = JOptionPane.showInputDialog(this, label, s_rp.getStringResource("PDTitle", "PurgingPolicy"),
			JOptionPane.QUESTION_MESSAGE, null, null, aName);

		// Cancel gives null and blank input gives null; otherwise the name is trimmed, so "
		// Weekly " becomes "Weekly".
		return name == null || name.toString().trim().length() == 0 ? null : name.toString().trim();
	}

	//--- Components.

	JButton createButton(String aKey, String aMnemonic, String aCommand) {
		JButton button = new JButton(s_rp.getStringResource("PDButton", aKey));
		if (aMnemonic != null) {
			// The mnemonic is the first character of the PDMnemonic entry.
			button.setMnemonic(s_rp.getStringResource("PDMnemonic", aMnemonic).charAt(0));
		}
		button.setActionCommand(aCommand);
		// All buttons share m_actions, which hands their command to onAction.
		button.addActionListener(m_actions);
		return button;
	}

	JPanel createRow(Component... someComponents) {
		// Components are placed left to right, aligned left.
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
		for (Component each : someComponents) {
			row.add(each);
		}
		return row;
	}

	/**
	 *	A Policy Table: its first Column is chosen with the Chooser of the Model.
	 */
	JTable createTable(BaseTableModel aModel, String aChooserTitle) {
		JTable table = new JTable(aModel);
		aModel.setView(table);
		aModel.setEditEnabled(true);
		// 420 by 90 pixels is the visible area before the scroll pane scrolls.
		table.setPreferredScrollableViewportSize(new Dimension(420, 90));

		Chooser chooser = new Chooser(this, s_rp.getStringResource("PDTitle", aChooserTitle),
			(DefaultListModel)aModel.getChooserModel());
		// Column 0 is edited through the chooser, not by typing.
		table.getColumnModel().getColumn(0).setCellEditor(new ChooserEditor(chooser));
		return table;
	}

	JPanel createTablePanel(String aTitle, JTable aTable, String aName) {
		JPanel buttons = new JPanel(new GridLayout(0, 1, 5, 5));
		// Commands are built from the button name and the table name, for example AddBranches,
		// which onAction splits by prefix and suffix.
		buttons.add(createButton("Add", "Add2", "Add" + aName));
		buttons.add(createButton("Remove", "Remove2", "Remove" + aName));
		buttons.add(createButton("Choose", "Choose", "Choose" + aName));

		JPanel east = new JPanel(new BorderLayout());
		east.add(buttons, BorderLayout.NORTH);

		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBorder(BorderFactory.createTitledBorder(s_rp.getStringResource("PDTitle", aTitle)));
		panel.add(new JScrollPane(aTable), BorderLayout.CENTER);
		panel.add(east, BorderLayout.EAST);
		return panel;
	}

	JComboBox createRollbackComboBox() throws CWException {
		JComboBox combo = new JComboBox();
		combo.addItem(s_rp.getStringResource("PDRollbackComboBox", "NoSelection"));

		// Lists the rollback segment names after the NoSelection entry; the cursor is closed even
		// if the query or a fetch throws, and the exception then propagates.
		RepositoryCursor cursor = new RepositoryCursor(AppController.getCacheUser().getConnection());
		try {
			cursor.doQuery("select segment_name from dba_rollback_segs order by 1");
			while (cursor.fetch()) {
				combo.addItem(cursor.getQueryString(1));
			}
		} finally {
			cursor.close();
		}
		return combo;
	}

	/**
	 *	Number of Versions Editor: yields the typed Number as a GID.
	 */
	static class NumberEditor extends DefaultCellEditor {
		NumberEditor() {
			super(new JTextField());
		}

		public boolean stopCellEditing() {
			try {
				// Parses the typed text into a GID; when the GID constructor throws
				// NumberFormatException, for example for "abc", false keeps the cell in editing.
				m_value = new GID((String)super.getCellEditorValue());
			} catch (NumberFormatException e) {
				return false;
			}
			return super.stopCellEditing();
		}

		/**
		 * Gives the parsed GID, not the typed text.
		 */
		public Object getCellEditorValue() { return m_value; }

		GID m_value;
	}

	//--- Members.
	DefaultComboBoxModel m_policies = new DefaultComboBoxModel();
	BranchTableModel m_branchModel;
	ConfigTableModel m_configModel;

	JTable m_tblBranches;
	JTable m_tblConfigs;
	JTabbedPane m_tabs;
	JComboBox m_cbRunPolicy;
	JComboBox m_cbRollback;
	JLabel m_lblStatus;

	JButton m_btnApply;
	JButton m_btnOK;
	JButton m_btnCancel;

	/**
	 * A single listener for every button of the dialog.
	 */
	ActionErrAdapter m_actions = new ActionErrAdapter() {
		@Override public void actionPerformedImpl(ActionEvent e) throws Throwable { onAction(e.getActionCommand()); }
	};

	//--- Constants
	private static final CWResourcePicker s_rp = new CWResourcePicker(PurgeDialog.class);

	/**
	 * Loaded once when the class loads; other classes read them, for example ConfigTableModel uses
	 * s_MessageNone.
	 */
	public static String s_ButtonOK = s_rp.getStringResource("PDButton", "OK");
	public static String s_ButtonCancel = s_rp.getStringResource("PDButton", "Cancel");
	public static String s_MessageNone = s_rp.getStringResource("PDMessage", "None");
	public static String s_MessageNumberOfVersions = s_rp.getStringResource("PDMessage", "NumberOfVersions");

	private static final String POLICY_NAME = "POLICY_NAME";
	private static final String BRANCHES = "Branches";
	private static final String CONFIGURATIONS = "Configurations";
	/**
	 * Twenty characters used only to size the policy combos.
	 */
	private static final String PROTOTYPE = "XXXXXXXXXXXXXXXXXXXX";
}
