package com.evneren.eportal.util.text;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document that only allows whole numbers containing digits 0-9 to be input.
 */
public class WholeNumberDocument extends PlainDocument
{
     ///////////////////////////////////////////////////////////////////////////////
     //
     // insertString override.  This method restricts input to integer whole numbers.
     //

     public void insertString(
          int offset, 
          String str, 
          AttributeSet aset) 
          throws BadLocationException 
     {
          // There is nothing to filter, so this returns without calling super.
          if (str == null || str.length() == 0) {
               return;
          }

          char[] c1 = str.toCharArray();
          char[] c2 = new char[c1.length];
          int x = 0;

          // Digits keep their order and each dropped character beeps once, e.g. "1a2b" inserts
          // "12" with two beeps. Character.isDigit also accepts non-ASCII decimal digits.
          for (int i = 0; i < c2.length; ++i) {
               if (Character.isDigit(c1[i])) {
                    c2[x++] = c1[i];
               }
               else {
                    Toolkit.getDefaultToolkit().beep();
               }
          }
          // The super method inserts the input string into the text "as is".
          // This method only inserts the subset of texts, (integer digits).
          super.insertString(offset, new String(c2, 0, x), aset);
     }
}
