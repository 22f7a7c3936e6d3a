package oracle.dmt.dataminer.workflow.model;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.CaseAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.MapTextTransformedSourceType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ResultType;
import oracle.dmt.dataminer.workflow.xmlschema.StoplistType;
import oracle.dmt.dataminer.workflow.xmlschema.TextNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TextTransformationOutputAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationSourceAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationTokenType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformedAttributesType;
import oracle.ide.Context;

/**
 * Base class of the transformation nodes working on text data.
 */
public abstract class AbstractTextNode extends AbstractTransformNode 
{
	private static final Logger theLogger = 
		Logger.getLogger(AbstractTextNode.class.getName());	
	
	// Property names handled by this node.
	public static final String CASE_ATTRIBUTES      = "caseAttribute";
	public static final String ALL_TRANSFORMATION_NODE_COLUMNS = "allXfomNodeColumns";
	public static final String EDIT_STOPLISTS		= "editStoplists";
	public static final String EDIT_COLUMNS			= "editColumns";
	public static final String OUTPUT_STATE			= "outputState";

	// Frequency terms.
	public static final String FREQUENCY_TERMS      = "Terms";
	public static final String FREQUENCY_IDF        = "IDF";

	// Theme types.
	public static final String THEME_SINGLE         = "Single";
	public static final String THEME_FULL           = "Full";	
	
	// Source types.
	public static final String SOURCE_TYPE_DEFAULT	= "Default";	
	public static final String SOURCE_TYPE_DB		= "DB";
	public static final String SOURCE_TYPE_WF		= "WF";
	
	/**
	 * @param context the context
	 */
	public AbstractTextNode(String nodeClass, NodeType data, Context context) 
	{
		super(nodeClass, data, context);
	}		

	/**
	 * Initializes newly created objects in memory.
	 * @param context The active oracle.ide.context for the IDE.
	 */
	@Override
	protected void initNewInstance(Context context) {
		super.initNewInstance(context);
	}	
	

	@Override
	public boolean validate(boolean runtimeCheck)
	
	{
		boolean isValid = super.validate(runtimeCheck);
		return isValid;
	}	

	
	
	@Override
	public void handleNewConnectionFrom(Node source) 
	
	{		
		super.handleNewConnectionFrom(source);
	}
	
	@Override
	public void handleRemoveConnectionFrom(Node source) 
	
	{
		super.handleRemoveConnectionFrom(source);
	}

	/**
	 * Generates the SQL expression of this node; none by default.
	 * @return SQL statement string
	 */
	public String generateSQLExpression() {
		return null;
	}
	
	/**
	 * Returns the output attributes of this node: the source attributes and the
	 * transformed attributes that are flagged as output.
	 * 
	 * @return an object containing the output attributes of this node.
	 */
	public Attributes getAttributes() 
	{
		Attributes temp = new Attributes();
		TextNodeType data = (TextNodeType) getData();
		
	    for (TransformationSourceAttribute attr : data.getTransformationSourceAttributes().getTransformationSourceAttributeType() ) 
		{
			if (attr.isIsOutput())
			{
		        // Get data from the current node
	        	AttributeType a = new AttributeType();
		        AttributeTypeHelper.copyAttribute(a, attr);
		        temp.getAttribute().add(a);
			}
	    }

	    for (MapTextTransformedSourceType attr : data.getTransformedAttributes().getMapTextTransformedSource()) 
		{
			if (attr.getKey().isIsOutput())
			{
		        // Get data from the current node
	        	AttributeType a = new AttributeType();
		        AttributeTypeHelper.copyAttribute(a, attr.getKey());
		        temp.getAttribute().add(a);
			}
	    }
	    
		return temp;
	}	
	
	public Object getProperty( String propertyName ) { 

	    // Returns the value of the named property from the node data.
		Object returnedValue = null; 

	    TextNodeType data = (TextNodeType) getData();

	    // Names are compared with equals, so a null propertyName throws before reaching the
	    // superclass.
	    if (propertyName.equals(ALL_TRANSFORMATION_NODE_COLUMNS)) {
	    	returnedValue = 
	    		AttributeTypeHelper.getAllColumns(data);
			
	    } else if (propertyName.equals(CASE_ATTRIBUTES)) {
			returnedValue = data.getCaseAttributes();

	    } else if (propertyName.equals(EDIT_COLUMNS)) {
			returnedValue = data.getTransformedAttributes();
			
	    } else if (propertyName.equals(EDIT_STOPLISTS)) {
			returnedValue = data.getStoplists();
			
	    } else if (propertyName.equals("SQL_EXPRESSION")) {
			returnedValue = getSQLExpression();
			
		} else {
			// Send everything else up to the superclass to handle.
			returnedValue = super.getProperty(propertyName);
		}
	    
	    return returnedValue;  
	}
	  
