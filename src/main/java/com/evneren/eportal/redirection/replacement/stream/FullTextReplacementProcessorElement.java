/*
 * Processor element that replaces all text in the buffer with its fixed replace value and adds one
 * to its match count each time it runs.
 */
package com.evneren.eportal.redirection.replacement.stream;

public class FullTextReplacementProcessorElement extends TextReplacementProcessorElement {

  protected StringBuffer process(StringBuffer buffer) {

    buffer.setLength(0);
    buffer.append(getReplaceValue());

    incrementMatchCount();

    return buffer;
  }

  public FullTextReplacementProcessorElement(String replace) {
    this();
    setReplaceValue(replace);
  }

  public FullTextReplacementProcessorElement() {
    super();

  }

}
