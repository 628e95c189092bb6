package com.evneren.eportal.directory.impl;

import com.evneren.eportal.directory.SDSAction;
import com.evneren.eportal.directory.SDSSecurityControl;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.ActorExpression;
import com.evneren.eportal.user.dm.UserServiceConstants;

import java.io.Serializable;
import java.util.List;

/**
 * A grant or deny security control over a bit mask of actions, for the actors matched by an actor
 * expression. The expression is held as an object and as a string, and the object is not
 * serialized.
 */
public class SDSSecurityControlImpl implements Serializable, SDSSecurityControl
{
	/**
	 * @param securityControl
	 */
	public SDSSecurityControlImpl(SDSSecurityControl securityControl)
	{
		// Copy constructor that reuses the other control's expression string and bits. Anything
		// that is not a grant is copied as a deny.
		this(
				securityControl.getActorExpression(),
				securityControl.getActionBits(),
				securityControl.isAGrantControl());
	}
	/**
	 * @param actorExpression
	 * @param actionBits
	 */
	public SDSSecurityControlImpl(String actorExpression, List actionBits)
	{
		// Treated as a grant.
		this(actorExpression, actionBits, true);
	}
	/**
	 * @param actorExpression
	 * @param actionBits
	 */
	public SDSSecurityControlImpl(
		String actorExpression,
		List actionBits,
		boolean isGrant)
	{
		// The action list is folded into a single bit mask first.
		this(
			actorExpression,
			SDSActionDefinitions.convertActionsToBits(actionBits),
			isGrant);
	}

	/**
	 * @param actorExpression
	 * @param actionBits
	 */
	public SDSSecurityControlImpl(String actorExpression, int actionBits)
	{
		this(actorExpression, actionBits, true);
	}
	/**
	 * @param actorExpression
	 * @param actionBits
	 */
	public SDSSecurityControlImpl(
		String actorExpression,
		int actionBits,
		boolean isGrant)
	{
		m_actionBits = 0;
		m_type = -1; // make denials the default
		// Both setters reset m_actionBits to 0, so the passed bits are stored only after the type
		// is chosen.
		if (isGrant)
			setAsGrantControl();
		else
			setAsDenyControl();
		setActorExpression(actorExpression);
		m_actionBits = actionBits;
	}

	public SDSSecurityControlImpl(
		ActorExpression actorExpression,
		int actionBits,
		boolean isGrant)
	{
		m_actionBits = 0;
		m_type = -1; // make denials the default
		// Same order as above: type first, then bits, or the bits would be lost.
		if (isGrant)
			setAsGrantControl();
		else
			setAsDenyControl();
		setActorExpression(actorExpression);
		m_actionBits = actionBits;
	}

	int m_type;
	int m_actionBits;
	/**
	 * Transient, so after deserialization only the string survives. syncActorExpression rebuilds
	 * the object on the next getter call.
	 */
	transient ActorExpression m_actorExpression;

	String m_actorExpressionString;

	/**
	 * Creates a deny with no actions. The actor expression stays null until a setter or getter
	 * fills it.
	 */
	public SDSSecurityControlImpl()
	{
		m_type = -1; // make denials the default
	}

	public int bitsImplied()
	{
		int bitsImplied = 0;
		// A type other than 1 or -1 implies no bits.
		if (isADenyControl())
			bitsImplied =
				SDSActionDefinitions.bitsImpliedByExplicitDenials(
					getActionBits());
		else if (isAGrantControl())
			bitsImplied =
				SDSActionDefinitions.bitsImpliedByExplicitGrants(
					getActionBits());
		return bitsImplied;
	}

	public int itemBitsImplied()
	{
		int bitsImplied = 0;
		if (isADenyControl())
			bitsImplied =
				SDSActionDefinitions.itemBitsImpliedByExplicitDenials(
					getActionBits());
		else if (isAGrantControl())
			bitsImplied =
				SDSActionDefinitions.itemBitsImpliedByExplicitGrants(
					getActionBits());
		return bitsImplied;
	}

	public int folderBitsImplied()
	{
		int bitsImplied = 0;
		if (isADenyControl())
			bitsImplied =
				SDSActionDefinitions.folderBitsImpliedByExplicitDenials(
					getActionBits());
		else if (isAGrantControl())
			bitsImplied =
				SDSActionDefinitions.folderBitsImpliedByExplicitGrants(
					getActionBits());
		return bitsImplied;
	}

