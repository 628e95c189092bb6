/*
 * Read-type action on bit 8192 (0x2000) that applies to folders and items.
 */
package com.evneren.eportal.directory;

public class SDSActionShare extends SDSAbstractAction
{
    public int getActionBit()
    {
        return 8192;
    }

    public boolean isDenyImpliedByDenialsOnItself(int denialBits)
    {
        // 0x2003 is this bit plus AllRead (2) and All (1), and the grant test below uses the same
        // mask.
        return (denialBits & 0x2003) != 0;
    }

    public boolean isGrantImpliedByGrantsOnItself(int grantBits)
    {
        return (grantBits & 0x2003) != 0;
    }

    public boolean isWriteType()
    {
        return false;
    }

    public boolean isReadType()
    {
        return true;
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
        return "Sharing this object";
    }
}
