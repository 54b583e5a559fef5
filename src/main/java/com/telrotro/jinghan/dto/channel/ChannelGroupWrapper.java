/*
 * Holds channel groups, each with a nested list of channels. A channel turns its JSON thumbnail
 * object into a path string for a requested size and reads a hot number from its tag object, with
 * fallbacks when data is missing.
 */
package com.telrotro.jinghan.dto.channel;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

public class ChannelGroupWrapper {

    public int count;

    public List<ChannelGroup> list;

    public class ChannelGroup {

        public int id;

        public String name;

        public ChannelWrapper channel;
    }

    public class ChannelWrapper {

        public int count;

        public List<Channel> list;
    }

    public class Channel {
        public int id;

        public String name;

        public JsonObject thumbnail;

        public JsonObject tag;

        public String getThumbnail_38x38() {
            return getThumbnailBySize(thumbnail, "38x38");
        }

        public String getThumbnail_57x57() {
            return getThumbnailBySize(thumbnail, "57x57");
        }

        /**
         * Any exception, such as tag lacking "hot" (get returns null) or a non-numeric value, is
         * swallowed by the return in finally and leaves 0; for example {"hot":5} gives 5 and {}
         * gives 0.
         */
        public int getHot() {
            int hot = 0;
            try {
                if (tag != null) {
                    hot = tag.get("hot").getAsInt();
                }
            } catch (Exception ignored) {
            } finally {
                return hot;
            }
        }

        /**
         * An exact key wins, otherwise the value of the last entry is used, and a null or empty
         * thumbnail gives "". For example {"38x38":"a","120x120":"b"} asked for "57x57" returns
         * "b". A JSON null value makes getAsString throw.
         */
        public String getThumbnailBySize(JsonObject thumbnail, String size) {
            String path = "";
            if (thumbnail != null) {
                if (thumbnail.get(size) != null) {
                    path = thumbnail.get(size).getAsString();
                } else if (thumbnail.entrySet().size() > 0) {
                    // fall back to the last available size
                    String entryKey = "";
                    for(Map.Entry<String, JsonElement> entry : thumbnail.entrySet()){
                        entryKey = entry.getKey().toString();
                    }
                    path = thumbnail.get(entryKey).getAsString();
                }
            }
            return path;
        }
    }
}
