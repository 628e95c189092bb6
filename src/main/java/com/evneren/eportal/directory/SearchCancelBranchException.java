package com.evneren.eportal.directory;

/**
 * Cancel branch traversal exception. Used during tree building to notify the caller that
 * no further recursion can be done below the node being tested.
 *
 */
public class SearchCancelBranchException extends SDSException {

    /**
     * Lets the tested node still count as a match or not while everything below it is skipped.
     */
    boolean m_nodeTestResult;

    public boolean nodeTestResult() {
        return m_nodeTestResult;
    }
    /**
     * Constructor.
     * @param nodeTestResult The truth value of the test that was being performed when this exception was thrown.
     */
    public SearchCancelBranchException(boolean nodeTestResult) {
        m_nodeTestResult = nodeTestResult;
    }
    
}
