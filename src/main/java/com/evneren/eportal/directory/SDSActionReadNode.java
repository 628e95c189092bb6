package com.evneren.eportal.directory;

/**
 * Action indicating the granting or denial ability to read the properties of a portal, folder or item.
 */
public final class SDSActionReadNode extends SDSAbstractAction
{
    public int getActionBit()
    {
        return 4;
    }

    public boolean isDenyImpliedByDenialsOnItself(int denialBits)
    {
        // 7 is this bit plus AllRead and All.
        return (denialBits & 7) != 0;
    }

    public boolean isGrantImpliedByGrantsOnItself(int grantBits)
    {
        // 0x70f7 covers most actions: Delete, Share, Copy, WriteSecurity, AllWrite, ReadChildren,
        // ReadItem, this bit, AllRead and All. ReadSecurity, WriteItem and the child write bits
        // are not among them.
        return (grantBits & 0x70f7) != 0;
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
        return "Reading properties of this object";
    }

}
