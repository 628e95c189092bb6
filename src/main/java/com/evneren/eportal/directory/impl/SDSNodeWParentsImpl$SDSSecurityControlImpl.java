package com.evneren.eportal.directory.impl;

import com.evneren.eportal.directory.SDSAction;
import com.evneren.eportal.directory.SDSSecurityControl;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.ActorExpression;
import com.evneren.eportal.user.dm.UserServiceConstants;

import java.io.Serializable;
import java.util.List;

/**
 * A security control is either a grant (type 1) or a deny (type -1). It holds a bit mask of
 * actions and an actor expression. The expression is kept both as an object and as its string, and
 * only the string is serialized.
 */
public
class  SDSNodeWParentsImpl$SDSSecurityControlImpl implements Serializable, SDSSecurityControl
{
	/**
	 * @param actorExpression
	 * @param actionBits
	 */		
	public SDSNodeWParentsImpl$SDSSecurityControlImpl(SDSNodeWParentsImpl outer, String actorExpression, List actionBits)
	{
		// Defaults to a grant control.
		this(outer, actorExpression, actionBits, true );
	}
	/**
	 * @param actorExpression
	 * @param actionBits
	 */
	public SDSNodeWParentsImpl$SDSSecurityControlImpl(SDSNodeWParentsImpl outer, String actorExpression, List actionBits, boolean isGrant)
	{
		// The list of actions is converted to one bit mask before delegating.
		this(outer, actorExpression, SDSActionDefinitions.convertActionsToBits( actionBits ), isGrant );		
	}
	
	/**
	 * @param actorExpression
	 * @param actionBits
	 */
	public SDSNodeWParentsImpl$SDSSecurityControlImpl(SDSNodeWParentsImpl outer, String actorExpression, int actionBits)
	{
		this(outer, actorExpression, actionBits, true );
	}
	/**
	 * @param actorExpression
	 * @param actionBits
	 */
	public SDSNodeWParentsImpl$SDSSecurityControlImpl(SDSNodeWParentsImpl outer, String actorExpression, int actionBits, boolean isGrant)
	{
		this.outer = outer;
		m_actionBits = 0;
		m_type = -1; // make denials the default
		// Setting the type clears the action bits, so the passed bits must be assigned only after
		// this, as at the end of the constructor.
		if( isGrant )
			setAsGrantControl();
		else
			setAsDenyControl();
		setActorExpression( actorExpression );
		m_actionBits = actionBits;
	}
	
	public SDSNodeWParentsImpl$SDSSecurityControlImpl( SDSNodeWParentsImpl outer, ActorExpression actorExpression, int actionBits, boolean isGrant )
	{
		this.outer = outer;
		m_actionBits = 0;
		m_type = -1; // make denials the default
		if( isGrant )
			setAsGrantControl();
		else
			setAsDenyControl();
		setActorExpression( actorExpression );
		m_actionBits = actionBits;
	}

	/**
	 * The actor expression fields stay null until set. The getters call syncActorExpression before
	 * reading them.
	 */
	public SDSNodeWParentsImpl$SDSSecurityControlImpl( SDSNodeWParentsImpl outer )
	{
		this.outer = outer;
		m_actionBits = 0;
		m_type = -1; // make denials the default
	}
	
	int m_type;
	int m_actionBits;
	/**
	 * Transient, so this is null after deserialization; syncActorExpression rebuilds it from
	 * m_actorExpressionString.
	 */
	transient ActorExpression m_actorExpression;
	
	String m_actorExpressionString;
	
	/**
	 * Any type other than 1 or -1 yields 0.
	 */
	public int bitsImplied()
	{
		int bitsImplied = 0;
		if( isADenyControl() )
			bitsImplied = SDSActionDefinitions.bitsImpliedByExplicitDenials( getActionBits() );
		else if( isAGrantControl() )
			bitsImplied = SDSActionDefinitions.bitsImpliedByExplicitGrants( getActionBits() );
		return bitsImplied;
	}
	
	public int itemBitsImplied()
	{
		int bitsImplied = 0;
		if( isADenyControl() )
			bitsImplied = SDSActionDefinitions.itemBitsImpliedByExplicitDenials( getActionBits() );
		else if( isAGrantControl() )
			bitsImplied = SDSActionDefinitions.itemBitsImpliedByExplicitGrants( getActionBits() );
		return bitsImplied;
	}

	public int folderBitsImplied()
	{
		int bitsImplied = 0;
		if( isADenyControl() )
			bitsImplied = SDSActionDefinitions.folderBitsImpliedByExplicitDenials( getActionBits() );
		else if( isAGrantControl() )
			bitsImplied = SDSActionDefinitions.folderBitsImpliedByExplicitGrants( getActionBits() );
		return bitsImplied;
	}
	
	/**
	 * Method isActionImpliedFor.
	 * @param action
	 * @return boolean
	 */
	public boolean isActionImpliedFor( SDSAction action )
	{
		// Stays false for a control that is neither a grant nor a deny.
		boolean implied = false;
		if( isADenyControl() )
		{
			implied = action.isDenyImpliedByDenialsOnItself( m_actionBits );
		}
		else if( isAGrantControl() )
		{
			implied = action.isGrantImpliedByGrantsOnItself( m_actionBits );
		}
		return implied;
	}

