package oracle.dmt.dataminer.workflow.preferences;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import oracle.ide.config.Preferences;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;
import oracle.javatools.data.StructureChangeListener;

/** Holds the preference settings for the Text Build panel.
 */
public class BuildTextPreferencesPanelSettings extends HashStructureAdapter
{
  /** The prefix string which identifies a settings hash containing
   *  the panel settings
   */
  private static final String DATA_KEY ="oracle.dmt.dataminer." +
                                           "workflow.preferences.BuildTextPreferencesPanelSettings";

  // Default transform type used to build text features
  private static String DEFAULT_TRANSFORM_TYPE = "Token";
  
  // Default values for maximun cutoff that a column is consider as textual
  // default value = 200
  private static int CATEGORICAL_CUTOFF_VALUE = 200;

  // Default value for maximun number of features per document
  private static int MAX_NUM_PER_DOC = 50;  
  
  // Default value for maximun number of features over all documents
  // default = 3000
  private static int MAX_NUM_ALL_DOCS = 3000;  
  
  
  // Default language setting
  private static String DEFAULT_LANGUAGE = "ENGLISH";

  /**
   * Returns an instance of this settings object using the system preferences.
   *
   * @return settings object
   */
  static BuildTextPreferencesPanelSettings getInstance()
  {
    return getInstance(Preferences.getPreferences());
  }


  private BuildTextPreferencesPanelSettings(HashStructure plugin)
  {
    super(plugin);
  }


  /**
   * Returns an instance of this settings object using the specified
   * preference storage object.
   *
   * @param preferences preference storage object
   * @return settings object
   */
  public static BuildTextPreferencesPanelSettings getInstance(PropertyStorage preferences)
  {
    return new BuildTextPreferencesPanelSettings(findOrCreate(preferences,
                                                               DATA_KEY));
  }

  public void addStructureChangeListener(StructureChangeListener listener)
  {
    _hash.addStructureChangeListener(listener);
  }

  public void removeStructureChangeListener(StructureChangeListener listener)
  {
    _hash.removeStructureChangeListener(listener);
  }

  
  /**
   * Returns 200 while no CategoricalCutoffValue entry is stored.
   */
  public int getCategoricalCutoffValue() 
  {
     return _hash.getInt("CategoricalCutoffValue", CATEGORICAL_CUTOFF_VALUE); 
  }
   
  public void setCategoricalCutoffValue( int cutoff ) 
  {
    _hash.putLong("CategoricalCutoffValue",  cutoff); 
  }
  
     
  public String getTransformType() 
  {
     return _hash.getString("TransformType", DEFAULT_TRANSFORM_TYPE); 
  }
   
  public void setTransformType( String type ) 
  {
    _hash.putString("TransformType",  type);
  }
  
  public boolean useStemming()
  {
    return _hash.getBoolean( "Stemming", false );
  }
  
  public void setStemming( boolean useStemming )
  {
    _hash.putBoolean( "Stemming", useStemming );
  }

  
  
  
  /** 
   * Gets the stoplist to be used for Token feature generation
   */
  public String getTokenStoplist()
  {
    return _hash.getString("TokenStoplist", "Default");
  }  
  
  
  /** 
   * Sets the stoplist to be used for Token feature generation
   */
  public void setTokenStoplist( String stoplist )
  {
    _hash.putString( "TokenStoplist", 
                     stoplist );
  }
  
  
  /** 
   * Gets the max number of Token features per document
   */
  public int getTokenMaxNumPerDoc()
  { 
    return _hash.getInt("TokenMaxNumPerDoc",  MAX_NUM_PER_DOC );   
  }
    
    
  /** 
   * Sets the max number of Token feature per document
   */  
  public void setTokenMaxNumPerDoc( int maxNumPerDoc )
  {
    _hash.putLong("TokenMaxNumPerDoc", (long)maxNumPerDoc ); 
  }
  
  
  /** 
   * Removes the max number of Token feature per document
   */  
  public void removeTokenMaxNumPerDoc()
  {
     // After removal, getTokenMaxNumPerDoc falls back to the default of 50.
     _hash.remove("TokenMaxNumPerDoc"); 
  }  

  /** 
   * Gets the max number of Token features for the entire document set
   */
  public int getTokenMaxNumAllDocs()
  { 
    return _hash.getInt("TokenMaxNumAllDocs",  MAX_NUM_ALL_DOCS );   
  }
    
    
  /** 
   * Sets the max number of Token feature for document set
   */  
  public void setTokenMaxNumAllDocs( int maxNumAllDocs )
  {
    _hash.putLong("TokenMaxNumAllDocs", (long)maxNumAllDocs ); 
  }
  
  
  /** 
   * Removes the max number of Token features for the entire document set
   */  
  public void removeTokenMaxNumAllDocs()
  {
     // After removal, getTokenMaxNumAllDocs falls back to the default of 3000.
     _hash.remove("TokenMaxNumAllDocs"); 
  } 