	  /**
	   * For this node's own properties the answer is the old data carried by the ComplexProperty
	   * itself, not the current node data.
	   */
	  public Object getProperty( ComplexProperty property ) {
		
		Object returnedValue = null;  
		
		if( property.getPropertyName().equals( CASE_ATTRIBUTES )) {
			returnedValue = property.getOldData();
			
		} else if( property.getPropertyName().equals( EDIT_COLUMNS )) {
			returnedValue = property.getOldData();
						
		} else if( property.getPropertyName().equals( EDIT_STOPLISTS )) {
			returnedValue = property.getOldData();
						
		} else if( property.getPropertyName().equals( OUTPUT_STATE )) {
			returnedValue = property.getOldData();
						
		} else if( property.getPropertyName().equals( "SQL_EXPRESSION" )) {
			returnedValue = property.getOldData();
						
		} else {
			// Defer to superclass to process all other properties.
			returnedValue = super.getProperty(property);
		}
		return returnedValue;
	}
	  
	  /**
	   * Stores the value of the named property in the node data.
	   */
	  public void setProperty( String name, Object value ) {
		    TextNodeType data = (TextNodeType) getData();

			if( name.equals( ALL_TRANSFORMATION_NODE_COLUMNS )) {
				// The value must be a TextTransformationNodeColumns. Both the transformed and the
				// source attribute lists of the node are overwritten from it.
				AttributeTypeHelper.TextTransformationNodeColumns atabc = (AttributeTypeHelper.TextTransformationNodeColumns)value;
				AttributeTypeHelper.copyTransformedAttributesType(data.getTransformedAttributes(), atabc.getXformedAttributes());
				AttributeTypeHelper.copyTransformationSourceAttributes(data.getTransformationSourceAttributes().getTransformationSourceAttributeType(), atabc.getXformSourceAttributes().getTransformationSourceAttributeType());

			} else if( name.equals( CASE_ATTRIBUTES )) {
				data.setCaseAttributes((CaseAttributes) value);
					
			} else if( name.equals( EDIT_COLUMNS )) {
				data.setTransformedAttributes((TransformedAttributesType) value);
								
			} else if( name.equals( EDIT_STOPLISTS )) {
				TextNodeType.Stoplists stoplists = (TextNodeType.Stoplists)value;
				data.setStoplists(stoplists);
				
				// Rebuild a list of stoplist IDs and use it to validate the xform
				// data; if any attributes are using a stoplist that has been removed,
				// clear the reference.
				Map<String, Boolean> stoplistIds = new HashMap<String, Boolean>();
				for(StoplistType stopt : stoplists.getStoplist()) {
					stoplistIds.put(stopt.getId(), Boolean.TRUE);
				}
				TransformedAttributesType xformed_data = data.getTransformedAttributes();
				if( xformed_data != null ) {
					List<MapTextTransformedSourceType> mapxsrc = xformed_data.getMapTextTransformedSource();
					if( mapxsrc != null && !mapxsrc.isEmpty() ) {
						for( MapTextTransformedSourceType xsource : mapxsrc ) {
							// Each transformed attribute carries either a token or a theme
							// element. The theme is used only when the token is absent.
							TransformationTokenType ttt = xsource.getKey().getTransformationElement().getToken();
							if( ttt == null ) {
								ttt = xsource.getKey().getTransformationElement().getTheme();
							}
							String stoplistId = ttt.getToken().getStoplistId();
							// An attribute with no stoplist is left alone. One that points to an
							// ID missing from the new stoplists loses its reference.
							if( stoplistId != null && !stoplistIds.containsKey(stoplistId)) {
								ttt.getToken().setStoplistId(null);
							}
						}
					}
				}
			} else if( name.equals( OUTPUT_STATE )) {
				// The map is keyed by attribute name. Attributes that have no entry keep their
				// current output flag.
				@SuppressWarnings("unchecked")
				Map<String, Boolean> state = (Map<String, Boolean>) value;
				
				TransformedAttributesType xformed_data = data.getTransformedAttributes();				
				if( xformed_data != null) {
					List<MapTextTransformedSourceType> mapxsrc = 
						xformed_data.getMapTextTransformedSource();
					
					if( mapxsrc != null && !mapxsrc.isEmpty() ) {
						for( MapTextTransformedSourceType xsource : mapxsrc ) {
							Boolean bv = 
								state.get(xsource.getKey().getName());
							
							if( null != bv ) {
								xsource.getKey().setIsOutput(bv.booleanValue());
							}
						}
					}
				}

				for(TransformationSourceAttribute attr : data.getTransformationSourceAttributes().getTransformationSourceAttributeType()) {
						Boolean bv = 
							state.get(attr.getName());
						
						if( null != bv ) {
							attr.setIsOutput(bv.booleanValue());
						}
				}
			} else if( name.equals( "SQL_EXPRESSION" )) {
				// The marker string means the expression is rebuilt by generateSQLExpression. Any
				// other value, including null, is stored as given.
				if ( value!=null && value.equals("SQL_EXPRESSION_GENERATE") )
				{
					// The special value signals that the SQL_EXPRESSION should be generated by the class
					setSQLExpression(generateSQLExpression());
				}
				else
				{
					setSQLExpression((String) value);
				}
			} else {
				// Defer to superclass to process all other properties.
				super.setProperty(name, value);
			}
		}

