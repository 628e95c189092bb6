package com.evneren.eportal.redirection.control;

import com.evneren.eportal.redirection.control.http.ContentProcess;
import com.evneren.eportal.redirection.control.http.OutputProcess;
import com.evneren.eportal.redirection.control.http.RequestProcess;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.util.collections.CollectionsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 
 * Contains the request, content and output
 * processes held in memory.
 * 
 */
public class MemoryProcessorContainer implements ContentProcessorContainer {
  
  /** File list, created on initialization */
  private List m_fileList = null; 
  
  /** Contains all the request processors */
  protected List m_requestProcessList;
  
  /** Contains all the output processors */
  protected List m_outputProcessList;
  
  /** Contains all the content processors */
  protected List m_contentProcessList;
  
  /** checking class type */
  private static ContentProcess m_testContent = new ContentProcess();
  
  /** checking class type */
  private static RequestProcess m_testRequest = new RequestProcess();
  
  /** checking class type */
  private static OutputProcess m_testOutput = new OutputProcess();
  
  /** the current container */
  private static MemoryProcessorContainer m_currentContainer = null;
  
  /**
   * Returns the request processes contained
   * in the container.  Creates a new list 
   * so the contents can be modified.
   * 
   * @return the request processes
   */
  public List getRequestProcesses(){
    // Each getter hands back the result of cloneList rather than the stored list.
    return cloneList( m_requestProcessList );
  }
  
  /**
   * Returns the output processes contained
   * in the container.  Creates a new list 
   * so the contents can be modified.
   * 
   * @return the output processes
   */
  public List getOutputProcesses(){
    return cloneList( m_outputProcessList );
  }
  
  /**
   * Returns the content processes contained
   * in the container.  Creates a new list 
   * so the contents can be modified.
   * 
   * @return the content processes
   */
  public List getContentProcesses(){
    return cloneList( m_contentProcessList );
  }
  
  /**
   * Returns the all of the processes 
   * contained in the container.
   * 
   * @return list of all processes
   */
  public List getProcesses(){
    List processList;

    // Starts from the list returned for request processes and appends the others, so the result
    // holds request, then content, then output processes.
    processList = getRequestProcesses();
    processList.addAll( getContentProcesses() );
    processList.addAll( getOutputProcesses() );

    return processList;
  }
  
  /**
   * Returns a clone of the list
   * 
   * @param listToClone the list to clone
   * @return copy of the list
   */
  private List cloneList( List listToClone ){
    
    return ( List )CollectionsUtil.cloneCollection( listToClone );
    
  }
  
  /**
   * Adds an output process to the list
   * 
   * @param newProcess the process to add 
   */
  private void addOutputProcess( OutputProcess newProcess ){
    
    // Actions are sorted as the process is stored, so every process in a list already has its
    // actions ordered.
    newProcess.sortActions();
    m_outputProcessList.add( newProcess );
    
  }
  
  /**
   * Adds a request process to the list
   * 
   * @param newProcess the process to add 
   */
  private void addRequestProcess( RequestProcess newProcess ){
    
    newProcess.sortActions();
    m_requestProcessList.add( newProcess );
    
  }
  
  /**
   * Adds a content process to the list
   * 
   * @param newProcess the process to add 
   */
  private void addContentProcess( ContentProcess newProcess ){
    
    newProcess.sortActions();
    m_contentProcessList.add( newProcess );
    
  }
  
  /**
   * Adds a process to the list
   * 
   * @param newProcess the process to add 
   */
  public void addProcess( Object newProcess ){
    
    Class newProcessClass;
    
    newProcessClass = newProcess.getClass();
    
    // The incoming object is tested against each process type, so this branch is taken when it
    // is a ContentProcess or an instance of a subclass of ContentProcess.
    if( newProcess instanceof ContentProcess ){
      addContentProcess( (ContentProcess)newProcess );
    }else if( newProcess instanceof RequestProcess ){
      addRequestProcess( (RequestProcess)newProcess );
    }else if( newProcess instanceof OutputProcess ){
      addOutputProcess( (OutputProcess)newProcess );
    } 
    else{
      
      // Objects of any other class are not stored; they are only logged at level MAJOR.
      if( CRSDebug.getDebug().willLog( DebugError.MAJOR )){
        CRSDebug.getDebug().logMessage( DebugError.MAJOR, getClass().getName(),
            "addProcess", "Unsupported class:" + newProcessClass.getName() );
      }
    }
  }
  
  /** 
   * Reset to a clean state
   */
  public void reset(){
    
    // Replaces every list with a new empty one, so all processes added so far are dropped.
    initialize();
    
  }
  
  /**
   * Sorts the processes with a
   * CRSProcessComparator.
   * 
   */
  protected void sortProcesses(){
  
    CRSProcessComparator processComparator;
    
    processComparator = new CRSProcessComparator();
    
    // Each kind is sorted on its own; getProcesses still returns them grouped by kind.
    Collections.sort( m_requestProcessList, processComparator );
    Collections.sort( m_contentProcessList, processComparator );
    Collections.sort( m_outputProcessList, processComparator );
    
  }
  
  /** 
   * Initialize the constructs
   */
  protected void initialize(){

    m_fileList = new ArrayList();
    m_contentProcessList = new ArrayList( 10 );
    m_requestProcessList = new ArrayList( 10 );
    m_outputProcessList = new ArrayList( 10 );
    
  }
  
  /**
   * Create the container in a clean state
   */
  public MemoryProcessorContainer() {
    super();

    // initialize is overridable and runs from here, so an override in a subclass runs before that
    // subclass's field initializers.
    reset();
  }

}
