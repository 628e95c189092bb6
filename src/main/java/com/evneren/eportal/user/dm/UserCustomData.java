package com.evneren.eportal.user.dm;

/**
 * UserCustomData is the CustomData subclass holding the customization
 * data of a User.<p>
 */
public class UserCustomData extends CustomData {

}