	/**
	 * Token/count pair read from a statistics table.
	 */
	public static class Statistics {
		String		_token;
		Integer		_value;
		
		public Statistics(String token, Integer value) {
			_token = token;
			_value = value;
		}

		public String	getToken() {
			return _token;
		}

		public Integer getValue() {
			return _value;
		}
	}

	// Helper Methods.
	
	/**
	 * Copy common descriptive attributes from the given list to the given target. The target
	 * name is the source alias if that is not blank, otherwise the source name.
	 * @param targetAttrList output reference.
	 * @param sourceAttrList input allocated data.
	 */
	public static void copyAttributes(List<TransformationSourceAttribute> targetAttrList, List<AttributeType> sourceAttrList) {
	       for (AttributeType sourceAttr : sourceAttrList) {
	    	    TransformationSourceAttribute targetAttr = new TransformationSourceAttribute();
	    	   	String name = ((null != sourceAttr.getAlias()) && !sourceAttr.getAlias().trim().isEmpty()) ? sourceAttr.getAlias() : sourceAttr.getName();

	           	targetAttr.setName(name);
	           	targetAttr.setDataType(sourceAttr.getDataType());
	           	targetAttr.setDataTypeQualifier(sourceAttr.getDataTypeQualifier());
	           	targetAttr.setStatus(sourceAttr.getStatus());
	           	targetAttr.setAnnotation(sourceAttr.getAnnotation());
	           	targetAttr.setIsOutput(true);
	           	
	           	targetAttrList.add(targetAttr);
	   		}
	}
	
	/**
	 * Returns null when no stoplist has that name.
	 */
	public String findStoplistId(String stoplistName) 
	
	{
	    StoplistType stopt = findStoplistWithName(stoplistName);
	    return ((null != stopt) ? stopt.getId() : null);
	}
	
	/**
	 * The loop does not stop at the first hit, so when IDs repeat the last matching stoplist wins.
	 * A null ID returns null.
	 */
	public StoplistType findStoplistWithId(String stoplistId) 
	
	{
		StoplistType result = null;
		
		if( null != stoplistId ) {
			TextNodeType data = (TextNodeType) getData();
			for(StoplistType stopt : data.getStoplists().getStoplist()) {
				if( stopt.getId().equals(stoplistId) ) {
					result = stopt;
				}
			}
		}
		return result;
	}
	
	/**
	 * Find a Stoplist type instance by a stoplist-id.
	 * @param stoplistId
	 * @return the Stoplist instance or NULL.
	 */
	public static StoplistType findStoplistWithIdUsingInputType(String stoplistId,TextNodeType.Stoplists stoplists) 
	
