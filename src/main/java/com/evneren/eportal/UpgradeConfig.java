/*
 * Holds one shared set of upgrade filters that other code queries while converting server data, to
 * decide which items are skipped, removed or renamed. Nothing is loaded until setUpgradeFlag is
 * called. That call sets the flag and fills every list and the rename map from the "xml.upgrade.*"
 * config nodes. Until then, or when a node is absent, each is* query answers false because its
 * collection is null or empty. Callers get the single instance through getConfig and may extend
 * the removed, renamed and directory filters at run time with the add* methods.
 */
package com.evneren.eportal;

import com.evneren.eportal.config.Config;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.user.Role;
import com.evneren.util.config.ConfigAggregatorNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class UpgradeConfig
{
   // If the upgrade flag is true that means that we are executing
   // an conversion for the server.
   private boolean m_upgradeFlag = false;

   // filter lists
   private List m_removedItemFilter;
   /**
    * Maps an item's names-path string, or a file name when filled by addRenamedItem, to its new
    * full names-path string; null until loaded or first added to.
    */
   private Map m_renameItemMap;
   /**
    * Names-path strings of directories; a match on any ancestor also filters its descendants, see
    * isDirectoryFiltered.
    */
   private List m_dirFilters;
   private List m_styleFilters;
   private List m_shellFilters;
   private List m_lafFilters;
   private List m_classFilters;
   private List m_roleFilters;
   private List m_domainFilters;
   private List m_fileFilters;

   /**
    * Returns the filter string unchanged; no package part is split off.
    */
   public String getPackageName(String filter)
   {
      return filter;
   }

   /**
    * Like getPackageName, returns the argument as is.
    */
   public String getClassName(String filter)
   {
      return filter;
   }

   public String lookupItemsNewName(String item)
   {
      String newName = null;
      // A null or empty map yields null, the same result as a key with no entry, so callers cannot
      // tell the two apart.
      if (m_renameItemMap != null && !m_renameItemMap.isEmpty())
      {
         newName = (String) m_renameItemMap.get(item);
      }

      return newName;
   }
   
   public SDSPath lookupItemsNewName(SDSPath path){
      SDSPath newName = null;
      try{
         // When the item has no rename, the inner lookup gives null; any exception from parsing is
         // swallowed and leaves the result null.
         newName = SDSPath.createFromAbsoluteString(lookupItemsNewName(path.toNamesPathString()));
      }catch(Exception ex){
      }
      return newName;
   }

   public boolean isItemRemoved(String name)
   {
      // With no removed items loaded every name counts as kept.
      if (m_removedItemFilter == null || m_removedItemFilter.isEmpty())
      {
         return false;
      }

      // indexOf compares with equals, so only an exact string match counts; prefixes or parent
      // paths do not.
      if (m_removedItemFilter.indexOf(name) >= 0)
      {
         return true;
      }

      return false;
   }

   public boolean isItemRemoved(SDSPath path)
   {
      if (path != null)
      {
         return isItemRemoved(path.toNamesPathString());
      }
      // A null path is reported as removed, so callers treat it as something to skip.
      return true;
   }

   public boolean isItemRenamed(String name)
   {
      if (m_renameItemMap == null || m_renameItemMap.isEmpty())
      {
         return false;
      }

      if (m_renameItemMap.containsKey(name))
      {
         return true;
      }

      return false;
   }

   public boolean isItemRenamed(SDSPath path)
   {
      if (path != null)
      {
         return isItemRenamed(path.toNamesPathString());
      }
      // As with isItemRemoved, a null path counts as renamed.
      return true;
   }

   /**
    * Checks whether the directory, or any of its parent directories, is
    * listed in the directory filters.
    * @param path the path of the directory
    * @return true if the directory or one of its parents is filtered.
    */
   public boolean isDirectoryFiltered(SDSPath path)
   {
      // No directory filters means nothing is filtered, whatever the path.
      if (m_dirFilters == null || m_dirFilters.isEmpty())
      {
         return false;
      }

      String dirName;
      SDSPath currPath = path;
      // Walks from the path up through getParentPath until it returns null. If the filter holds
      // the grandparent's names string, the path and its parent miss and the third step matches.
      while (currPath != null)
      {
         dirName = currPath.toNamesPathString();
         if (m_dirFilters.indexOf(dirName) >= 0)
            return true;

         currPath = currPath.getParentPath();
      }

      return false;
   }

   public boolean isDirectoryFiltered(String path)
   {
      boolean filtered = false;
      try{
         filtered = isDirectoryFiltered(SDSPath.createFromAbsoluteString(path));
      }catch(Exception ex){
         filtered = false;
      }
      return filtered;
   }
   
   public boolean isStyleFiltered(String styleRef)
   {
      if (m_styleFilters == null || m_styleFilters.isEmpty())
      {
         return false;
      }

      if (m_styleFilters.indexOf(styleRef) >= 0)
      {
         return true;
      }

      return false;
   }

   public boolean isShellFiltered(String shellRef)
   {
      if (m_shellFilters == null || m_shellFilters.isEmpty())
      {
         return false;
      }

      if (m_shellFilters.indexOf(shellRef) >= 0)
      {
         return true;
      }

      return false;
   }

   public boolean isLAFFiltered(String lafRef)
   {
      if (m_lafFilters == null || m_lafFilters.isEmpty())
      {
         return false;
      }

      if (m_lafFilters.indexOf(lafRef) >= 0)
      {
         return true;
      }

      return false;
   }

   public boolean isClassFiltered(String className)
   {
      if (m_classFilters == null || m_classFilters.isEmpty())
      {
         return false;
      }

      // Any class name starting with "system." is filtered, but only once some class filter is
      // loaded; with an empty list the check above returns false first.
      if (className.startsWith("system."))
      {
         return true;
      }

      if (m_classFilters.indexOf(className) >= 0)
      {
         return true;
      }

      return false;
   }

   public boolean isRoleFiltered(Role role)
   {
      if (m_roleFilters == null || m_roleFilters.isEmpty())
      {
         return false;
      }

      String roleRef;
      Role currRole = role;
      // Climbs the role hierarchy through getParent, so filtering a parent role also filters every
      // role below it.
      while (currRole != null)
      {
         roleRef = currRole.getStringRef();
         if (m_roleFilters.indexOf(roleRef) >= 0)
            return true;

         currRole = currRole.getParent();
      }

      return false;
   }

   public boolean isDomainFiltered(String domain)
   {
      if (m_domainFilters == null || m_domainFilters.isEmpty())
      {
         return false;
      }

      if (m_domainFilters.indexOf(domain) >= 0)
      {
         return true;
      }

      return false;
   }

   public boolean isFileFiltered(String file)
   {
      if (m_fileFilters == null || m_fileFilters.isEmpty())
      {
         return false;
      }

      if (m_fileFilters.indexOf(file) >= 0)
      {
         return true;
      }

      return false;
   }

   /**
    * Adds an entry to the renamed items map when the last path component
    * of the new name differs from the old one.
    */
   public void addRenamedItem(String oldName, String newName, SDSPath oldParentPath, String fileName)
   {
      try
      {
         SDSPath newPath = SDSPath.createFromAbsoluteString(newName);
         SDSPath oldPath = SDSPath.createFromAbsoluteString(oldName);

         // Only a change in the last path component counts as a rename. Old "/a/old" with new
         // "/b/new" records an entry, but "/a/x" moved to "/b/x" records nothing.
         if (!newPath.getLastPathComponent().equals(oldPath.getLastPathComponent()))
         {
            // The new name is placed under the old parent, so the stored path keeps the old
            // location with the new last component.
            String fullRenamedPath = oldParentPath.pathByAddingChild(newPath.getLastPathComponent()).toNamesPathString();

            // Keyed by fileName, not by the old path. If the rename map was never loaded, an
            // empty one is created first.
            if (m_renameItemMap == null)
            {
               m_renameItemMap = new HashMap(10);
            }
            m_renameItemMap.put(fileName, fullRenamedPath);
         }
      }
      catch (Exception ex)
      {
      }
   }

   /**
    * Adds a path to the removed items list
    */
   public void addRemovedItem(SDSPath path)
   {
      if (path != null)
      {
         // Stored as the names-path string so isItemRemoved(SDSPath) finds it by the same form.
         m_removedItemFilter.add(path.toNamesPathString());
      }
   }

   public void addRemovedItem(String fileName)
   {
      m_removedItemFilter.add(fileName);
   }

   /**
    * Adds a directory filter
    */
   public void addDirectoryFilter(String filter)
   {
      m_dirFilters.add(filter);
   }

   /**
    * Each read replaces a collection only when its config node exists; a missing node leaves the
    * current value, which is null on first load.
    */
   private void loadFilters()
   {
      m_fileFilters = readList(Config.getConfig().getConfigNode("xml.upgrade.file.filter"), m_fileFilters);
      m_domainFilters = readList(Config.getConfig().getConfigNode("xml.upgrade.domain.filter"), m_domainFilters);
      m_roleFilters = readList(Config.getConfig().getConfigNode("xml.upgrade.role.filter"), m_roleFilters);
      m_classFilters = readList(Config.getConfig().getConfigNode("xml.upgrade.class.filter"), m_classFilters);
      m_lafFilters = readList(Config.getConfig().getConfigNode("xml.upgrade.laf.filter"), m_lafFilters);
      m_shellFilters = readList(Config.getConfig().getConfigNode("xml.upgrade.shell.filter"), m_shellFilters);
      m_styleFilters = readList(Config.getConfig().getConfigNode("xml.upgrade.style.filter"), m_styleFilters);
      m_dirFilters = readList(Config.getConfig().getConfigNode("xml.upgrade.dir.filter"), m_dirFilters);
      // The rename node's child names become keys and their values the new names.
      m_renameItemMap = readMap(Config.getConfig().getConfigNode("xml.upgrade.rename.item"), m_renameItemMap);
      m_removedItemFilter = readList(Config.getConfig().getConfigNode("xml.upgrade.remove.item"), m_removedItemFilter);
   }

   /**
    * Returns the map passed in when rootNode is null, otherwise a fresh map built from the node's
    * children.
    */
   private Map readMap(ConfigAggregatorNode rootNode, Map map)
   {
      ConfigAggregatorNode childNode;
      if (rootNode != null)
      {
         // A new map is built, so earlier entries, including any from addRenamedItem, are dropped
         // on reload; duplicate child names keep the last value.
         map = new HashMap(10);
         for (ListIterator iter = rootNode.getChildren(); iter.hasNext();)
         {
            childNode = (ConfigAggregatorNode) iter.next();
            map.put(childNode.getName(), childNode.getValue());
         }
      }
      return map;
   }

   private List readList(ConfigAggregatorNode rootNode, List list)
   {
      if (rootNode != null)
      {
         // A fresh list replaces the old one, so run-time additions made before a reload are lost.
         list = new ArrayList(10);
         for (ListIterator iter = rootNode.getChildren(); iter.hasNext();)
         {
            list.add(((ConfigAggregatorNode) iter.next()).getValue());
         }
      }
      return list;
   }

   public boolean isUpgrade()
   {
      return m_upgradeFlag;
   }

   /**
    * Calling this again reloads every filter from config and discards items added since the last
    * load.
    */
   protected void setUpgradeFlag()
   {
      m_upgradeFlag = true;
      loadFilters();
   }

   // ////////////
   // Singleton
   // ////////////
   private static UpgradeConfig c_upgradeConfig = null;

   /**
    * Lazily creates the single instance on first use; later calls return the same object and its
    * state.
    */
   public static UpgradeConfig getConfig()
   {
      if (c_upgradeConfig == null)
      {
         c_upgradeConfig = new UpgradeConfig();
      }
      return c_upgradeConfig;
   }

   /**
    * Private so that instances come only from getConfig; all filters start null, which every query
    * reads as "nothing filtered".
    */
   private UpgradeConfig()
   {
      m_fileFilters = null;
      m_domainFilters = null;
      m_roleFilters = null;
      m_classFilters = null;
      m_lafFilters = null;
      m_shellFilters = null;
      m_styleFilters = null;
      m_dirFilters = null;
      m_renameItemMap = null;
      m_removedItemFilter = null;
   }
}
