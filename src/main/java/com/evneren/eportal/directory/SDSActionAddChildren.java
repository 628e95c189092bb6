/*
 * Folder-only write action on bit 1024 (0x400), whose masks decide which other actions' denials or
 * grants carry over to it.
 */
package com.evneren.eportal.directory;

public class SDSActionAddChildren extends SDSAbstractAction
{
    public int getActionBit()
    {
        return 1024;
    }

    public boolean isDenyImpliedByDenialsOnItself(int denialBits)
    {
        // 0x663 is this bit plus WriteChildren, AllWrite, ReadChildren, AllRead and All, so
        // denying reading within the folder also blocks adding to it.
        return (denialBits & 0x663) != 0;
    }

    public boolean isGrantImpliedByGrantsOnItself(int grantBits)
    {
        return (grantBits & 0x641) != 0;
    }

    public boolean isFolderAction()
    {
        return true;
    }

    public boolean isItemAction()
    {
        return false;
    }

    public boolean isWriteType()
    {
        return true;
    }

    public boolean isReadType()
    {
        return false;
    }

    public String getDisplayName()
    {
        return "Adding to this folder";
    }
}
