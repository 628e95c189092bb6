/*
 * Read-type action on bit 4096 (0x1000) that applies to folders and items, and whose denial and
 * grant follow one rule.
 */
package com.evneren.eportal.directory;

/**
 * Action indicating the granting or denial ability to copy a portal, folder, or item.
 */
public class SDSActionCopy extends SDSAbstractAction
{
    public int getActionBit()
    {
        return 4096;
    }

    public boolean isDenyImpliedByDenialsOnItself(int denialBits)
    {
        // 0x1003 is this bit plus AllRead (2) and All (1), and the grant test below uses the same
        // mask.
        return (denialBits & 0x1003) != 0;
    }

    public boolean isGrantImpliedByGrantsOnItself(int grantBits)
    {
        return (grantBits & 0x1003) != 0;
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
        return "Copying this object";
    }
}
