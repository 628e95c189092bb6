/*
 * Write action on bit 16384 (0x4000) for folders and items, with its own description text instead
 * of falling back to its display name.
 */
package com.evneren.eportal.directory;

public class SDSActionDelete extends SDSAbstractAction
{
    public int getActionBit()
    {
        return 16384;
    }

    public boolean isDenyImpliedByDenialsOnItself(int denialBits)
    {
        // 0x4057 adds All, AllRead, ReadNode, ReadItem and AllWrite to this bit, so denying reads
        // also blocks deleting.
        return (denialBits & 0x4057) != 0;
    }

    public boolean isGrantImpliedByGrantsOnItself(int grantBits)
    {
        // 0x4041 keeps only All, AllWrite and this bit.
        return (grantBits & 0x4041) != 0;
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

    public String getDisplayDescription()
    {
        return "The ability to delete this node";
    }

    public String getDisplayName()
    {
        return "Deleting this object";
    }

}
