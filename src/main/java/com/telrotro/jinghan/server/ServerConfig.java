/*
 * Downloads the server's rule JSON in the background and caches it as a string in shared
 * preferences under KEY_SERVER_CONFIG. Readers such as getMaxVotes parse that cached string each
 * time, so they see the last config fetched successfully.
 */
package com.telrotro.jinghan.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrotro.jinghan.core.Database;
import com.telrotro.jinghan.provider.DataFetcher;

public class ServerConfig {
    public static final String KEY_SERVER_CONFIG = "ServerConfig";
    public static void init(){
        DataFetcher<JsonObject> fetcher = new DataFetcher<JsonObject>() {
            @Override
            protected JsonObject doInBackground(Integer... params) {
                JsonObject rule = null;
                try {
                    // A failure is stored in exceptionInDoBackground and yields a null result.
                    rule = Api.Sys().getRule();
                } catch (Exception e) {
                    exceptionInDoBackground = e;
                }
                return rule;
            }

            @Override
            protected void onPostExecute(JsonObject jsonObject) {
                // The cache is only overwritten with a non-null result, so a failed fetch keeps
                // the previous config. commit writes the preference synchronously.
                if(jsonObject != null) {
                    Database.getSharedPreferences()
                            .edit()
                            .putString(KEY_SERVER_CONFIG, jsonObject.toString())
                            .commit();
                }
                super.onPostExecute(jsonObject);
            }
        };
        fetcher.execute();
    }

    public static int getMaxVotes(){
        int i = -1;
        try{
            JsonParser jsonParser = new JsonParser();
            // With no cached config the default is "{}". The missing max_votes field then throws,
            // and this method returns -1, as it does for any parse failure.
            i = jsonParser.parse(Database.getSharedPreferences().getString(KEY_SERVER_CONFIG, "{}")).getAsJsonObject().get("max_votes").getAsInt();
        }catch (Throwable t){

        }
        return i;
    }
}