  /**
   * Stores the list of supported languages for Token feature generation
   */
  public void setTokenLanguages( List<String> languages )
  {
     // Joins the entries with "|" and no leading or trailing separator, e.g. ["ENGLISH","FRENCH"]
     // becomes "ENGLISH|FRENCH". An entry that itself contains "|" comes back as two entries on
     // read.
     StringBuffer tmp = new StringBuffer();
    for( String language: languages )
    {
      if( tmp.length() > 0 )
        tmp.append( "|" );
      tmp.append( language );
    }   
    _hash.putString( "TokenLanguages", tmp.toString() );    
  }
  
  
  /**
   * Gets the list of supported languages for Token feature generation
   */
  public ArrayList<String> getTokenLanguages()
  {
     // If no list was stored, this yields a single entry, ["ENGLISH"]. StringTokenizer skips empty
     // pieces, so "A||B" reads as [A, B], and an empty stored string reads as an empty list.
     String languages = _hash.getString( "TokenLanguages", DEFAULT_LANGUAGE );
     StringTokenizer st = new StringTokenizer( languages, "|" );
     ArrayList<String> tokens = new ArrayList<String>();
     while( st.hasMoreTokens() ) 
     {
       tokens.add( st.nextToken() );
     } 
     return tokens;  
  }  
  
  
  
  /** 
   * Gets the stoplist to be used for Theme feature generation
   */
  public String getThemeStoplist()
  {
    return _hash.getString("ThemeStoplist", "Default");
  }  
  
  
  /** 
   * Sets the stoplist to be used for Theme feature generation
   */
  public void setThemeStoplist( String stoplist )
  {
    _hash.putString( "ThemeStoplist", 
                     stoplist );
  }  
  
  
  /**
   * Removes the list of supported languages for Token feature generation
   */
  public void removeTokenLanguages()
  {
    // After removal, getTokenLanguages returns the default ["ENGLISH"].
    _hash.remove( "TokenLanguages" );    
  }  
  
  
 /**
  * Stores the list of supported languages for Theme feature generation
  */
 public void setThemeLanguages( List<String> languages )
 {
    // Uses the same "|" format as setTokenLanguages, so the same splitting rules apply on read.
    StringBuffer tmp = new StringBuffer();
   for( String language: languages )
   {
     if( tmp.length() > 0 )
       tmp.append( "|" );
     tmp.append( language );
   }   
   _hash.putString( "ThemeLanguages", tmp.toString() );    
 }
  
 
 /**
  * Gets the list of supported languages for Theme feature generation
  */
 public ArrayList<String> getThemeLanguages()
 {
    // If no list was stored, this yields a single entry, ["ENGLISH"]. Empty pieces between
    // separators are dropped.
    String languages = _hash.getString( "ThemeLanguages", DEFAULT_LANGUAGE );
    StringTokenizer st = new StringTokenizer( languages, "|" );
    ArrayList<String> tokens = new ArrayList<String>();
    while( st.hasMoreTokens() ) 
    {
      tokens.add( st.nextToken() );
    } 
    return tokens;  
 }    
  
  
  /**
   * Removes the list of supported languages for Theme feature generation
   */
  public void removeThemeLanguages()
  {
    // After removal, getThemeLanguages returns the default ["ENGLISH"].
    _hash.remove( "ThemeLanguages" );    
  }     
  
  
  
  /** 
   * Gets the max number of Theme features per document
   */
  public int getThemeMaxNumPerDoc()
  { 
    return _hash.getInt("ThemeMaxNumPerDoc",  MAX_NUM_PER_DOC );   
  }
    
    
  /** 
   * Sets the max number of Theme feature per document
   */  
  public void setThemeMaxNumPerDoc( int maxNumPerDoc )
  {
    _hash.putLong("ThemeMaxNumPerDoc", (long)maxNumPerDoc ); 
  }
  
  
  /** 
   * Removes the max number of Theme feature per document
   */  
  public void removeThemeMaxNumPerDoc()
  {
     // After removal, getThemeMaxNumPerDoc falls back to the default of 50.
     _hash.remove("ThemeMaxNumPerDoc"); 
  }  
  
  
  
  /** 
   * Gets the max number of Theme features for the entire document set
   */
  public int getThemeMaxNumAllDocs()
  { 
    return _hash.getInt("ThemeMaxNumAllDocs",  MAX_NUM_ALL_DOCS );   
  }
    
    
  /** 
   * Sets the max number of Theme feature for document set
   */  
  public void setThemeMaxNumAllDocs( int maxNumAllDocs )
  {
    _hash.putLong("ThemeMaxNumAllDocs", (long)maxNumAllDocs ); 
  }
  
  
  /** 
   * Removes the max number of Theme features for the entire document set
   */  
  public void removeThemeMaxNumAllDocs()
  {
     // After removal, getThemeMaxNumAllDocs falls back to the default of 3000.
     _hash.remove("ThemeMaxNumAllDocs"); 
  }  
  
  
}
