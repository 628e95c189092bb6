/*
 * Starts the demo file logger and sends it 1000 info-level strings numbered 1 through 1000.
 */
package com.evneren.util.logger.test;

import com.evneren.util.logger.Demo;

public abstract class TestSimpleString {

  public static void main(String[] args) {
    
    Demo.startSimpleStringFileLogger("test.logger");
    for (int i = 1; i <= 1000; i++) {
      // level 4: info
      Demo.logString(4L, "Info String #" + i);
    }
  }
  
}