	{
		StoplistType result = null;
		
		if( null != stoplistId ) {
			for(StoplistType stopt : stoplists.getStoplist()) {
				if( stopt.getId().equals(stoplistId) ) {
					result = stopt;
				}
			}
		}
		return result;
	}
	
	/**
	 * Find a Stoplist type instance by its name.
	 * @param stoplistName
	 * @return the Stoplist instance or NULL.
	 */
	public StoplistType findStoplistWithName(String stoplistName) 
	
	{
		StoplistType result = null;
		
		if( null != stoplistName ) {
			TextNodeType data = (TextNodeType) getData();
			for(StoplistType stopt : data.getStoplists().getStoplist()) {
				if( stopt.getName().equals(stoplistName) ) {
					result = stopt;
				}
			}
		}
		return result;
	}
	
	/**
	 * Delegates to the static overload for this node's stoplists.
	 */
	public StoplistType findDefaultStoplist(String stoplistId) 
	
	{
		TextNodeType data = (TextNodeType) getData();
		return findDefaultStoplist(data.getStoplists(), stoplistId);
	}
	
	/**
	 * Find/generate next free stoplist ID value.
	 * @param stoplists
	 * @return free/unique stoplist ID value (integer)
	 */
	public static int getStoplistNextId(TextNodeType.Stoplists stoplists) {
		int stoplistNextId = 0;
		for(StoplistType stopt : stoplists.getStoplist()) {
			int idv = Integer.parseInt(stopt.getId());
			
			if( stoplistNextId < idv ) {
				stoplistNextId = idv;
			}
		}
		++stoplistNextId;
		return stoplistNextId;
	}
	
	/**
	 * The ID is only checked for null and is never compared. The result is the last stoplist named
	 * "Default", or null.
	 */
	public static StoplistType findDefaultStoplist(TextNodeType.Stoplists stoplists, String stoplistId)
	
	{
		StoplistType result = null;
		
		if( null != stoplistId ) {
			for(StoplistType stopt : stoplists.getStoplist()) {
				if( stopt.getName().equals("Default") ) {
					result = stopt;
				}
			}
		}
		return result;
	}
	
	/**
	 * Static counterpart of the instance findStoplistId, working on the given stoplists.
	 */
	public static String findStoplistId(TextNodeType.Stoplists stoplists, String stoplistName) {
	    StoplistType stopt = findStoplistWithName(stoplists, stoplistName);
	    return ((null != stopt) ? stopt.getId() : null);
	}
	
	public static StoplistType findStoplistWithName(TextNodeType.Stoplists stoplists, String name) 
	
	{
		StoplistType result = null;
		
		if( null != name ) { 
			for(StoplistType stopt : stoplists.getStoplist()) {
				if( stopt.getName().equals(name) ) {
					result = stopt;
				}
			}
		}
		return result;
	}
	
	/**
	 * Examine the list of tokens and set the stoplist type (Basic/Multi) attribute accordingly.  If
	 * the type is "Basic" then also set the language attribute.
	 * @param stopt the stoplist to "update" (i.e. changed properties, type &  language).
	 */
	public static void updateStoplistTypeAndLanguage(StoplistType stopt) {
		String lang_name = null;
		String type_name = "Basic";
		
		for( StoplistType.StopTokens.Token token : stopt.getStopTokens().getToken() ) {
			String language = token.getLanguage();
			
			if( null == lang_name ) {
				lang_name = language;
			} else if( ! lang_name.equals(language)) {
				type_name = "Multi";
				break;
			}
		}
		
		stopt.setType(type_name);
		// The comparison can be by identity because type_name only ever holds one of the two
		// literals. A "Basic" stoplist with no tokens keeps its current language.
		stopt.setLanguage(("Multi" == type_name) ? type_name : ((lang_name != null) ? lang_name : stopt.getLanguage()));
	}
	
	/**
	 * Determine the "type" of stoplist from it's current content/tokens.
	 * @param stopt the stoplist to examine.
	 * @return "Basic"/"Multi".
	 */
	public static String determineStoplistType(StoplistType stopt) {
		String lang_name = null;
		String type_name = "Basic";
		
		for( StoplistType.StopTokens.Token token : stopt.getStopTokens().getToken() ) {
			String language = token.getLanguage();
			
			if( null == lang_name ) {
				lang_name = language;
			} else if( ! lang_name.equals(language)) {
				type_name = "Multi";
				break;
			}
		}
		
		return type_name;
	}
	
