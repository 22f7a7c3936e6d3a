package oracle.dmt.dataminer.repository;

import oracle.dmt.dataminer.core.dal.ConnectionManager;

/*
 * An interface to indicate that an object can be loaded/unloaded and whether it's currently loaded
 */
public interface Loadable 
{
  /*
   * Loads the object.
   */
  void load(final ConnectionManager cm) throws Exception;

  /*
   * Unloads the object.
   */
  void unload() throws Exception;
  
  /*
   * Refreshes the object.
   */
  void refresh(final ConnectionManager cm) throws Exception;
  
  /*
   * Sets loaded flag of the object to value of 'isLoaded' parameter
   */
  void setLoaded(final boolean isLoaded);
  
  /*
   * @return true if the object is loaded, false otherwise
   */
  boolean isLoaded();
}
