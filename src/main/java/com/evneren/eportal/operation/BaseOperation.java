package com.evneren.eportal.operation;

import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.directory.DirectoryService;

/**
 * This class provides the base interface used by other classes.
 */

abstract public class BaseOperation {

   /**
    * Execute the operation.
    */
   abstract public void execute(DirectoryService directoryService, UserCustomization userSvc)
   throws OperationPermissionException, OperationParameterException, OperationExecutionException;


   /**
    * Get the name of this operation.
    * <p>
    * @return the name of the operation.
    */
   abstract public String getName();

}
