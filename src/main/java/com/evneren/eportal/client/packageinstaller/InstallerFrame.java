package com.evneren.eportal.client.packageinstaller;

import com.evneren.eportal.client.admin.ui.authentication.AuthenticationPanel;
import com.evneren.eportal.client.admin.ui.authentication.UserAuthenticationListener;
import com.evneren.eportal.packageinstaller.ExitMethod;
import com.evneren.eportal.packageinstaller.InstallerModel;
import com.evneren.eportal.user.dm.UserServiceConstants;
import com.evneren.util.Utility;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Installer Frame
 * Purpose: This class displays the InstallerFrame.  The main responsibility of the verification
 * of the Admin it now the primary responsibility set for this class.
 */
public class InstallerFrame extends JFrame implements ChangeListener
{


	/**
	 * Static Main Method.  This method starts up the Package installer Applications.
	 */
	public static void main(String args[])
	{
	  // Startup is delegated to PackageInstaller, which is expected to build this frame.
	  com.evneren.eportal.packageinstaller.PackageInstaller.main(args);
	}
	/**Write Text
	 * Purpose: does nothing; the text is discarded.
	 * @param text the text that is passed in
	 */
	public void writeText (String text) {}
	/**
	 * Get Exit Method
	 * Getter Method for the ExitMehtod property
	 * @return The ExitMethod set for the installer
	 */
	public ExitMethod getExitMethod(){return m_exit;}
	/**
	 * Actor Is Priveledged
	 * Test the Actor object sent to see if its user gets a VERY special method call
	 * @param sessionActor the actor object that is being tested
	 * @return True if the user of the actor is the System user or the actor has
	 * the Admin role, false otherwise
	 */
  final public boolean actorIsPriveledged(
	  com.evneren.eportal.user.Actor sessionActor)
  {
    boolean result = false;
    // Privileged means either the same system unique reference as the System user or a role equal
    // to the Admin actor's role. Both compare with equals, not identity.
    if (UserServiceConstants.getSystemActor().getUser().getSystemUniqueRef()
        .equals(sessionActor.getUser().getSystemUniqueRef()) ||
        UserServiceConstants.getAdminActor().getRole().equals(
	    sessionActor.getRole()))
    {
      result = true;
    }
    return result;
  }
	/**
	 * State Changed
	 * Purpose: Handles the state change.
	 * @param event the event that happened.  This method checks the 
	 * event sources and handles them apporpriately.
	 */
	public void stateChanged(ChangeEvent event)
	{
    // Sources are matched by identity against this frame's own buttons; events from any other
    // source are ignored.
    if(event.getSource() == previousButton)
    {
      m_theModel.decrementStepCounter();
    }
    else if(event.getSource() == nextButton)
    {
      m_theModel.incrimentStepCounter();
    }
	}
	public void authenticationFalure()
	{
    new JOptionPane();
    JOptionPane.showMessageDialog(
	     this,
         "Admin rights are required to install the Package into the server. Please log in with an Admin account.",
         "Admin Login Failed.",
         JOptionPane.WARNING_MESSAGE);
	}
	/**
	 * Only valid after authenticationSetup. Clearing the field lets the next setup build a fresh
	 * login window.
	 */
	public void authenticationCleanup()
	{
		m_authFrame.setVisible(false);
		m_authFrame.dispose();
		m_authFrame = null;
	}
	public void authenticationSetup(UserAuthenticationListener listener)
	{
    AuthenticationPanel authPanel = new AuthenticationPanel();
    authPanel.addUserAuthenticationListener(listener);
        
    m_authFrame = new JFrame("Admin Log In");
    m_authFrame.getContentPane().add(authPanel);
    // Closing the window does nothing, so the login window stays up until authenticationCleanup
    // hides and disposes it.
    m_authFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    m_authFrame.pack();
    m_authFrame.setResizable(false);
    // Centering comes after pack so the window's final size is used.
    Utility.centerWindowOnScreen(m_authFrame);        
		m_authFrame.setVisible(true);
	}
	/**
	 * Constructor
	 * @param exit the exit method that is to be used as the other half of the
	 * MVC model.
	 */
	public InstallerFrame(ExitMethod exit, InstallerModel theModel)
	{
		super();
		m_exit = exit;
		m_theModel = theModel;
		// Closing the main frame ends the whole application.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	
		JPanel mainPanel = new JPanel();
    		setContentPane(mainPanel);
		mainPanel.setMinimumSize(new Dimension(1000,1));
		m_theModel.getCurrentStep();
		setTitle("Package Installer" + " - " + m_theModel.getTitle());
		mainPanel.setLayout(new BoxLayout(mainPanel,BoxLayout.X_AXIS));
		

		//Generate the UI objects
		JPanel westPanel = new JPanel();
		westPanel.setPreferredSize(new Dimension(50,0));
		westPanel.setLayout(new BorderLayout());
		descriptionPanel = new StepDescriptionPanel(m_theModel);
		descriptionPanel.setPreferredSize(new Dimension(100,100));
		instructionPanel = new StepInstructionPanel(m_theModel);
		westPanel.add(descriptionPanel,BorderLayout.NORTH);
		westPanel.add(instructionPanel,BorderLayout.CENTER);
		// These settings fix the west column at WEST_PANEL_WIDTH (200). They replace the 50-pixel
		// preferred width set above, and the X-axis BoxLayout gives any extra width to the east
		// panel.
		westPanel.setMinimumSize(new Dimension(WEST_PANEL_WIDTH,1));
		westPanel.setMaximumSize(new Dimension(WEST_PANEL_WIDTH,1000));
		westPanel.setPreferredSize(new Dimension(WEST_PANEL_WIDTH,0));
		//Add the various components
		mainPanel.add(westPanel);
		
		JPanel eastPanel = new JPanel();
		eastPanel.setLayout(new BorderLayout());
		// One ButtonMaster is shared by the step action panel and both navigation buttons.
		ButtonMaster buttonMaster = new ButtonMaster(m_theModel,this);
		stepActionPanel = new StepActionPanel(m_theModel,buttonMaster);
		eastPanel.add(stepActionPanel,BorderLayout.CENTER);
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel,BoxLayout.X_AXIS));
		// Each button registers itself with the model when it is constructed.
		previousButton = new PreviousSPButton(m_theModel);
		nextButton = new NextSPButton(m_theModel);
		// Glue before, between and after the buttons centers them and spreads spare width evenly.
		buttonPanel.add(Box.createGlue());
		buttonPanel.add(previousButton);
		buttonPanel.add(Box.createGlue());
		buttonPanel.add(nextButton);
		buttonPanel.add(Box.createGlue());
		//Add the button panel.
		eastPanel.add(buttonPanel,BorderLayout.SOUTH);
		mainPanel.add(eastPanel);
		//Hook up the button listeners.
		previousButton.addActionListener(buttonMaster);
		nextButton.addActionListener(buttonMaster);
		//Center the window.
    Utility.centerWindowOnScreen(this);
		// The starting size is 600 by 400, of which the west column takes 200.
		setSize(600,400);
		// The constructor leaves the frame visible, so callers get a window already on screen.
		show();
	}
	
	
	private InstallerModel m_theModel;
	private ExitMethod m_exit;

	private boolean m_loadPackage;
	
	private String m_defaultsFile;
	private String m_packageFileLoc;


  private com.evneren.eportal.session.AuthenticationToken m_token;
  private com.evneren.eportal.session.SessionService m_sessionService;

	private JFrame m_authFrame;
	
	//UI Objects!!
	private NextSPButton nextButton;
	private PreviousSPButton previousButton;
	private StepDescriptionPanel descriptionPanel;
	private StepInstructionPanel instructionPanel;
	private StepActionPanel stepActionPanel;
	//CONSTANTS
	private static final int WEST_PANEL_WIDTH = 200;
}
