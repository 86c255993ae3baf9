/*
 * Builds the demo window around one Folien view and wires its controls to it. The text field sends
 * its full text to setMessage on every edit, the checkbox toggles red highlighting of message
 * pixels, and the button draws new random shares while keeping the message. init must run before
 * the panel is shown, since it adds all children and sets the logo and first shares.
 */
package de.almedor.medien.alg_eng.demo.vc;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class VC extends JPanel {

	protected Folien dieFolien = new Folien();
	protected JTextField messageField = new JTextField();
	protected JCheckBox visibleCheck = new JCheckBox("sichtbar", false);

	/**
	 * init fills the panel before pack, so the frame is sized from the children's preferred sizes,
	 * mostly that of Folien.
	 */
	public static void main(String argv[]) {
		VC itsme = new VC();
		itsme.init();
		itsme.setVisible(true);
		JFrame frame = new JFrame();
		frame.setContentPane(itsme);
		frame.pack();
		frame.setVisible(true);
	}
    
	public void init(){

		Box ctrlPanel = new Box(BoxLayout.X_AXIS);

        Box paperPanel = new Box(BoxLayout.Y_AXIS);
        Box messPanel = new Box(BoxLayout.X_AXIS);

		JButton newButton = new JButton("Neu erzeugen");
		newButton.addActionListener(new ActionListener() {
    			public void actionPerformed(ActionEvent ae) {
     				dieFolien.randomize();                   
	            }
		    });
        paperPanel.add(newButton);
        paperPanel.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createTitledBorder("Papier/Folie"),
			BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        messPanel.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createTitledBorder("Nachricht"),
			BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		// Caps height at the preferred value so the box layout does not stretch the field
		// vertically.
		messageField.setMaximumSize(new Dimension(1000, (int)messageField.getPreferredSize().getHeight()));
        // All three document events redraw from the whole text, so typing, deleting and attribute
        // changes all resynchronize.
        messageField.getDocument().addDocumentListener(new DocumentListener(){
                public void insertUpdate(DocumentEvent e) {
                    dieFolien.setMessage(messageField.getText());
                }
                public void removeUpdate(DocumentEvent e) {
                    dieFolien.setMessage(messageField.getText());
                }
                public void changedUpdate(DocumentEvent e) {
                    dieFolien.setMessage(messageField.getText());
                }                
            });
		visibleCheck.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				dieFolien.setMessageVisible(visibleCheck.isSelected());
			}
		});
        messPanel.add(messageField);
        messPanel.add(visibleCheck);
        ctrlPanel.add(paperPanel);
        ctrlPanel.add(messPanel);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));   
        add(Box.createHorizontalGlue());
		add(dieFolien);
		add(Box.createRigidArea(new Dimension(10,10)));
        add(ctrlPanel);
		// The logo is set before randomize, whose encodeMessage then builds the paper from the
		// still empty message, so both shares start identical.
		dieFolien.setLogo("Bauhaus   Uni Weimar");
		dieFolien.randomize();

	}     
}
