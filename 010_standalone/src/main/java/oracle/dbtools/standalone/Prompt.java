/*
 * Holds one console question with an optional default, an optional list of legal answers, and a
 * flag that allows an empty answer. Instances come from the static prompt factories. prompt()
 * shows the message with the default in brackets and asks again until it gets an acceptable
 * answer. When there is no console, it returns the default without asking.
 */
package oracle.dbtools.standalone;

import java.io.Console;

import oracle.dbtools.common.util.NullOrEmpty;

class Prompt {
    /**
     * This is not final because setDefaultValue can replace it after construction.
     */
    private String defaultValue;
    private final String[] legalValues;
    private final String messageKey;
    private final boolean allowNullValue;
    
    //----------------------------------------------------------------------
    // Constructors - use factory method #prompt instead 
    //----------------------------------------------------------------------
    private Prompt(String messageKey, String defaultValue, boolean allowNullValue, String... legalValues) {
        this.defaultValue = defaultValue;
        this.messageKey = messageKey;
        this.allowNullValue = allowNullValue;
        this.legalValues = legalValues;
    }

    /**
     * Prompt the value with text "<message> [<default>]:"
     * @param console console to read from, the default value is used if null
     * @param messageArguments arguments for the prompt message
     */
    String prompt(Console console, String... messageArguments ) {
        StringBuilder text = new StringBuilder();
        String prompt = StandaloneMessages.format( messageKey, (Object[])messageArguments );
        // When a default is present, the prompt reads as "<message> [<default>]:".
        boolean hasDefault = defaultValue != null;
        text.append( prompt );
        if( hasDefault ) {
            text.append( " [" );
            text.append( defaultValue );
            text.append( "]" );
        }
        text.append( ":" );
        String value = null;
        // With no console the default is returned as is, even when it is null and allowNullValue
        // is false.
        if( console == null ) {
            value = defaultValue;
        } else {
            boolean done = false;
            // The loop ends on a non-empty accepted answer, or when an empty answer is allowed and
            // done is set.
            while( NullOrEmpty.nullOrEmpty(value) && !done ) {
                value = console.readLine( text.toString() );
                if( NullOrEmpty.nullOrEmpty(value) ) {
                    // An empty answer takes the default, for example 8080 when the user just
                    // presses Enter. The default is not checked against legalValues.
                    if( hasDefault ) {
                        value = defaultValue;
                    } else if( allowNullValue ) {
                        // empty value is ok.
                        done = true;
                    } else {
                        // user must enter a value
                        println(console, StandaloneMessages.format("ERR_REQUIRED_VALUE"));
                    }
                } else {
                    // The check is skipped when there are no legal values. Otherwise the answer
                    // must equal one of them exactly, including case.
                    if( !NullOrEmpty.nullOrEmpty( legalValues ) && !isLegalValue(value) ) {
                        println(console, StandaloneMessages.format("ERR_INVALID_VALUE") );
                        // Resetting to null keeps the loop going, so the question is asked again.
                        value = null;
                    }
                }
            }
        }
        return value;
    }

    private boolean isLegalValue(String value) {
        boolean valid = false;
        for( String s : legalValues ) {
            if( value.equals( s ) ) {
                valid = true;
                break;
            }
        }
        return valid;
    }

    private void println(Console c, String text) {
        if( c != null ) {
            // Uses format with %n, which gives the platform line separator.
            c.format(text);
            c.format("%n");
        }
    }
    
    //----------------------------------------------------------------------
    // Accessors
    //----------------------------------------------------------------------
    void setDefaultValue( String defValue ) {
        // A null or empty argument is ignored, so this cannot clear a default that is already set.
        if( !NullOrEmpty.nullOrEmpty( defValue ) ) {
            this.defaultValue = defValue;
        }
    }

    
    //----------------------------------------------------------------------
    // Factory methods
    //----------------------------------------------------------------------
    static Prompt prompt( String messageKey, String defaultValue ) {
        // This short form allows an empty answer and places no limit on the values accepted.
        return prompt( messageKey, defaultValue, true );
    }
    
    static Prompt prompt( String messageKey, String defaultValue, boolean allowNullValue, String... legalValues ) {
        return new Prompt( messageKey, defaultValue, allowNullValue, legalValues );
    }
}
