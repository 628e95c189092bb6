package com.evneren.eportal.persistence;

/**
 * Table creator whose definitions end up holding only the sequence table.
 */
public class PersistSequenceTableCreator extends PersistTableCreator {
  public PersistSequenceTableCreator() {
    applyPROJECT();
    // Clearing after applyPROJECT drops any existing definitions, so buildSEQUENCETable adds the
    // only one.
    getTableDefinitions().clear();
    buildSEQUENCETable();
  }
}
