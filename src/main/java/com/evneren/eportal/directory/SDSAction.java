package com.evneren.eportal.directory;

public interface SDSAction
{
	/**
	 * Each shown implementation returns a distinct single bit, so a set of actions fits in one int
	 * mask.
	 */
	public int getActionBit();

	public boolean isActionBitSetIn(int actionBits);

	/**
	 * True when denialBits holds this action's own bit or the bit of a broader action that covers
	 * it. Grants are checked the same way with their own mask.
	 */
	public boolean isDenyImpliedByDenialsOnItself(int denialBits);

	public boolean isGrantImpliedByGrantsOnItself(int grantBits);

	public boolean isItemOnlyAction();
	public boolean isFolderOnlyAction();
	
	/**
		Does this action make sense as it pertains to folders?
	*/
	public boolean isFolderAction();

	/**
		Does this action make sense as it pertains to items?
	*/
	public boolean isItemAction();

	public boolean isNodeAction();

	public boolean isOnlyAWriteType();

	public boolean isOnlyAReadType();

	public boolean isBothType();

	public boolean isWriteType();
	public boolean isReadType();

  	/**
  		A flavor text described the meaning of the action but without providing the actual name of the
  		action(except of course if the name is repeated in the body of the text).  E.g. "Modifying the
  		security properties of an item".
  		
  		Note: is used to describe in GUIs what this action allows. 
  	*/
	public String getDisplayDescription();
	
  	public String getDisplayName();
  	  
	public String getActionName();
	
}