	/**
	 * Method isActionImpliedFor.
	 * @param action
	 * @return boolean
	 */
	public boolean isActionImpliedFor(SDSAction action)
	{
		boolean implied = false;
		if (isADenyControl())
		{
			implied = action.isDenyImpliedByDenialsOnItself(m_actionBits);
		}
		else if (isAGrantControl())
		{
			implied = action.isGrantImpliedByGrantsOnItself(m_actionBits);
		}
		return implied;
	}

	/**
	 * Method isActionBitSetFor.
	 * @param action
	 * @return boolean
	 */
	public boolean isActionBitSetFor(SDSAction action)
	{
		return action.isActionBitSetIn(m_actionBits);
	}

	/**
	 * Method isSystemOrAdmin.
	 * @param someActor
	 * @return boolean
	 */
	private final boolean isSystemOrAdmin(Actor someActor)
	{
		boolean isSystemOrAdmin = false;

		// System user and system admin are special - they always have full
		// privileges
		if (UserServiceConstants
			.getSystemActor()
			.getUser()
			.equals(someActor.getUser())
			|| UserServiceConstants
				.getAdminActor()
				.getRole()
				.equals(someActor.getRole()))
		{
			isSystemOrAdmin = true;
		}

		return isSystemOrAdmin;
	}

	/**
	 * Method removeAction.
	 * @param action
	 */
	public void removeAction(SDSAction action)
	{
		// Clears one bit, e.g. 0b1010 with action bit 0b1000 leaves 0b0010.
		m_actionBits = m_actionBits & ~action.getActionBit();
	}

	/**
	 * Method setAction.
	 * @param action
	 */
	public void setAction(SDSAction action)
	{
		// Setting a bit that is already set changes nothing.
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
	public void setActorExpression(String actorExpression)
	{
		ActorExpression actorExpressionObject =
			new ActorExpression(actorExpression);
		// Stores the expression's own toString rather than the argument text, keeping the two
		// fields in step.
		storeActorExpression(
			actorExpressionObject,
			actorExpressionObject.toString());
	}

	/**
	 * Method setActorExpression.
	 * @param actorExpressionObject
	 */
	public void setActorExpression(ActorExpression actorExpressionObject)
	{
		// A null expression is replaced by an empty one, so neither field is null afterwards.
		if (actorExpressionObject == null)
		{
			// set blank one
			ActorExpression defaultExp = new ActorExpression("");
			storeActorExpression(defaultExp, defaultExp.toString());
		}
		else
		{
			storeActorExpression(
				actorExpressionObject,
				actorExpressionObject.toString());
		}
	}

	/**
	 * Method storeActorExpression.
	 * @param actorExpressionObject
	 * @param actorExpressionString
	 */
	private void storeActorExpression(
		ActorExpression actorExpressionObject,
		String actorExpressionString)
	{
		m_actorExpression = actorExpressionObject;
		m_actorExpressionString = actorExpressionString;
	}

	/**
	 * Method syncActorExpression.
	 */
	private void syncActorExpression()
	{
		// Called by both getters to fill whichever field is missing from the other.
		if (m_actorExpression == null)
		{
			setActorExpression(new ActorExpression(m_actorExpressionString));
		}
		else if (
			m_actorExpressionString == null && m_actorExpression != null)
		{
			setActorExpression(m_actorExpression.toString());
		}
		else if (
			m_actorExpressionString != null || m_actorExpression != null)
		{
			// they are both not null...is there anything we should do?
			// check for equality?
		}
		else
		/* both are null */
		{
			setActorExpression("");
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
	public void toggleControlType()
	{
		// Switching the type drops all action bits. Any type other than -1 turns into a deny.
		if (isADenyControl())
			setAsGrantControl();
		else
			setAsDenyControl();
	}

	/**
	 * Makes this a deny control and clears its action bits.
	 */
	public void setAsDenyControl()
	{
		m_type = -1;
		m_actionBits = 0;
	}

	/**
	 * Makes this a grant control and clears its action bits.
	 */
	public void setAsGrantControl()
	{
		m_type = 1;
		m_actionBits = 0;
	}

	public boolean isADenyControl()
	{
		return m_type == -1;
	}

	public boolean isAGrantControl()
	{
		return m_type == 1;
	}

}
