/*
 * Maps action class names to the class names of their renderers and creates renderer instances on
 * demand. A static initializer fills the map through initialize, which registers a renderer only
 * when its class lookup succeeds, and produceObject turns a requested action name into a new
 * instance by reflection.
 */
package com.evneren.eportal.client.packageinstaller;

import com.evneren.eportal.activation.csg3ReflImpl;

import java.util.HashMap;

public class ActionPanelFactory {

  private static HashMap productionList;

  /**
   * Returns null for a null name or when creating the registered class fails, and a plain
   * ActionRenderer when the name has no entry; for example
   * "com.evneren.eportal.packageinstaller.FileAction" yields a new FileActionRenderer.
   */
  public static ActionRenderer produceObject(String represent) {
    ActionRenderer neoActionPanel = null;
    String className = null;
    if (represent != null) {
      className = (String) productionList.get(represent);
      if (className != null) {
        try {
          Class klass = csg3ReflImpl.forName(className);
          neoActionPanel = (ActionRenderer) klass.newInstance();
        } catch (ClassNotFoundException classNotFound) {
          neoActionPanel = null;
        } catch (Exception e) {
          e.printStackTrace();
          neoActionPanel = null;
        }
      } else {
        neoActionPanel = new ActionRenderer();
      }
    }
    return neoActionPanel;
  }

  public static void addFactory(
                                       String classRepresent,
                                       String classResponsibility
  ) {
    // If the lookup throws ClassNotFoundException the pair is skipped, so produceObject later
    // falls back to a plain ActionRenderer for that action name.
    try {
      // only register renderers whose class can be loaded
      csg3ReflImpl.forName(classResponsibility);
      productionList.put(classRepresent, classResponsibility);
    } catch (ClassNotFoundException cnfError) {
      cnfError.printStackTrace();
    }
  }
  static {
    initialize();
  }

  public static void initialize() {
    // The map is replaced, not cleared, so calling initialize again drops any pairs added with
    // addFactory since.
    productionList = new HashMap(25);

    addFactory(
               "com.evneren.eportal.packageinstaller.VariableCollectionAction",
               "com.evneren.eportal.client.packageinstaller.VariableCollectionRenderer"
    );
    addFactory(
               "com.evneren.eportal.packageinstaller.FileAction",
               "com.evneren.eportal.client.packageinstaller.FileActionRenderer"
    );
    addFactory(
               "com.evneren.eportal.packageinstaller.DetailedInstructionAction",
               "com.evneren.eportal.client.packageinstaller.DetailedInstructionRenderer"
    );
    addFactory(
               "com.evneren.eportal.packageinstaller.FinishMessageAction",
               "com.evneren.eportal.client.packageinstaller.FinishMessageRenderer"
    );
  }
}