	/**
	 * Determine the language of a stoplist: the language of its first token for a "Basic"
	 * stoplist, otherwise "Multi".
	 * @param stopt the stoplist to examine.
	 * @return language name string.
	 */
	public static String determineStoplistLanguage(StoplistType stopt) {
		String language = null;
		String type = determineStoplistType(stopt);

		if( "Basic".equals(type)) {
			language = stopt.getStopTokens().getToken().isEmpty() ? stopt.getLanguage() : stopt.getStopTokens().getToken().get(0).getLanguage();
		} else {
			language = "Multi";
		}
		
		return language;
	}

	/**
	 * Generate a "default" stoplist instance on the fly from the database table (i.e. read/populate).
	 * @param context
	 * @param language
	 * @return the new/populator stoplist instance (default).
	 */
	public static StoplistType generateDefaultStoplist(Context context, String language) 
	
	{
	    ArrayList<String> languages = new ArrayList<String>();
	    languages.add(language);
	    return generateDefaultStoplist(context, languages);
	}
	
	/*
	 * Generate a "default" stoplist instance on the fly from the database table (i.e. read/populate).
	 * @param context
	 * @param languages
	 * @return the new/populator stoplist instance (default).
	 */
	public static StoplistType generateDefaultStoplist(
		Context					context,
		List<String>			languages) {
		
		StoplistType	stopt = null;
		SQLHelper		db = new SQLHelper();
		
		try {
			stopt = new StoplistType();
			stopt.setId("1");
			stopt.setName("Default");
			
			if( languages.size() <= 1 ) {
				stopt.setType("Basic");
				stopt.setLanguage(languages.get(0));
			} else {
				stopt.setType("Multi");
				stopt.setLanguage("Multi");
			}
			
			stopt.setDBName("");
			
			StoplistType.StopTokens stopTokens = new StoplistType.StopTokens();
			stopt.setStopTokens(stopTokens);
		
			int maxSizeNeeded = 0;
			StringBuffer lang = new StringBuffer();
			
			// One bind placeholder per language.
			for( String language : languages ) {
				if( lang.length() > 0 ) {
					lang.append(",");
				}
				lang.append("?");
				maxSizeNeeded = maxSizeNeeded + 100;
			}
			
			String			sql = 
				"SELECT DISTINCT LANGUAGE, WORD FROM ODMR_USER_DEFAULT_STOPLISTS" +
				" WHERE LANGUAGE IN (" + lang.toString() + ")" +
				" ORDER BY LANGUAGE, WORD";
		
			db.conn = ConnectionFolder.getConnection(context);
			db.pstmt = db.conn.prepareStatement(sql);
			int index = 1;
			for( String language : languages ) {
				// Placeholders are numbered from 1 in the same order as the languages in the list.
				db.pstmt.setString(index++, language);
			}
			db.pstmt.setFetchSize(maxSizeNeeded);
			db.rs = db.pstmt.executeQuery();
			
			// Table scan.
		    while (db.rs.next()) {
		    	String		lang_name = db.rs.getString(1);
		    	String		token_item = db.rs.getString(2);
		    	
				StoplistType.StopTokens.Token token = new StoplistType.StopTokens.Token();
				token.setItem(token_item);
				token.setLanguage(lang_name);
				token.setType("Word");
				
				stopTokens.getToken().add(token);
		    }
		} catch( SQLException e ) {
	    	theLogger.log(Level.SEVERE, e.getMessage(), e);
		} finally {
			db.close();
		}
		
		return stopt;
	}
	
	/**
	 * Add the default stop-tokens of the given languages to the specified stoplist.
	 * @param context
	 * @param stopt
	 * @param toke_type
	 * @param language_list
	 * @return number of items/tokens added.
	 */
    public static int stoplistAddDefaultTokens(
		Context					context,
	    StoplistType			stopt,
	    String					toke_type,
	    ArrayList<String>		language_list) 
	
