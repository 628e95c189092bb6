package com.evneren.eportal.component.workflow;

import com.evneren.eportal.component.PWTChannel;

import java.util.List;

/**
 * Tasks are the guts of the workflow JP tool.
 * They describe how channels and PropertyPages should be used. 
 *	<Task name='task1'>
 *		<Channel channelObjectReference="objectReference">
 *			<SendArgument from="userName" destination="jspParamID1" />
 *			...
 *			<SendArgument from="userName" destination="jspParamID1" />
 *		</Channel>
 *		<DataDictionary name="userName">
 *		  <OutputPrompt variable='currentLoc'>What is the current location of the problem?</OutputPrompt>
 *		  <InputPrompt variable='problemLocator'>What is the locator of the problem?</InputPrompt>
 *		</DataDictionary>
 *	</Task>
 * 
 */
public interface IWFDTTask extends IWFDTFunction {

    
    /**
     * This is free-form text, separate from the HTML instructions.
     */
    public void setAdditionalInfo(String info);
    public String getAdditionalInfo();
    
    /**
     * HTML instructions describing what the task at hand entails in more detail
     * 
     * @param instructions
     */
    public void setInstructions(String instructions);
    public String getInstructions();
    
    /**
     * @param arg - the argument to remove from list of SendArguments
     */
    public void removeChannelSendArg(IWFDTArgSend arg);
    /**
     * These match the SendArgument elements inside Channel in the markup above.
     */
    public void addChannelSendArg(IWFDTArgSend arg);
    public List getChannelSendArgs();
    
    /**
     * Set the name of the channel to use (in SiteMap)
     * @param channelName - name of channel (in site map) to using 
     */
    public void setChannelReference(String channelName);
    /**
     * The reference is a channel name in the site map. setChannel holds a channel object
     * separately, so the name and the object are two fields.
     */
    public String getChannelReference();
    
	/**
	 * @param channel
	 */
	public void setChannel(PWTChannel channel);
	/**
	 * Returns the object given to setChannel. This is independent of getChannelReference.
	 */
	public PWTChannel getChannel();

}
