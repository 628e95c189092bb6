package com.evneren.eportal.client.admin.util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A little status window that displays the type of action processing and an image.
 */
public class StatusScreen extends JDialog{


	private JPanel m_splashPanel;
	
	private JLabel m_imageLabel;
	private ImageIcon m_image;
	
	private JLabel m_message;
	
	private JLabel m_title;
	
	/**
	 * Extra height added to the image height to make room for the title and message text.
	 */
	private final int TOTAL_TEXT_HEIGHT = 20;
	
	/**
	 *sets the image to the GUI
	 */
	public void setImage(ImageIcon image) {
	 	m_image = image;
		if (m_imageLabel != null)
			m_imageLabel.setIcon(image);
		else {
			m_imageLabel = new JLabel(image);
			m_splashPanel.add(m_imageLabel, BorderLayout.CENTER);
			m_splashPanel.validate();
		}
		repaintStatusScreen();
	}
	
	/**
	 * sets the message of a status screen
	 * @param message the message to be displayed
	 */
	public void setMessage(String message) {
		if (m_message != null)
			m_message.setText(message);
		else {
			m_message = new JLabel(message);
			m_message.setHorizontalAlignment(JLabel.CENTER);
			m_splashPanel.add(m_message, BorderLayout.SOUTH);
			m_splashPanel.validate();
		}
		repaintStatusScreen();
		
	}
	
	/**
	 * sets the title of a status screen
	 * @param title the title
	 */
	public void setTitle(String title) {
		if (m_title != null)
			m_title.setText(title);
		else {
			m_title = new JLabel(title);
			m_title.setHorizontalAlignment(JLabel.CENTER);
			m_splashPanel.add(m_title, BorderLayout.NORTH);
			m_splashPanel.validate();
		}
		repaintStatusScreen();
	}
	
	/**
	 * display the message that is currently set in the status screen
	 * @return the status message
	 */
	public String getMessage() {
		// null only when no message label was ever created.
		String retval = null;
		if (m_message != null)
			retval = m_message.getText();
		return retval;
	}
	
	/**
	 * get the title that is set in the status screen
	 * @return the title
	 */
	public String getTitle() {
		String retval = null;
		if (m_title != null)
			retval = m_title.getText();
		return retval;
	}
	
	/**
	 * repaints the entire status screen, used when a new image/title/message is added
	 */
	public void repaintStatusScreen() {
		// Every setter ends up here, so changing the image, title or message also makes the dialog
		// visible. paintImmediately repaints the panel synchronously instead of waiting for a
		// queued repaint.
		setVisible(true);
	 	m_splashPanel.paintImmediately(0, 0, getWindowSize().width, getWindowSize().height);
	}
	
	/**
	 * method to get the GUI window size
	 * @return a dimension containing the window size
	 */
	private Dimension getWindowSize() {
	 	return getSize();
	}
	
	/**
	 * constructor
	 * @param title string title
	 * @param message string message
	 * @param image image to display 
	 */
	public StatusScreen(String title, String message, ImageIcon image){
		m_splashPanel = new JPanel();
		m_splashPanel.setLayout(new BorderLayout());

		// A null title, message or image leaves that BorderLayout region empty.
		if (title != null) { 
			m_title = new JLabel(title);
			m_title.setHorizontalAlignment(JLabel.CENTER);
			m_splashPanel.add(m_title,BorderLayout.NORTH);
		}
		
		if (message != null) { 
			m_message = new JLabel(message);
			m_message.setHorizontalAlignment(JLabel.CENTER);
			m_splashPanel.add(m_message,BorderLayout.SOUTH);
		}
		
		if (image != null) {
		 	m_image = image;
			m_imageLabel = new JLabel(image);
			m_splashPanel.add(m_imageLabel, BorderLayout.CENTER);
		}
		this.getContentPane().add(m_splashPanel);
		
		// Without an image the window is 200x200.
		int imageHeight=200;
		int imageWidth =200;
		
		if (m_image != null) {
		 	// A 300x100 image gives a 300x120 window; the width follows the image only.
		 	imageHeight = m_image.getIconHeight() + TOTAL_TEXT_HEIGHT;
		 	imageWidth  = m_image.getIconWidth();
		}	 
	 	
	 	this.setSize(imageWidth,imageHeight);
		// On a 1280x1024 screen a 300x120 window is placed at (490, 452).
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// center the window on the screen
		int x = (screen.width - imageWidth) / 2;
		int y = (screen.height - imageHeight) / 2;
		this.setLocation(x, y);		
	}
}