	{
    	int tokens_added = 0;
    	
    	// The key is language:type:item. It skips tokens the stoplist already has and also repeats
    	// within the default rows.
    	Map<String,Boolean> hashMap = new HashMap<String,Boolean>();
	    for( StoplistType.StopTokens.Token token : stopt.getStopTokens().getToken() ) {
	    	String token_type = token.getType();
	    	hashMap.put(token.getLanguage() + ":" + token_type + ":" + token.getItem(), Boolean.TRUE);
	    }
	    
		if( toke_type.equals("Word")) {
			StoplistType stopt_default = 
				generateDefaultStoplist(context, language_list);
	    	
			for( StoplistType.StopTokens.Token token : stopt_default.getStopTokens().getToken() ) {
			    String language = token.getLanguage();
			    String tkitem = token.getItem();
			    String hkey = language + ":Word:" + tkitem;
			    
			    if( ! hashMap.containsKey(hkey)) {
					StoplistType.StopTokens.Token data_token = new StoplistType.StopTokens.Token();
					data_token.setItem(tkitem);
					data_token.setLanguage(language);
					data_token.setType("Word");
	    			stopt.getStopTokens().getToken().add(data_token);
	    			
    				++tokens_added;
			    	hashMap.put(hkey, Boolean.TRUE);
			    }
			}
		}
		
		updateStoplistTypeAndLanguage(stopt);
		return tokens_added;
	}
	
	/**
	 * Return the collection of <b>distinct</b> languages from tokens of the given type.
	 * @param stopt a stoplist.
	 * @param token_type token type.
	 * @return the list of language names.
	 */
	public static ArrayList<String> findStoplistLanguages(
		StoplistType stopt, 
		String token_type) 
	
	{
		ArrayList<String> languages = new ArrayList<String>();
			    		    	
		for( StoplistType.StopTokens.Token token : stopt.getStopTokens().getToken() ) {
			if( token.getType().equals(token_type)) {
				String language = token.getLanguage();
					
		    	if( ! languages.contains(language)) {
					languages.add(language);
		    	}
			}
		}
		
		return languages;
    }

	/**
	 * Remove a set of token types from the given list.
	 * @param stopt a stoplist.
	 * @param toke_type token type to remove.
	 * @param language_list list of languages to use in match for removal.
	 * @return the number of items removed.
	 */
    public static int stoplistRemoveTokens(
	    StoplistType			stopt,
	    String					toke_type,
	    ArrayList<String>		language_list) 
	
	{
    	int tokens_removed = 0;
    	
    	Vector<StoplistType.StopTokens.Token>	rmlist = 
	    	new Vector<StoplistType.StopTokens.Token>();
		
	    for( String language : language_list ) {
	    	  
	        for( StoplistType.StopTokens.Token token : stopt.getStopTokens().getToken() ) {
				if( token.getLanguage().equals(language) &&
					token.getType().equals(toke_type)) {
				    	
				    rmlist.add(token);
				    ++tokens_removed;
				}
	        }
	    }
	    
		stopt.getStopTokens().getToken().removeAll(rmlist);	    
		
		updateStoplistTypeAndLanguage(stopt);
		return tokens_removed;
	}
	
	/**
	 * Determine if a stoplist has tokens for a specified type/language.
	 * @param stopt a stoplist.
	 * @param toke_type token type to find.
	 * @param language the language to use in match.
	 * @return true if token do not exist, false otherwise.
	 */
    public static boolean isStoplistEmpty(
	    StoplistType			stopt,
	    String					toke_type,
	    String					language) 
	
	{
		boolean is_empty = true;
    	
	    for( StoplistType.StopTokens.Token token : stopt.getStopTokens().getToken() ) {
			if( token.getLanguage().equals(language) &&
				token.getType().equals(toke_type)) {
				is_empty = false;
				break;
			}
	    }
	    
		return is_empty;
	}
	
