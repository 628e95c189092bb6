/*
 * Item-only read action on bit 16 (0x10).
 */
package com.evneren.eportal.directory;

public class SDSActionReadItem extends SDSAbstractAction
{
    public int getActionBit()
    {
        return 16;
    }

    public boolean isDenyImpliedByDenialsOnItself(int denialBits)
    {
        // 0x13 is this bit plus AllRead and All.
        return (denialBits & 0x13) != 0;
    }

    public boolean isGrantImpliedByGrantsOnItself(int grantBits)
    {
        // 0x153 also adds WriteItem (256) and AllWrite (64), so being allowed to write the item
        // implies being allowed to read it.
        return (grantBits & 0x153) != 0;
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
        return false;
    }

    public boolean isItemAction()
    {
        return true;
    }

    public String getDisplayName()
    {
        return "Reading this item";
    }

}
