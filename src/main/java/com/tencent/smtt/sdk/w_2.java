package com.tencent.smtt.sdk;

import android.net.Uri;

import describe.DescribeResponse;
import rtsp.RtspClient;

/**
 * A pair of values, a and b: the pointer list of an input event, or a library found in an APK
 * (the open ZipFile and its ZipEntry). As the RTSP client's message listener, b is the client: O
 * takes a DESCRIBE reply (each media's control URI becomes a track to set up, then setup starts),
 * Q a PAUSE reply (back to ready).
 */
public class w_2 {
    public Object a;
    public Object b;
    public DescribeResponse describe;

    public w_2() {
    }

    public w_2(RtspClient client) {
        this.b = client;
    }

    public void O(DescribeResponse response) {
        RtspClient client = (RtspClient) b;
        describe = response;
        String base = response.headers.get("Content-Base");
        Uri session = base != null ? Uri.parse(base) : client.uri;
        for (int index = 0; index < response.sdp.media.size(); index++) {
            String control = response.sdp.mediaControls.get(index);
            if (control == null) control = "trackID=" + index;
            client.tracksToSetUp.add(Uri.parse(control).isAbsolute() ? Uri.parse(control)
                    : session.buildUpon().appendEncodedPath(control).build());
        }
        client.setupNextTrack();
    }

    public void Q() {
        RtspClient client = (RtspClient) b;
        client.state = 1;
    }
}
