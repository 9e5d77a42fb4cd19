/*
 * Shows a dialog with an option-pane icon from the look and feel, a read-only wrapped text area
 * and an Ok button that disposes the dialog. The text is either a caller's description or an
 * exception written out as its class name, message and one stack frame per line. Both constructors
 * store their inputs in fields before calling initComponents, which builds the widgets from those
 * fields. The configure methods and setters then update both the fields and the live widgets, so
 * they depend on initComponents having run.
 */
package de.galrezo.utils;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class ErrorBox extends JDialog {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Keys into UIManager's defaults; the constructors and setIconPic look up the icon by one of
	 * them.
	 */
	public static final String errorIcon = "OptionPane.errorIcon";
	public static final String informationIcon = "OptionPane.informationIcon";
	public static final String warningIcon = "OptionPane.warningIcon";
	public static final String questionIcon = "OptionPane.questionIcon";
	
	/**
	 * Ends the message line and each stack frame line.
	 */
	final static String lineSeperator = System.getProperty("line.separator");
	
	Frame parent;
	String icons;
	String title;
	String description;
	boolean modal;
	Exception exception;
	Icon iconPic;
	
	// Variables declaration - do not modify                     
	private JButton jButton_Ok;
	private JLabel jLabel_errorIcon;
	private JScrollPane jScrollPane_msgField;
	private JTextArea jTextArea_msgField;
	// End of variables declaration  
	
	/** Creates a dialog showing the given exception with its stack trace. */
	public ErrorBox(Frame parent, String title, Exception ex, boolean modal) {
		super(parent, modal);
		this.parent = parent;
		icons = errorIcon;
		this.title = title;
		// Converted before initComponents because the text area is created from description.
		description = ExceptionToString(ex);
		this.modal = modal;
		exception = ex;
		iconPic = UIManager.getIcon(errorIcon);
		initComponents();
		// Sizes the label to the icon found under the key; the key must name an icon known to the
		// current look and feel.
		jLabel_errorIcon.setSize(iconPic.getIconWidth(), iconPic.getIconHeight());
	}
	
	/**
	 * icon is a UIManager key, such as one of the constants above; description is shown as given.
	 */
	public ErrorBox(Frame parent, String icon, String title, String description, boolean modal) {
		super(parent, modal);
		this.parent = parent;
		icons = icon;
		this.title = title;
		this.description = description;
		this.modal = modal;
		exception = null;
		iconPic = UIManager.getIcon(icon);
		initComponents();
		jLabel_errorIcon.setSize(iconPic.getIconWidth(), iconPic.getIconHeight());
	}

	/**
	 * Produces the class name, ": ", the message, then one frame per line; a null message appears
	 * as the text null.
	 */
	private String ExceptionToString(Exception ex) {
		StringBuilder buff = new StringBuilder();
		buff.append(ex.getClass().getName());
		buff.append(": ");
		buff.append(ex.getMessage());
		buff.append(lineSeperator);
		for (StackTraceElement s : ex.getStackTrace()) {
			buff.append(s.toString());
			buff.append(lineSeperator);
		}
		return buff.toString();
	}
	
	/**
	 * Reuses an open dialog: title, text, icon and modality all change together.
	 */
	public void configure(String icon, String title, String description, boolean modal) {
		setTitle(title);
		setDescription(description);
		setIconPic(icon);
		setModal(modal);
	}
	
	public void configure(String title, Exception ex, boolean modal) {
		setTitle(title);
		setDescription(ex);
		setIconPic(errorIcon);
		setModal(modal);
	}
	
	public void setIconPic(String icon) {
		iconPic = UIManager.getIcon(icon);
		jLabel_errorIcon.setIcon(iconPic);
		jLabel_errorIcon.setSize(iconPic.getIconWidth(), iconPic.getIconHeight());
	}

	/**
	 * Clears the stored exception so it does not outlive the text that came from it.
	 */
	public void setDescription(String description) {
		exception = null;
		this.description = description;
		jTextArea_msgField.setText(description);
	}
	
	public void setDescription(Exception ex) {
		exception = ex;
		description = ExceptionToString(ex);
		jTextArea_msgField.setText(description);
	}
	
	/**
	 * Keeps the title field in step with the window title; initComponents also calls this.
	 */
	public void setTitle(String title) {
		super.setTitle(title);
		this.title = title;
	}
		
	/**
	 * Keeps the modal field in step with the dialog's own modality.
	 */
	public void setModal(boolean modal) {
		super.setModal(modal);
		this.modal = modal;
	}
	
	
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jScrollPane_msgField = new JScrollPane();
        // Created with the description the constructor has already stored.
        jTextArea_msgField = new JTextArea(description);
        jLabel_errorIcon = new JLabel(iconPic);
        jButton_Ok = new JButton();

        //======== this ========
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(title);

        //======== jScrollPane_msgField ========
        {
            // Together with line wrapping below, long lines wrap instead of scrolling sideways.
            jScrollPane_msgField.setHorizontalScrollBar(null);

            //---- jTextArea_msgField ----
            jTextArea_msgField.setEditable(false);
            jTextArea_msgField.setColumns(20);
            jTextArea_msgField.setLineWrap(true);
            jTextArea_msgField.setRows(5);
            jScrollPane_msgField.setViewportView(jTextArea_msgField);
        }

        //---- jButton_Ok ----
        jButton_Ok.setText("Ok");
        jButton_Ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton_OkActionPerformed(e);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, the icon gets a preferred width of 42 and the text area fills the rest
        // from 317, while a flexible gap pushes Ok to the trailing edge.
        layout.setHorizontalGroup(layout.createParallelGroup()
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup()
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel_errorIcon, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jScrollPane_msgField, GroupLayout.DEFAULT_SIZE, 317, Short.MAX_VALUE))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jButton_Ok)))
                .addContainerGap())
        );
        // Vertically, the icon sits at the top with a preferred height of 44, the text area grows
        // from 139, and Ok sits below after an unrelated gap.
        layout.setVerticalGroup(layout.createParallelGroup()
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup()
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel_errorIcon, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(jScrollPane_msgField, GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jButton_Ok)
                .addContainerGap())
        );
        // Sizes the dialog to the preferred sizes from the layout.
        pack();
    }//GEN-END:initComponents

    private void jButton_OkActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton_OkActionPerformed
        // Releases the dialog; DISPOSE_ON_CLOSE makes the window's close button do the same.
        dispose();
    }//GEN-LAST:event_jButton_OkActionPerformed
	
    
    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) {
        // Demo entry point that shows the dialog for an exception.
        try {
			// If this fails, the trace is printed and the default look and feel stays.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (ClassNotFoundException | InstantiationException | IllegalAccessException
				| UnsupportedLookAndFeelException e1) {
			e1.printStackTrace();
		}
        // The dialog is built on the event dispatch thread, as Swing requires.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                try {
                    File test = null;
                    // Calling a method on null throws a NullPointerException, which the catch then
                    // displays.
                    test.canRead();
                } catch (Exception e) {
                	ErrorBox dialog = new ErrorBox(new JFrame(), "ExceptionWindow", e, true);
    		        dialog.setVisible(true);
                }
            }
        });
    }
}
