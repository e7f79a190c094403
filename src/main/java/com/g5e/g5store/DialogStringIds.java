/*
 * Holds the string resource ids that GetStringByLocale resolves for the titles, messages and
 * buttons of the install and permission dialogs.
 */
package com.g5e.g5store;

public abstract class DialogStringIds {

    public static int installTitle = 2131689555;
    public static int installMessage = 2131689556;
    public static int installConfirmButton = 2131689557;
    public static int installLaterButton = 2131689558;
    public static int permissionTitle = 2131689559;
    public static int permissionConfirmButton = 2131689560;
    public static int permissionMessage = 2131689561;
    public static int permissionLaterButton = 2131689562;
    
}
