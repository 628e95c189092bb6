/*
 * Umbrella action on bit 1 that counts as folder, item, read and write at once, so isNodeAction
 * and isBothType are true, and only its own bit implies its denial or grant.
 */
package com.evneren.eportal.directory;

public class SDSActionAll extends SDSAbstractAction
{
    public int getActionBit()
    {
        return 1;
    }

    /**
     * @see SDSAction#isDenyImpliedByDenialsOnItself
     */
    public boolean isDenyImpliedByDenialsOnItself(int denialBits)
    {
        // Any mask with bit 1 set counts; for example 0x41 gives true and 0x40 gives false.
        return (denialBits & getActionBit()) != 0;
    }

    /**
     * @see SDSAction#isGrantImpliedByGrantsOnItself
     */
    public boolean isGrantImpliedByGrantsOnItself(int grantBits)
    {
        return (grantBits & getActionBit()) != 0;
    }

    public boolean isWriteType()
    {
        return true;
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
        return "All operations";
    }

}