	/**
	 * Helper routine to check if Languages are used in any objects associated with the TransformedAttributesType.
	 * @param name_of_xform name of the attribute to skip, or null.
	 * @param xformedAttributes the data element containing the references.
	 * @param stopt a stoplist object for use in the match.
	 * @param tokenType token type to match.
	 * @param languages a list of languages to use in match (used_list is a subset of it).
	 * @param used_list a list of languages that have a reference in the object.
	 */
	public static void stoplistCheckLanguagesUsed(
		String					name_of_xform,
		TransformedAttributesType	xformedAttributes,
		StoplistType			stopt,
		String 					tokenType,
		List<String>			languages,
		List<String>			used_list) {

		if( xformedAttributes != null ) {
			List<MapTextTransformedSourceType> mapxsrc = 
				xformedAttributes.getMapTextTransformedSource();
			
			if( mapxsrc != null && !mapxsrc.isEmpty() ) {
				for( MapTextTransformedSourceType tsource : mapxsrc ) {
					// Skip the attribute in "focus" (consider it "deleted").
					TextTransformationOutputAttributeType attr = tsource.getKey();
					String name = attr.getName();

					// A null name_of_xform means no attribute is skipped.
					if( null == name_of_xform || !name.equals(name_of_xform)) {
						// Match the token/theme stoplist and language list.
						TransformationTokenType ttt = attr.getTransformationElement().getToken();				
						String token_type = "Word";
						
						if( ttt == null ) {
							ttt = tsource.getKey().getTransformationElement().getTheme();
							token_type = "Theme";
						}
						
						if( stopt.getId().equals(ttt.getToken().getStoplistId())) {
							for(TransformationTokenType.Token.Languages.Language lang : ttt.getToken().getLanguages().getLanguage()) {
								for( String language : languages ) {
									if( lang.getName().equals(language) && tokenType.equals(token_type) ) {
										if( !used_list.contains(language)) {
											used_list.add(language);
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Determine if a default stoplist exists for a given language (i.e. the token table
	 * has entries for the specified language).
	 * @param context 
	 * @param language
	 * @return true if exists, false otherwise.
	 */
	public static boolean defaultStoplistExists(Context context, String language) 
	
	{
		boolean exists = false;
		SQLHelper db = new SQLHelper();
		
		try {
			String sql = "SELECT COUNT(*) FROM ODMR_USER_DEFAULT_STOPLISTS WHERE UPPER(LANGUAGE) = UPPER(?)";
			db.conn = ConnectionFolder.getConnection(context);
			db.pstmt = db.conn.prepareStatement(sql);
			db.pstmt.setString(1, language);
			db.rs = db.pstmt.executeQuery();
			
		    Integer itemCount = null;
		 
		    if (db.rs.next()) {
		        itemCount = new Integer(db.rs.getInt(1));
		        exists = (0 < itemCount);
		    }
		} catch( SQLException e ) {
			exists = false;

	    	theLogger.log(Level.SEVERE, e.getMessage(), e);
		} finally {
			db.close();
		}
		
		return exists;
	}
	
	/**
	 * Read the "statistics" table for the named transformed-attribute.
	 * @param context
	 * @param attr the attribute for which to read statistics from the database.
	 * @return a collection of statistics (i.e. token/count pairs).
	 * @throws SQLException
	 */
	public static List<Statistics> loadStatistics(
		Context 							context,
		TextTransformationOutputAttributeType attr) 
	
	throws SQLException {
		
		List<Statistics>	list = new ArrayList<Statistics>();
		SQLHelper			db = new SQLHelper();
		
		try {
			if( null != attr ) {
				TransformationTokenType ttt = attr.getTransformationElement().getToken();
				if( ttt == null ) {
					ttt = attr.getTransformationElement().getTheme();
				}
				
				ResultType resultType = ttt.getToken().getStatisticTable();
				if( resultType != null ) {
					db.conn = ConnectionFolder.getConnection(context);

					// Holds the connection's monitor for the whole query so other users
					// synchronizing on it do not interleave.
					synchronized( db.conn ) {
						String name  = resultType.getName();
						
						if( null != name ) {
							// Double any quotes so the name stays a single quoted identifier.
							String sql =
								"SELECT TOKEN, COUNT FROM \"" + name.replace("\"", "\"\"") + "\" ORDER BY TOKEN";
							
							db.pstmt = db.conn.prepareStatement(sql);
							db.pstmt.setFetchSize(3000);
						    db.rs = db.pstmt.executeQuery();
							
						    // Table scan.
							String value = null;
							Integer score = null;
							
						    while (db.rs.next()) {
								value = db.rs.getString("TOKEN");
								// getInt returns 0 for a NULL COUNT, so such rows read as zero.
								score = db.rs.getInt("COUNT");
								list.add(new Statistics(value,score));
				 			}
						}
					}
				}
			}
		} catch( SQLException e ) {
			throw e;
		} finally {
			db.close();
		}
		
		return list;
	}
}
