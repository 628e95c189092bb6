package com.evneren.eportal.user.dm;

/**
 * UserInRoleCustomData is the CustomData subclass holding the customization
 * data of the combination of a Role and a User.<p>
 */
public class UserInRoleCustomData extends CustomData {

}
