package com.evneren.eportal.directory;

/**
 * Action indicating the granting or denial ability to add to, remove from, modify or otherwise affect
 * the data in a portal.
 */
public class SDSActionAllWrite extends SDSAbstractAction
{
    public int getActionBit()
    {
        return 64;
    }

    /**
     * 0x43 is this bit plus AllRead and All. Denying all reads denies all writes too.
     */
    public boolean isDenyImpliedByDenialsOnItself(int denialBits)
    {
        return (denialBits & 0x43) != 0;
    }

    /**
     * 0x41 is this bit plus All. A read grant never implies this action.
     */
    public boolean isGrantImpliedByGrantsOnItself(int grantBits)
    {
        return (grantBits & 0x41) != 0;
    }

    public boolean isWriteType()
    {
        return true;
    }

    public boolean isReadType()
    {
        return false;
    }

    public boolean isFolderAction()
    {
        return true;
    }

    public boolean isItemAction()
    {
        return true;
    }

    public String getDisplayName()
    {
        return "All write operations";
    }

}
