package com.evneren.eportal.persistence;

/**
 * Takes the database login settings for a TopLink project, with the password given already
 * encrypted.
 */
public interface ITopLinkProject {

  void setLoginParams(String url,
                      String driver,
                      String platform,
                      String user,
                      String encryptedPwd);

}
