/*
 * Folder-only write action on bit 2048 (0x800) that covers removing children.
 */
package com.evneren.eportal.directory;

public class SDSActionDeleteChildren extends SDSAbstractAction
{
    public int getActionBit()
    {
        return 2048;
    }

    public boolean isDenyImpliedByDenialsOnItself(int denialBits)
    {
        // 0xa63 is this bit plus WriteChildren, AllWrite, ReadChildren, AllRead and All.
        return (denialBits & 0xa63) != 0;
    }

    public boolean isGrantImpliedByGrantsOnItself(int grantBits)
    {
        // 0xa41 drops the two read bits, so granting reads never grants deleting.
        return (grantBits & 0xa41) != 0;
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
        return false;
    }

    public String getDisplayName()
    {
        return "Deleting from this folder";
    }

}
