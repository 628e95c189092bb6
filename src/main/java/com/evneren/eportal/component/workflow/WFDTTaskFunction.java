package com.evneren.eportal.component.workflow;

import com.evneren.eportal.component.PWTChannel;
import com.evneren.eportal.component.ocm.IOCMField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * Task function objects are implemented as WFDTFunctions bound to a channel,
 * with instructions, additional information and the arguments sent to the
 * channel.
 */
public class WFDTTaskFunction extends WFDTFunction implements IWFDTTask {
  /**
   * Arg sends to the channel. initChannelSendArgs creates this list in every constructor.
   */
  private List m_sends;
  // Additional information section
  private String m_additionalInformation;
	// Instructions section
  private String m_instructions;
  private String m_channelReference;
  private PWTChannel m_channel;

  /**
   * Called only when the channel reference is unchanged, with m_channel already non-null. It keeps
   * the existing sends whose target variable the channel still accepts for "render" and drops the
   * rest. It then adds a fresh send for each accepted key not yet covered.
   */
  private void reconcileChannelSendArgs() {
    Collection channelArgs = m_channel.getInputsAccepted("render");
    if (channelArgs == null) {
      channelArgs = Collections.EMPTY_SET;
    }
    // Remove the send args that the channel does not accept.
    Iterator iterator = getChannelSendArgs().iterator();
    while (iterator.hasNext()) {
      IWFDTArgSend argSend = (IWFDTArgSend) iterator.next();
      boolean found=false;
      // A null send is never marked found, so it is removed below.
      if (argSend != null) {
        // now see if channel args contain the result field definition
       Iterator cIterator = channelArgs.iterator();
       while (!found && cIterator.hasNext()) {
        IOCMField field = (IOCMField) cIterator.next();
        if (field != null) {
         String key = field.getKey();
         if (key != null) {
         found = (key.equals(argSend.getSendToVariable()));
         }
        }
       }
      }
      if (!found) {
       // Removing through the iterator keeps the iteration over m_sends valid while the list
       // shrinks.
       iterator.remove();
      }
    }
    // make sure that all channel args are in list of this function s
    // data dictionary arg sends
    Iterator channelArgIter = channelArgs.iterator();
    while (channelArgIter.hasNext()) {
     IOCMField field = (IOCMField) channelArgIter.next();
     if (field != null) {
      String key = field.getKey();
      if (key != null) {
       boolean found = false;
       // Now if the argument send is not in the task arg sends add it
       for (Iterator sendIter = getChannelSendArgs().iterator(); !found && sendIter.hasNext();) {
        IWFDTArgSend argSend = (IWFDTArgSend) sendIter.next();
        if (argSend != null) {
         found = key.equals(argSend.getSendToVariable());
        }
       }
       if (!found) {
        addChannelSendArg(new WFDTArgSend(key));
       }
      }
    }
  }
}

  private void loadChannelSendArgs() {
    // Every existing send is discarded, including edited ones. With a null channel the list stays
    // empty.
    m_sends.clear();
    if (m_channel != null) {
      Collection channelArgs = m_channel.getInputsAccepted("render");
      if (channelArgs != null) {
        for (Iterator iterator = channelArgs.iterator(); iterator.hasNext();) {
          IOCMField field = (IOCMField) iterator.next();
          if (field != null) {
            String key = field.getKey();
            if (key != null) {
              addChannelSendArg(new WFDTArgSend(key));
            }
          }
        }
      }
    }
  }

  private void initChannelSendArgs() {
    m_sends = new ArrayList(0);
  }

  /**
   * Set the additional information.
   *
   *  @param info info
   * @see IWFDTTask#setAdditionalInfo(String)
   */
  public void setAdditionalInfo(String info)
  {
    m_additionalInformation = info;
  }

  /**
   * Get the additional information.
   *
   *  @return m_additionalInformation
   * @see IWFDTTask#getAdditionalInfo()
   */
  public String getAdditionalInfo()
  {
    return m_additionalInformation;
  }

  /**
   * Set the instructions.
   *
   *  @param info info
   * @see IWFDTTask#setInstructions(String)
   */
  public void setInstructions(String info)
  {
    m_instructions = info;
  }

  /**
   * Get the instructions.
   *
   *  @return m_instructions
   * @see IWFDTTask#getInstructions()
   */
  public String getInstructions()
  {
    return m_instructions;
  }

  /**
  * Remove a channel send argument from the task function.
  * 
  *  @param argSend argSend
  */
  public void removeChannelSendArg(IWFDTArgSend argSend) {
    m_sends.remove(argSend);
  }

  /**
   * Add a channel send argument if it is not null and not already present.
   *
    * @param argSend argSend
   * @see IWFDTTask#addChannelSendArg(IWFDTArgSend)
   */
  public void addChannelSendArg(IWFDTArgSend argSend) {
    if (argSend != null) {
      if (!m_sends.contains(argSend)) {
        m_sends.add(argSend);
      }
    }
  }

  /**
   * Get the collection of IWFDTArgSend objects that will be sent to the
   * channel.
   *
    *  @return m_sends
   */
  public List getChannelSendArgs() {
    return m_sends;
  }

  public void setChannelReference(String channelReferenceString) {
   m_channelReference = channelReferenceString;
  }

  public String getChannelReference() {
   // A set channel's reference wins over the stored string. The string is used only while no
   // channel is set.
   if ((m_channel != null)) {
    return m_channel.getReference().toString();
   } else {
    return m_channelReference;
   }
  }

  public void setChannel(PWTChannel channel) {
    // The same reference means the channel was refreshed, so compatible sends are kept. A first
    // channel, a different channel or null rebuilds the sends from scratch.
    if ((m_channel != null) && (channel != null)
     && m_channel.getReference().equals(channel.getReference())) {
     // It was not a new channel so update it and
     // reconcile the arg sends
     m_channel = channel;
      reconcileChannelSendArgs();
    } else {
     m_channel = channel;
      loadChannelSendArgs();
    }
  }

  public PWTChannel getChannel() {
   return m_channel;
    }

  /**
   * @see com.evneren.eportal.component.workflow.IWFDTFunction#getNewInstance(
	 * IWFRTProcedure, IWFProcess, java.lang.String)
   */
  @Override
  public IWFRTFunction getNewInstance( IWFRTProcedure parentProcedure, IWFProcess process, String callName ) {
    return new WFRTFunction( this, parentProcedure, process, callName );
  }

  public WFDTTaskFunction(int oid, String name, String title, String description,
	String comment, IWFDTDataDictionary dictionary, Collection inputs,
	Collection outputs, String channelReference, Collection sends, String instructions, String additionalInformation) {
    super( oid, name, title, description, comment, dictionary, inputs, outputs );
    initChannelSendArgs();
    // Only the reference string is stored and no channel is set. The sends given here are
    // therefore kept as they are, unchecked against any channel.
    setChannelReference( channelReference );
    setInstructions( instructions );
    setAdditionalInfo( additionalInformation );
    if ( sends != null ) {
      // addAll keeps duplicates, unlike addChannelSendArg.
      m_sends.addAll( sends );
    }
  }

  public WFDTTaskFunction( PWTChannel channel ) {
    // this() creates m_sends before setChannel fills it.
    this();
    setChannel( channel );
  }

  public WFDTTaskFunction() {
    initChannelSendArgs();
  }

}
