/*
 * Turns a manifest JSON string into a ContentManifest. parseContentManifest reads the header
 * strings, walks the collection array keeping the fields of its last usable entry, then reads the
 * optional client object, and only after all reads succeed copies the values into the manifest.
 * Any JSONException or NullPointerException is printed and swallowed, so the caller always gets a
 * manifest back and must inspect its fields to tell failure from success.
 */
package com.samsung.dct.sta.parser;

import com.samsung.dct.sta.model.ContentManifest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentManifestParser {
    
    static int counter=0;

    public ContentManifest parseContentManifest(String json) {

        ContentManifest manifest = new ContentManifest();

        try {
            
            JSONObject obj = new JSONObject(json);
            
            String apiversion = obj.getString("apiVersion");
            String manifesturuid = obj.getString("manifestUuid");
            String manifesttime = obj.getString("manifestTime");
            // optJSONArray gives null when collection is absent or not an array; the loop below
            // then throws NullPointerException, which the second catch absorbs.
            JSONArray collection = obj.optJSONArray("collection");
            String clientVersion = "";
            String clientDLUrl = "";
            
            String id = "";
            String version = "";
            String hash = "";
            String url = "";
            String filename = "";
            
            // The last non-null entry of the collection wins
            for(int i=0; i<(collection.length()); i++) {
                
                JSONObject obj_array = collection.getJSONObject(i);        
                
                if(obj_array!=null) {
                    id = obj_array.getString("id");
                    version = obj_array.getString("version");
                    hash = obj_array.getString("hash");
                    url = obj_array.getString("url");
                    filename = obj_array.getString("filename");
                    
                }
            }
            
            
                 // The client block is optional, but if present both version and downloadUrl must
                 // exist, otherwise getString throws before either setter runs and both client
                 // fields stay "".
                 if(obj.has("client"))
                {
                    JSONObject client_obj = obj.getJSONObject("client");
                     if(client_obj != null)
                     {
                         clientVersion = client_obj.getString("version");
                         clientDLUrl = client_obj.getString("downloadUrl");
                         manifest.setClientVersion(clientVersion);
                         manifest.setClientDownloadUrl(clientDLUrl);
                     }
                }
            

                 // These setters run only after every read above succeeded, so a failure anywhere
                 // leaves the header and collection fields at their defaults rather than half
                 // filled.
                 manifest.setApiVersion(apiversion);
                 manifest.setManifestUuid(manifesturuid);
                 manifest.setManifestTime(manifesttime);
                 manifest.setCollectionId(id);
                 manifest.setCollectionVersion(version);
                 manifest.setCollectionHash(hash);
                 manifest.setCollectionUrl(url);
                 manifest.setCollectionFilename(filename);
        }
        catch(JSONException je) {
            je.printStackTrace();
        }
        catch(NullPointerException ne) {
            ne.printStackTrace();
        }
        
        return manifest;
    
    }

}
