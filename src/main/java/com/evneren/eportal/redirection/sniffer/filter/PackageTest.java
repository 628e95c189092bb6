/*
 * Runs a console check of regex filtering: main builds an instance, and runTests feeds the same
 * five strings through three pattern sets. For each set, runFilterTest wraps every pattern in a
 * RegexpFilterCriteria and hands the list to a CollectionFilter. It then prints the list before
 * and after filterCollection, so the second printout shows whatever that call left in the list.
 */
package com.evneren.eportal.redirection.sniffer.filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public class PackageTest
{
  public static void main(String[] args) {
    PackageTest test = new PackageTest();
    test.runTests();
  }

  private void runTests() {
    System.out.println("Running tests");

    String[] test1 = { "abc", "123", "test", "fred", "joe" };

    runFilterTest(test1, new String[]{ ".*" });
    runFilterTest(test1, new String[]{ ".*e.*" });
    runFilterTest(test1, new String[]{ ".*e.*", "...." });
  }

  private void runFilterTest(String[] test1, String[] pattern) {
    System.out.println("Running test1");

    CollectionFilter filter = null;
    // Arrays.asList returns a fixed-size view, so copying it into an ArrayList gives
    // filterCollection a list it can remove elements from.
    Collection col = new ArrayList(Arrays.asList(test1));
    Collection criteria = new ArrayList();

    for(int i=0;i<pattern.length;i++)
      criteria.add(new RegexpFilterCriteria(pattern[i]));

    System.out.println("Using patterns "+arrayToString(pattern));
    System.out.println("Before filter : "+arrayToString(col.toArray()));

    filter = new CollectionFilter(criteria);
    filter.filterCollection(col);

    System.out.println("After filter : "+arrayToString(col.toArray()));
  }

  private String arrayToString(Object[] obj) {
    String buf = "{";
 
    // An empty array yields "{}", and a null element is appended unquoted, so {"a", null} prints
    // as {'a',null}.
    for(int i=0;i<obj.length;i++) {
      if (obj[i] == null)
        buf += obj[i];
      else
        buf += "'"+obj[i].toString()+"'";

      // Adds a comma after every element except the last.
      if (i!=obj.length-1) buf += ",";
    }
     
    return buf+"}";
  }
}
