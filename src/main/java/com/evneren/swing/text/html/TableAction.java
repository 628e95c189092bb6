package com.evneren.swing.text.html;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

/**
 * RowSelectionListener and WidthSelectionListener write row and width straight into these fields
 * while the dialog is open.
 */
class TableAction extends AbstractAction {
	double width;
	int row;
	int col;

	public void actionPerformed(ActionEvent event) {
		System.out.println("This method has not been implemented yet");
		 
		// Zero marks a value the user never picked. Defaults are applied after the dialog closes.
		col = 0; row = 0;
		width = 0;
		
		JOptionPane jopOptionPane = new JOptionPane();
		JDialog jdlgParent = new JDialog();
		jdlgParent.setVisible(true);
		jdlgParent.setModal(true);
		jdlgParent.getContentPane().add(jopOptionPane);
		jdlgParent.dispose();
		
		JPanel tablePanel = new JPanel();
		Integer[] intValues = new Integer[20];
		for (int i = 1; i<=20; i++) {
			intValues[i-1] = new Integer(i);
		}
		JLabel colLabel = new JLabel("Number of Columns: ");
		colLabel.setForeground(java.awt.Color.black);
		JComboBox colField = new JComboBox(intValues);
		colField.setEditable(false);
		colField.setEnabled(true);
		// Selected before the listener is attached, so no event fires and the value stays 0 unless
		// the user picks one.
		colField.setSelectedIndex(1);
		Dimension d = new Dimension(70,30);
		colField.setPreferredSize(d);
		colField.addActionListener(new ColumnSelectionListener(this));
		
		JLabel rowLabel = new JLabel("Number of Rows: ");
		rowLabel.setForeground(java.awt.Color.black);
		JComboBox rowField = new JComboBox(intValues);
		rowField.setEditable(false);
		rowField.setEnabled(true);
		rowField.setSelectedIndex(1);
		rowField.setPreferredSize(d);
		rowField.addActionListener(new RowSelectionListener(this));
		

		Double[] widthValues = new Double[20];
		double value = 0;
		// Widths run 10.0, 20.0 and so on up to 200.0.
		for (int i = 0; i<20; i++) {
			value += 10.0;
			widthValues[i] = new Double(value);
		}
		 
		JLabel widthLabel = new JLabel("Column Width (pixels): ");
		widthLabel.setForeground(java.awt.Color.black);
		JComboBox widthField = new JComboBox(widthValues);
		widthField.setEditable(true);
		widthField.setEnabled(true);
		// Index 4 shows 50.0, which is the same width used as the fallback below.
		widthField.setSelectedIndex(4);
		widthField.setPreferredSize(d);
		widthField.addActionListener(new WidthSelectionListener(this));
		
		
		tablePanel.setLayout(new GridLayout(0,2));
		tablePanel.add(colLabel);
		tablePanel.add(colField);
		tablePanel.add(rowLabel);
		tablePanel.add(rowField);
		tablePanel.add(widthLabel);
		tablePanel.add(widthField);
		                

		int n = JOptionPane.showOptionDialog(null,
				tablePanel,
				"Table Information",
				JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				null,
				null,
				null); 
		
		// Cancel inserts nothing.
		if (n != JOptionPane.OK_OPTION) return;                

		// Set defaults if the user did not
		// specify table information
		if (col == 0) col=2;
		if (row == 0) row=2;
		if (width == 0) width=50.0;
		

		// For example, 2 rows and 2 columns at width 50.0 give two <tr> rows, each with two <td
		// width=50.0></td> cells. The double prints with its ".0".
		StringBuffer buf = new StringBuffer("<table border=1>");
		for (int i = 0; i< row; i++) {
			buf.append("<tr>");
			for (int j = 0; j<col; j++) {
				buf.append("<td width="+width+"></td>");
			}
			buf.append("</tr>");
		}
		buf.append("</table>");
		
		String s = buf.toString();
		// BODY is the parent tag and TABLE is the tag being
		// inserted.
		ActionEvent ae = new ActionEvent(editor.editor, ActionEvent.ACTION_PERFORMED, "table");
		Action act = new HTMLEditorKit.InsertHTMLTextAction("InsertTable", s, HTML.Tag.BODY, HTML.Tag.TABLE);
		act.actionPerformed(ae);		
	}

	TableAction(HTMLEditor htmlEditor) {
		super("table");
		editor = htmlEditor;
	}

	private final HTMLEditor editor;
}
