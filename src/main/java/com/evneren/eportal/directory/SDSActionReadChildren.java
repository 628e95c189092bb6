package com.evneren.eportal.directory;

public class SDSActionReadChildren extends SDSAbstractAction
{
    public int getActionBit()
    {
        return 32;
    }

    public boolean isDenyImpliedByDenialsOnItself(int denialBits)
    {
        // 0x23 is this bit plus AllRead and All.
        return (denialBits & 0x23) != 0;
    }

    /**
     * If you have been granted everything, all reading, or writing or deleting within the folder,
     * you have been granted reading of the folder, implicitly.
     */
    public boolean isGrantImpliedByGrantsOnItself(int grantBits)
    {
        // 0xa63 is DeleteChildren, WriteChildren, AllWrite, ReadChildren, AllRead and All.
        // AddChildren (1024) is not among them.
        return (grantBits & 0xa63) != 0;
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
        return false;
    }

    public String getDisplayName()
    {
        return "Reading within this folder";
    }

}
