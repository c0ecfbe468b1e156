/*
 * Extends Hashtable with lookup by value, a plain "key = value" text format for writing and
 * reading, and an insert that refuses a value already stored. getKeyForObject is the linear
 * reverse search that both removeValue and putUnique build on. writeToStream and readFromStream
 * use the same line format.
 */
package vellalin.genealogy.gui;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class XHashtable extends Hashtable
{

    private static final long serialVersionUID = (long) -3286942857022870131L;

    /**
     * get as string wrapper to "get" , mitigates cast exception
     */
    public String getString( Object key)
    {
        // Returns "" when the stored value is not a String or the lookup throws; an absent key
        // gives null.
        String retval="";
        try 
        {
            retval=(String)get( key);
        }
        catch (Exception e)
        {
        }
        return retval;
    }
    
    /**
     * Scans every entry and returns the first key whose value equals ob in the table's enumeration
     * order, or null when none match; so removeValue removes at most one entry per call.
     */
    public Object getKeyForObject( Object ob )
    {
        Enumeration enumeration = keys();
        while ( enumeration.hasMoreElements() )
        {
            Object key = enumeration.nextElement();
            Object value = get( key );
            
            if ( value.equals( ob ) )
            {
                return key;
            }
        }
        
        return null;
    }
    
    public void removeValue( Object ob )
    {
        Object key = getKeyForObject( ob );
        if ( key != null )
        {
            remove( key );
        }
    }
    
    /**
     * Writes each entry as the key, " = ", the value, then a newline followed by a space, in the
     * platform's default charset; the space is dropped by trim when read back. I/O errors surface
     * as RuntimeException.
     */
    public void writeToStream( OutputStream os )
    {
        Enumeration enumeration = keys();
        while ( enumeration.hasMoreElements() )
        {
            Object key = enumeration.nextElement();
            Object value = get( key );
            
            try
            {
                os.write( key.toString().getBytes() );
                os.write( " = ".getBytes() );
                os.write( value.toString().getBytes() );
                os.write( "\n ".getBytes() );
            }
            catch ( IOException ioe )
            {
                throw new RuntimeException( ioe );
            }
        }
    }
    
    public static XHashtable readFromStream( InputStream is )
    {
        XHashtable retval = new XHashtable();
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte contents[] = new byte[10000];
            int n;
            while ( ( n = is.read( contents ) ) != -1 )
            {
                bytes.write( contents, 0, n );
            }
            
            // Decoded with the default charset, then split on '\n'; empty lines yield no token.
            String wholeFile = new String( bytes.toByteArray() );
            
            StringTokenizer tok = new StringTokenizer( wholeFile, "\n");
            
            while ( tok.hasMoreTokens() )
            {
                String line = tok.nextToken();
                StringTokenizer tok2 = new StringTokenizer( line, "=");
                
                while ( tok2.hasMoreTokens() )
                {
                    // The key is the text before the first '=' on a line. A line with no '=' is
                    // skipped by the break. So is a line like "=x", because the tokenizer skips
                    // the leading '=' and takes "x" as a key with nothing after it.
                    String key = tok2.nextToken().trim();
                    if ( !tok2.hasMoreTokens() )
                    {
                        break;
                    }
                    // nextToken("") switches to no delimiters, so it returns the rest of the line
                    // starting at the '=' that substring(1) drops; e.g. "a = b=c" gives key "a"
                    // and value "b=c".
                    String value = tok2.nextToken( "" ).substring( 1 ).trim();
                    
                    retval.put( key, value );                    
                }                
            }
        }
        catch( Exception e )
        {
            throw new RuntimeException( e );
        }

        return retval;
    }

    public void putUnique( Object newkey, Object newobject)
    {
        Object key = getKeyForObject( newobject );
        if ( key != null )
        { 
          // Only the value is checked for duplicates; an existing key is still replaced by put.
          throw new RuntimeException(" XHashtabe found duplicate object!!"+newobject );
        }
        put( newkey, newobject );
    }
}
