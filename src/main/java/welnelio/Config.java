/*
 * Push settings; the registration service does nothing while PUB_KEY or SUB_KEY is blank.
 */
package welnelio;

public class Config {

    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
    public static String PUB_KEY = "";
    public static String SUB_KEY = "";
    public static final String TOKEN = "token";

}
