/*
 * Write action on bit 128 (0x80) for folders and items.
 */
package com.evneren.eportal.directory;

public class SDSActionWriteSecurity extends SDSAbstractAction
{
    public int getActionBit()
    {
        return 128;
    }

    public boolean isDenyImpliedByDenialsOnItself(int denialBits)
    {
        // 0xcf is this bit plus AllWrite, ReadSecurity, ReadNode, AllRead and All.
        return (denialBits & 0xcf) != 0;
    }

    public boolean isGrantImpliedByGrantsOnItself(int grantBits)
    {
        // 0xc1 keeps only this bit, AllWrite and All.
        return (grantBits & 0xc1) != 0;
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
        return "Writing the security controls of this object";
    }

}