	/**
	 * Method isActionBitSetFor.
	 * @param action
	 * @return boolean
	 */
	public boolean isActionBitSetFor( SDSAction action )
	{
		return action.isActionBitSetIn( m_actionBits );
	} 

	/**
	 * Method isSystemOrAdmin.
	 * @param someActor
	 * @return boolean
	 */
	private final boolean isSystemOrAdmin( Actor someActor )
	{
		boolean isSystemOrAdmin = false;

		// System user and system admin are special - they always have full
		// privileges
		if( UserServiceConstants.getSystemActor().getUser().equals(
			someActor.getUser() )
			|| UserServiceConstants.getAdminActor().getRole().equals(
				someActor.getRole() ) )
		{
			isSystemOrAdmin = true;
		}	

		return isSystemOrAdmin;
	} 

	/**
	 * Method removeAction.
	 * @param action
	 */
	public void removeAction( SDSAction action )
	{
		// Clears only this action's bit: 0b0110 with action bit 0b0010 gives 0b0100. Other bits
		// and the type are unchanged.
		m_actionBits = m_actionBits & ~action.getActionBit();
	} 

	/**
	 * Method setAction.
	 * @param action
	 */
	public void setAction( SDSAction action )
	{
		// Setting a bit that is already set leaves the mask unchanged, e.g. 0b0110 | 0b0010 =
		// 0b0110.
		m_actionBits |= action.getActionBit();
	} 
	
	public int getActionBits()
	{
		return m_actionBits;
	}

	/**
	 * Method setActorExpression.
	 * @param actorExpression
	 */
	public void setActorExpression( String actorExpression )
	{
		ActorExpression actorExpressionObject = new ActorExpression( actorExpression );
		// The stored string is the parsed expression's toString, so it may differ from the text
		// passed in.
		storeActorExpression( actorExpressionObject, actorExpressionObject.toString() );
	} 

	/**
	 * Method setActorExpression.
	 * @param actorExpressionObject
	 */
	public void setActorExpression( ActorExpression actorExpressionObject )
	{
		// A null argument becomes an empty expression, so both fields are non-null after this
		// call.
		if( actorExpressionObject == null )
		{
			// set blank one
			ActorExpression defaultExp = new ActorExpression( "" );
			storeActorExpression( defaultExp, defaultExp.toString() );
		}
		else
		{
			storeActorExpression( actorExpressionObject, actorExpressionObject.toString() );
		}
	}

	/**
	 * Method storeActorExpression.
	 * @param actorExpressionObject
	 * @param actorExpressionString
	 */
	private void storeActorExpression( ActorExpression actorExpressionObject, String actorExpressionString )
	{
		m_actorExpression = actorExpressionObject;
		m_actorExpressionString = actorExpressionString;
	} 
	
	/**
	 * Method syncActorExpression.
	 */
	private void syncActorExpression( )
	{
		// Makes the two fields consistent before any read. The object is rebuilt from the string,
		// as after deserialization, or the string is rebuilt from the object.
		if( m_actorExpression == null )
		{
			setActorExpression( new ActorExpression( m_actorExpressionString ) );
		}
		else if( m_actorExpressionString == null && m_actorExpression != null )
		{
			setActorExpression( m_actorExpression.toString() );
		}
		else if( m_actorExpressionString != null || m_actorExpression != null )
		{
			// they are both not null...is there anything we should do?
			// check for equality?
		}
		else /* both are null */
		{
			setActorExpression( "" );
		}
	} 
	
	/**
	 * Method getActorExpressionObject.
	 * @return ActorExpression
	 */
	public ActorExpression getActorExpressionObject()
	{
		syncActorExpression();
		return m_actorExpression;
	}

	/**
	 * Method getActorExpression.
	 * @return String
	 */
	public String getActorExpression()
	{
		syncActorExpression();
		return m_actorExpressionString;
	}


	/**
	 * Toggles a control between Deny and Grant
	 */
	public void toggleControlType( )
	{
		// This also clears the action bits, so a grant of some actions becomes a deny of none. Any
		// type other than -1 becomes a deny.
		if( isADenyControl() )
			setAsGrantControl();
		else
			setAsDenyControl();
	}
	
	/**
	 * Makes this a deny control and clears its action bits.
	 */
	public void setAsDenyControl( )
	{
		m_type = -1;
		m_actionBits = 0;
	}
	
	/**
	 * Makes this a grant control and clears its action bits.
	 */
	public void setAsGrantControl( )
	{
		m_type = 1;
		m_actionBits = 0;
	}
	
	public boolean isADenyControl( )
	{
		return m_type == -1;
	}
	
	public boolean isAGrantControl( )
	{
		return m_type == 1;
	}
	
	final SDSNodeWParentsImpl outer;
	
	/**
	 * @param securityControl
	 */
	public SDSNodeWParentsImpl$SDSSecurityControlImpl(SDSNodeWParentsImpl outer, SDSSecurityControl securityControl)
	{
		// Copies the other control through the string form of its expression. A control that is
		// not a grant becomes a deny.
		this(outer, securityControl.getActorExpression(), securityControl.getActionBits(), securityControl.isAGrantControl() );
	}


}
