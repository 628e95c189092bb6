package com.evneren.eportal.client.packageinstaller;

import com.evneren.eportal.packageinstaller.InstallerModel;
import com.evneren.eportal.packageinstaller.PIWriter;
import com.evneren.eportal.packageinstaller.Step;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Shows the actions of the model's current step and rebuilds them on every model change.
 */
public class StepActionPanel extends JPanel implements ChangeListener
{

	/**
	 * The action renderers reach the model and ButtonMaster through these getters after casting
	 * their parent.
	 */
	public InstallerModel getTheModel()
	{
		return m_theModel;
	}


	public ButtonMaster getButtonMaster()
	{
		return m_buttonMaster;
	}

	/**
	 * State Changed
	 * Purpose: Rerenders the panel to the current state of the model, once the state 
	 * has changed.
	 * @param event the event that called this method
	 */
	public void stateChanged(ChangeEvent event)
	{
		//Step through the model and get the curent step, clear the panel and add the necessary objects.
		PIWriter.debug("State Changed called in stepactionpanel");
		Step currentStep = m_theModel.getCurrentStep();
		String title = currentStep.getTitle();
		PIWriter.debug("Title set to: " + title);
		// The same border object is kept, and only its title is updated.
		m_panelBorder.setTitle(currentStep.getTitle());
		ActionPanelEngine engine = new ActionPanelEngine(this);
		// Clearing first keeps actions from earlier steps from piling up; the engine then adds the
		// current step's actions to this panel.
		removeAll();
		engine.addActionsToParent(currentStep.getActionList());	
		repaint();
	}

	public StepActionPanel(InstallerModel model, ButtonMaster buttonMaster)
	{
		super();
		m_theModel = model;
		m_buttonMaster = buttonMaster;
		// The constructor sets only the border title. Actions first appear on the first change
		// event.
		Step currentStep = m_theModel.getCurrentStep();
		setLayout(new BoxLayout(this,BoxLayout.Y_AXIS)); 
		//Set the Border.
		String title = currentStep.getTitle();
		PIWriter.debug("Title set to: " + title);
		
		m_panelBorder = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED),currentStep.getTitle(),TitledBorder.LEFT,TitledBorder.TOP);
		setBorder(m_panelBorder);
		m_theModel.addChangeListeners(this);

	}
	
	private InstallerModel m_theModel;
	private ButtonMaster m_buttonMaster;
	private TitledBorder m_panelBorder;
	
}
