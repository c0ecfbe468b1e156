/*
 * URL-encodes and URL-decodes strings by calling java.net.URLEncoder and URLDecoder through
 * reflection, so it works whichever of their encode/decode signatures the runtime provides. Each
 * method resolves its target class once, caches it in a static field, and tries the one-String
 * method first. If that method is missing, it retries the two-String variant with the charset in
 * enc. Most failures are printed and yield null. The String class cache is shared by both methods.
 */
package vellalin.genealogy.internet;

import java.lang.reflect.Method;

/**
 *  URL encoding and decoding that works with both the single argument and
 *  the charset taking variants of URLEncoder/URLDecoder
 */
public class GenURLEncoderDecoder {

    /**
     * Charset name passed only to the two-argument fallback; the one-argument path uses the
     * platform default charset instead.
     */
    private static String enc = "UTF-8";
    /**
     * Lazily filled caches, null until the first call that needs them; a concurrent first call
     * just repeats Class.forName and stores the same Class.
     */
    static Class urlEncoderClass;
    static Class stringClass;
    static Class urlDecoderClass;


    /**
     * Only static methods are offered, so no instances are created.
     */
    private GenURLEncoderDecoder() {
    }


    /**
     *  URL encodes the text, first trying encode(String) and falling back to
     *  encode(String, String) with UTF-8
     *
     *@param  text  the text to encode
     *@return       the encoded text, or null on failure
     */
    public static String encode(String text) {
        String result = null;
        Class urlClass = urlEncoderClass;
        if (urlClass == null) {
            try {
                urlClass = Class.forName("java.net.URLEncoder");
            } catch (ClassNotFoundException e) {
                // A missing class escapes as NoClassDefFoundError, an Error that the later catch
                // (Exception) blocks do not swallow.
                throw new NoClassDefFoundError(e.getMessage());
            }
            urlEncoderClass = urlClass;
        } // end if

        Class targetClass = urlClass;
        Class[] oneParamTypes = new Class[1];
        Class stringClassRef = stringClass;
        if (stringClassRef == null) {
            try {
                stringClassRef = Class.forName("java.lang.String");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            stringClass = stringClassRef;
        } // end if
        // getMethod matches exact parameter types, so this one-element array selects the
        // encode(String) overload.
        oneParamTypes[0] = stringClassRef;
        Class[] parameterTypes = oneParamTypes;
        Object[] arguments = {text};

        try {
            Method encodeMethod = targetClass.getMethod("encode", parameterTypes);
            // encode is static, so invoke gets a null target; the cast relies on encode returning
            // a String.
            result = (String) encodeMethod.invoke(null, arguments);
        } catch (NoSuchMethodException e) {
            Class[] twoParamTypes = new Class[2];
            // stringClass was already filled above, so these checks normally just reuse the cached
            // String class.
            stringClassRef = stringClass;
            if (stringClassRef == null) {
                try {
                    stringClassRef = Class.forName("java.lang.String");
                } catch (ClassNotFoundException e1) {
                    throw new NoClassDefFoundError(e1.getMessage());
                }
                stringClass = stringClassRef;
            } // end if
            twoParamTypes[0] = stringClassRef;
            stringClassRef = stringClass;
            if (stringClassRef == null) {
                try {
                    stringClassRef = Class.forName("java.lang.String");
                } catch (ClassNotFoundException e1) {
                    throw new NoClassDefFoundError(e1.getMessage());
                }
                stringClass = stringClassRef;
            } // end if
            twoParamTypes[1] = stringClassRef;
            parameterTypes = twoParamTypes;
            arguments = new Object[]{text, enc};
            // Failures here, such as an unknown charset wrapped in an InvocationTargetException,
            // are printed and leave result null.
            try {
                Method encodeMethod = targetClass.getMethod("encode", parameterTypes);
                result = (String) encodeMethod.invoke(null, arguments);
            } catch (Exception e1) {
                System.out.println(e);
                e1.printStackTrace();
            }
        } catch (Exception e) {
            System.out.println(e);
        }
        return result;
    }


    /**
     *  URL decodes the text, first trying decode(String) and falling back to
     *  decode(String, String) with UTF-8
     *
     *@param  text  the text to decode
     *@return       the decoded text, or null on failure
     */
    public static String decode(String text) {
        // Mirrors encode against URLDecoder, so "a+b%20c" decodes to "a b c"; it shares the
        // stringClass cache with encode.
        String result = null;
        Class urlClass = urlDecoderClass;
        if (urlClass == null) {
            try {
                urlClass = Class.forName("java.net.URLDecoder");
            } catch (ClassNotFoundException e) {
                // As in encode, a missing class surfaces as NoClassDefFoundError rather than a
                // null result.
                throw new NoClassDefFoundError(e.getMessage());
            }
            urlDecoderClass = urlClass;
        } // end if

        Class targetClass = urlClass;
        Class[] oneParamTypes = new Class[1];
        Class stringClassRef = stringClass;
        if (stringClassRef == null) {
            try {
                stringClassRef = Class.forName("java.lang.String");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            stringClass = stringClassRef;
        } // end if
        oneParamTypes[0] = stringClassRef;
        Class[] parameterTypes = oneParamTypes;
        Object[] arguments = {text};

        try {
            Method encodeMethod = targetClass.getMethod("decode", parameterTypes);
            result = (String) encodeMethod.invoke(null, arguments);
        } catch (NoSuchMethodException e) {
            Class[] twoParamTypes = new Class[2];
            stringClassRef = stringClass;
            if (stringClassRef == null) {
                try {
                    stringClassRef = Class.forName("java.lang.String");
                } catch (ClassNotFoundException e1) {
                    throw new NoClassDefFoundError(e1.getMessage());
                }
                stringClass = stringClassRef;
            } // end if
            twoParamTypes[0] = stringClassRef;
            stringClassRef = stringClass;
            if (stringClassRef == null) {
                try {
                    stringClassRef = Class.forName("java.lang.String");
                } catch (ClassNotFoundException e1) {
                    throw new NoClassDefFoundError(e1.getMessage());
                }
                stringClass = stringClassRef;
            } // end if
            twoParamTypes[1] = stringClassRef;
            parameterTypes = twoParamTypes;
            // The decoder can reject malformed escapes such as "%zz" with
            // IllegalArgumentException, which reflection wraps and the catch below turns into a
            // null result.
            arguments = new Object[]{text, enc};
            try {
                Method encodeMethod = targetClass.getMethod("decode", parameterTypes);
                result = (String) encodeMethod.invoke(null, arguments);
            } catch (Exception e1) {
                System.out.println(e);
                e1.printStackTrace();
            }
        } catch (Exception e) {
            // Any failure other than a missing method ends here without trying the charset
            // variant.
            System.out.println(e);
        }
        return result;
    }
}
