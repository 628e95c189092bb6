/*
 * Extends ProcessorContainer with three untyped lists, keeping output, content and request
 * processes apart.
 */
package com.evneren.eportal.redirection.control;

import java.util.List;

public interface ContentProcessorContainer extends ProcessorContainer {
  public List getOutputProcesses();
  public List getContentProcesses();
  public List getRequestProcesses();
}
