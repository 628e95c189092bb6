package com.evneren.eportal.client.workflow.editor.function;

import com.evneren.eportal.component.workflow.IWFDTArgReceive;
import com.evneren.eportal.component.workflow.IWFDTArgSend;
import com.evneren.eportal.component.workflow.IWFDTVariableDeclaration;

/**
 * A Default implementation of a <code>Receive</code>.
 *
 */
public class DefaultReceive implements Receive {
  /**
   * A <code>IWFDTArgSend</code> to wrap. If this Receive is not wrapping
   * a <code>IWFDTArgSend</code>, then this field will be <code>null</code>.
   */
  private IWFDTArgSend argSend;

  /**
   * A <code>IWFDTArgReceive</code> to wrap. If this Receive is not wrapping
   * a <code>IWFDTArgReceive</code>, then this field will be <code>null</code>.
   */
  private IWFDTArgReceive argReceive;

  /**
   * Creates a new <code>DefaultReceive</code> that wraps the given <code>IWFDTArgSend</code>.
   * @param argSend The <code>IWFDTArgSend</code> to wrap.
   */
  public DefaultReceive(IWFDTArgSend argSend) {
    super();

    // Rejecting null guarantees that exactly one of argSend and argReceive is set, which the other
    // methods rely on.
    if(argSend == null) {
      throw new IllegalArgumentException("IWFDTArgSend may not be null");
    }

    this.argSend = argSend;
  }

  /**
   * Creates a new <code>DefaultReceive</code> that wraps the given <code>IWFDTArgReceive</code>.
   * @param argReceive The <code>IWFDTArgReceive</code> to wrap.
   */
  public DefaultReceive(IWFDTArgReceive argReceive) {
    super();

    // Same rule: the wrapped receive is never null, so the else branches below are safe to
    // dereference.
    if(argReceive == null) {
      throw new IllegalArgumentException("IWFDTArgReceive may not be null");
    }

    this.argReceive = argReceive;
  }

  /**
   * A wrapped send takes precedence. In both cases the variable is the target, or "to",
   * declaration.
   */
  public void setVariable(IWFDTVariableDeclaration declaration) {
    if(argSend != null) {
      argSend.setToDeclaration(declaration);
    } else {
      argReceive.setToDeclaration(declaration);
    }
  }
  
  public IWFDTVariableDeclaration getVariable() {
    if(argSend != null) {
      return argSend.getToDeclaration();
    } else {
      return argReceive.getToDeclaration();
    }
  }

  /**
   * Returns whichever object this instance was built with, as an IWFDTArgSend or an
   * IWFDTArgReceive.
   */
  public Object getDelegate() {
    if(argSend != null) {
      return argSend;
    } else {
      return argReceive;
    }
  }
}
