package oracle.repos.tools.dependency.manager.dialog;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTable;

import oracle.repos.tools.dependency.manager.adapter.ActionErrAdapter;

/**
 *	ChooserEditor.
 */
class ChooserEditor extends DefaultCellEditor implements ChooserListener {
	/**
	 * Constructor.
	 */
	ChooserEditor(Chooser aChooser) {
		// The check box only satisfies the superclass constructor; the button replaces it as the
		// editor component.
		super( new JCheckBox() );
		editorComponent = getChooserEditorComponent();
		// A single click starts editing and shows the button.
		setClickCountToStart(1);

		m_chooser = aChooser;
		m_chooser.addChooserListener(this);
	}

	/**
	 *	Fire Editor Stopped - Process changes for BaseEditor.
	 */
	protected void fireEditingStopped() {
		super.fireEditingStopped();
	}

	/**
	 * Return Cell Value/ Selected Item.
	 */
	public Object getCellEditorValue() { return m_currentItem; }

	/**
	 *	Set up the button to launch the Chooser.
	 */
	public Component getTableCellEditorComponent(	JTable aTable, Object aValue, boolean anIsSelected,
													int aRow, int aColumn) {
		// Starts as the cell's own value, so a cancelled choice hands that value back unchanged.
		m_currentItem = aValue;
		setCurrentRow(aRow);
		setCurrentColumn(aColumn);
		setTable(aTable);

		// Set Button text.
		if (m_currentItem != null) {
			m_btnChooser.setText( m_currentItem.toString() );
		} else {
			m_btnChooser.setText("");
		}

		return m_btnChooser;
	}


	//--- ChooserListener
	/**
	 *	Set the User selected item - and process the Cell Editor.
	 */
	public void choiceMade(ChooserModelElement aChoice) {
		if (aChoice != null) {
			setCurrentItem(aChoice);
		}

		// Stopping editing makes the table read getCellEditorValue and pass it to the model's
		// setValueAt.
		fireEditingStopped();
	}

	/**
	 *	Stop editing when no choice was made.
	 */
	public void noChoiceMade() {
		fireEditingStopped();
	}


	/**
	 *	Internal utilty to get Custom Populated Buttom.
	 */
	private JComponent getChooserEditorComponent() {
		if (m_btnChooser != null) {
			return m_btnChooser;
		}

		m_btnChooser = new JButton();
		m_btnChooser.setMargin( new Insets(0,0,6,0) );

		m_btnChooser.addActionListener(
			new ActionErrAdapter() {
				@Override public void actionPerformedImpl(ActionEvent e) {
					// The chooser is modal, so this call returns only after a choice or a cancel.
					m_chooser.setVisible(true);
				 }
			}
		);

		return m_btnChooser;
	}

	//--- Member Settings.
	void setTable(JTable aTable) { m_table = aTable; }
	void setCurrentRow(int aRow) { m_currentRow= aRow; }
	void setCurrentColumn(int aColumn) { m_currentColumn = aColumn; }
	void setCurrentItem(Object anItem) { m_currentItem = anItem; }

	//--- Members
	Chooser m_chooser;

	private Object	m_currentItem;
	private JButton	m_btnChooser;
	private JTable	m_table;

	private int	m_currentColumn;
	private int	m_currentRow;
}
