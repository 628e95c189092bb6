/*
 * Writes sample workflow definitions into the directory service: two task definitions and a
 * procedure that calls them. Each definition is built in memory through its setters and add
 * methods, then stored with setItem under a directory path. The procedure refers to the tasks only
 * by those path strings, so the tasks are stored first and the paths must match exactly.
 */
package com.evneren.eportal.dbloaders;

import com.evneren.eportal.component.workflow.WFDTArgReceive;
import com.evneren.eportal.component.workflow.WFDTArgSend;
import com.evneren.eportal.component.workflow.WFDTFunctionCall;
import com.evneren.eportal.component.workflow.WFDTLink;
import com.evneren.eportal.component.workflow.WFDTProcedure;
import com.evneren.eportal.component.workflow.WFDTPrompt;
import com.evneren.eportal.component.workflow.WFDTTaskFunction;
import com.evneren.eportal.component.workflow.WFDTVariableDeclaration;
import com.evneren.eportal.datamgr.UnsupportedTypeException;
import com.evneren.eportal.directory.DirectoryService;
import com.evneren.eportal.directory.SDSSecurityException;
import com.evneren.eportal.session.AuthenticationToken;
import com.evneren.eportal.session.SessionPackageToolkit;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserPackageToolkit;

public class WorkflowDBLoader  {
	
	AuthenticationToken m_token;
	Actor m_actor;
	
	DirectoryService m_directoryService;

	public WorkflowDBLoader( DirectoryService a_directoryService )
	{
		m_directoryService = a_directoryService;


    // The actor pairs an admin role with a user of the local domain; a role is given as a string
    // array of path parts, here with one element.
    Role role = UserPackageToolkit.makeRoleFromStringArray( new String[] { "admin" } );
		User user = UserPackageToolkit.makeUser( "local", "joe");
		m_actor = new Actor( role, user );
		m_token = SessionPackageToolkit.makeAuthenticationToken("99");
	}
	
	
	/**
	 * Master load method.
	 */
	public void load() {
		
		// One try covers every setItem. If storing the first task throws UnsupportedTypeException
		// or SDSSecurityException, the echo task and the procedure are never stored, and the
		// exception is only printed.
		try{
			
			// Create task
			WFDTTaskFunction pingTask = new WFDTTaskFunction();
			pingTask.setTitle("Ping");
			pingTask.setDescription("This tests the existence of basic communication to a specified ip host.  The ping is initiated from the portal server.");
			pingTask.addDeclaration (new WFDTVariableDeclaration("hostVar", null, true, false, null));
			pingTask.addDeclaration (new WFDTVariableDeclaration("successVar", null, false, true, null));
			// Prompts are keyed by variable name, so they must use the names declared on the two
			// lines above.
			pingTask.addInputPrompt( new WFDTPrompt( "hostVar", "What host should we ping?" ) );
			pingTask.addOutputPrompt( new WFDTPrompt( "successVar", "Did it work?" ) );
			pingTask.setChannelReference( "/system/components/ip/ping" );
			// Passes the task variable hostVar to the component at the channel reference, under
			// the same name.
			pingTask.addChannelSendArg( new WFDTArgSend( "hostVar", "hostVar" ) );
			
			m_directoryService.setItem( "/system/workflows/ip/ping.tsk", pingTask );
			
			// Create task
			WFDTTaskFunction echoTask = new WFDTTaskFunction();
			echoTask.setTitle("Echo");
			echoTask.setDescription("This hits an echo service to verify variable passing.");
			// The echo task declares no variables, prompts or channel arguments; only its title,
			// description and channel are set.
			echoTask.setChannelReference( "/system/components/test/echoService" );
			m_directoryService.setItem( "/system/workflows/test/echo.tsk", echoTask );
			
      WFDTProcedure procedure = new WFDTProcedure();
			procedure.addDeclaration (new WFDTVariableDeclaration("hostToEvaluateVar", null, true, true, null));
			procedure.addDeclaration (new WFDTVariableDeclaration("portToEvaluateVar", null, true, true, null));
			procedure.addDeclaration (new WFDTVariableDeclaration("aTestFailedVar", null, true, true, null));
			procedure.addDeclaration (new WFDTVariableDeclaration("procedureVar", null, true, true, null));
			procedure.setTitle( "Test procedure" );
			procedure.setDescription( "Sample procedure short text description.");
			WFDTFunctionCall fc1 = new WFDTFunctionCall();
			fc1.setName("step1");
			fc1.setDescription("Specialized invocation of task");
			fc1.setReceivingFunctionRef("/system/workflows/ip/ping.tsk");
			// The first name is the procedure's variable and the second is the called task's
			// variable, so the procedure's hostToEvaluateVar fills the ping task's hostVar.
			fc1.addSendArg(new WFDTArgSend("hostToEvaluateVar", "hostVar"));
			fc1.addSendArg(new WFDTArgSend("temporaryTestVALUE", "successVar", true));//this doesn't do anything in this arg; it's simply here to illustrate constants.
			// Receiving runs the other way: the task's successVar is copied back into the
			// procedure's aTestFailedVar.
			fc1.addReceiveArg(new WFDTArgReceive("successVar", "aTestFailedVar"));
			WFDTFunctionCall fc2 = new WFDTFunctionCall();
			fc2.setName("step2");
			fc2.setDescription("Specialized invocation of task");
			fc2.setReceivingFunctionRef("/system/workflows/test/echo.tsk");
			// With the flag set to true, the first string is sent into hostVar as a fixed value
			// instead of being read as a variable name.
			fc2.addSendArg(new WFDTArgSend("devhost.example", "hostVar", true));
			fc2.addSendArg(new WFDTArgSend("portToEvaluateVar", "portNumberVar"));
			// The link joins function calls by the names given to setName, so step1 and step2 must
			// match fc1 and fc2. Following the link also sets procedureVar to a fixed string.
			WFDTLink link = new WFDTLink("step1", "step2");
			link.setStatement("If successful, then goto..");
			link.addSetArgument( new WFDTArgSend( "Went to step2", "procedureVar", true ));
			procedure.addFunctionCall(fc1);  
			procedure.addFunctionCall(fc2);
			procedure.addLink(link);
			// fc1 is the call the procedure starts from.
			procedure.setMain( fc1 );
			
			m_directoryService.setItem("/system/workflows/ip/p1", procedure);
		} catch ( UnsupportedTypeException e ) {
			System.out.println( e );
		} catch (SDSSecurityException e)
		{
			System.out.println(e);
		}
	}
}
