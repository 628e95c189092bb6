package com.evneren.eportal.directory;

import com.evneren.util.Utility;

import java.io.Serializable;

/**
 * Base for the permission actions. Subclasses carry no state, so an action's identity is its class
 * alone, and its behaviour comes from its action bit and the implication masks.
 */
public abstract class SDSAbstractAction implements SDSAction, Serializable
{

    /**
     * iff o is the same object or a different instance of the same class.
     * 
     * @see SDSAction#equals
     */
    public boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }
        if (o == this)
        {
            return true;
        }
        if (o.getClass().equals(getClass()))
        {
            return true;
        }
        return false;
    }

    /**
     * Hashes by class so that it agrees with equals.
     */
    public int hashCode()
    {
        return getClass().hashCode();
    }

    public abstract int getActionBit();

    /**
     * @param actionFlags an integer that is formatted as are those returned by SDSAccess.getPermissionFlags.
     * (the bits representing all possible actions are represented by a single bit set in an integer).
     * @return iff the action is set, per this particular object.
     */
    public boolean isActionBitSetIn(int actionFlags)
    {
        // Every action bit shown is a single set bit, so this is the same as testing for nonzero.
        // Example: flags 0x41 with the bit 64 gives true.
        return (actionFlags & getActionBit()) == getActionBit();
    }

    /**
     * @return iff a denial of some set or all of the permissions represented in this bit mask
     * implies a denial of this particular action.  
     */
    public abstract boolean isDenyImpliedByDenialsOnItself(int denialBits);

    /**
     * @return iff a grant of some set or all of the permissions represented in this bit mask
     * implies a grant of this particular action.  
     */
    public abstract boolean isGrantImpliedByGrantsOnItself(int grantBits);

    /**
     * True for an action on items that does not also apply to folders.
     */
    public boolean isItemOnlyAction()
    {
        return isItemAction() && !isNodeAction();
    }

    public boolean isFolderOnlyAction()
    {
        return isFolderAction() && !isNodeAction();
    }

    public boolean isBothType()
    {
        return isReadType() && isWriteType();
    }

    public boolean isOnlyAWriteType()
    {
        return !isReadType() && isWriteType();
    }

    public boolean isOnlyAReadType()
    {
        return isReadType() && !isWriteType();
    }

    public abstract boolean isFolderAction();

    public abstract boolean isItemAction();

    public boolean isNodeAction()
    {
        return isItemAction() && isFolderAction();
    }

    public String getDisplayDescription()
    {
        return getDisplayName();
    }

    /**
     * Drops the first nine characters, the length of "SDSAction", without checking them.
     * "SDSActionCopy" gives "Copy"; a name shorter than nine characters throws
     * StringIndexOutOfBoundsException.
     */
    public String getActionName()
    {
        return Utility.getClassName(this, false).substring("SDSAction".length());
    }

}
