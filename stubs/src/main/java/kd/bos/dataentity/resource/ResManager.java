// Stand-in for the Kingdee Cosmic platform's kd.bos.dataentity.resource.ResManager, written from this project's calls.
// No translations ship, so the text is given back as it is.
package kd.bos.dataentity.resource;

public class ResManager {
    public static String loadKDString(String text, String resourceId, String systemType) {
        return text;
    }
}
