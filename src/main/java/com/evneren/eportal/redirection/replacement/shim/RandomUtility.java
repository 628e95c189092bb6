package com.evneren.eportal.redirection.replacement.shim;

import java.text.DecimalFormat;
import java.util.Random;

public class RandomUtility implements ShimUtility {
	
	Random m_r = new Random();
	
 /**
  * Method random.
  * @param low
  * @param high
  * @param format
  * @return String
  * format= #(#(#...)) or #['.'#(#...)
  */
 public String random ( double low, double high, String format ) {
	 String random = "";
	 // Uniform in [low, high). Formatting rounds, so with low 1, high 3 and format "0", a draw of
	 // 2.9 prints "3".
	 double num =  ((high-low) * m_r.nextDouble()) + low;
	 DecimalFormat df = new DecimalFormat( format );
	 random = df.format( num );
	 return random;
 }

 public int random() {
	 // Any int value, including negative ones.
	 return m_r.nextInt( );
 }
}
