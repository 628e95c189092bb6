/*
 * Read action on bit 2 that applies to folders and items alike.
 */
package com.evneren.eportal.directory;

/**
 * Action indicating the granting or denial ability to read from a portal.
 */
public class SDSActionAllRead extends SDSAbstractAction
{
    public int getActionBit()
    {
        return 2;
    }

    public boolean isDenyImpliedByDenialsOnItself(int denialBits)
    {
        // Mask 3 covers bits 1 and 2, so only All or this action implies the denial; for example
        // 0x40 alone gives false.
        return (denialBits & 3) != 0;
    }

    public boolean isGrantImpliedByGrantsOnItself(int grantBits)
    {
        // The grant test uses the same mask as the denial test.
        return (grantBits & 3) != 0;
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
        return "All read operations";
    }

}
