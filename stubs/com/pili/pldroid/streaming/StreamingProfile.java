// Stand-in for Pili's streaming profile (live audio publishing is not rebuilt): holds the stream
// description and the audio quality that CameraStreamingManager is prepared with.
package com.pili.pldroid.streaming;

import org.json.JSONObject;

public class StreamingProfile {
    private Stream mStream;
    private int mAudioQuality;

    public StreamingProfile setStream(Stream stream) {
        mStream = stream;
        return this;
    }

    public StreamingProfile setAudioQuality(int quality) {
        mAudioQuality = quality;
        return this;
    }

    Stream getStream() {
        return mStream;
    }

    public static class Stream {
        final JSONObject json;

        public Stream(JSONObject json) {
            this.json = json;
        }
    }
}
