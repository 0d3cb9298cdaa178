package com.tencent.smtt.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import dialogue.AiManager;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/** A main-thread Handler that serves an owner; kind tells which owner it serves. */
public final class OwnerHandler extends Handler {
    public final Object owner;
    public final int kind;

    public OwnerHandler(Object owner, int kind) {
        super(Looper.getMainLooper());
        this.owner = owner;
        this.kind = kind;
    }

    /** The same on another looper (AiManager, kind 3, runs its timeouts on its own thread). */
    public OwnerHandler(Object owner, Looper looper, int kind) {
        super(looper);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void handleMessage(Message msg) {
        if (kind == 3) {
            dialogueMessage((AiManager) owner, msg.what);
        }
    }

    /**
     * AiManager's messages: 100 the voice ended (the queue takes no more data, the next data starts a new
     * dialogue), 101 the device stopped its voice, 200 no voice within 15 s and 201 no answer within 15 s
     * (the dialogue ends), 302 a retry (the audio collected so far is queued again).
     */
    private static void dialogueMessage(AiManager manager, int what) {
        switch (what) {
            case 100:
                AiManager.logStatic("voice end");
                ((AtomicBoolean) manager.getByteQueue().busy).set(true);
                manager.setDialogueStarted(false);
                break;
            case 101:
                AiManager.logStatic("device voice stopped");
                break;
            case 200:
            case 201:
                AiManager.logStatic(what == 200 ? "voice timeout" : "dialogue timeout");
                manager.removeDialogueTimeout();
                manager.setDialogueStarted(false);
                break;
            case 302:
                byte[] audio;
                synchronized (manager.getAudioBuffer()) {
                    audio = ((ByteArrayOutputStream) manager.getAudioBuffer().value).toByteArray();
                }
                AiManager.logStatic("retry, audio size:" + audio.length);
                if (audio.length > 0) {
                    ((LinkedBlockingQueue<byte[]>) manager.getByteQueue().key).offer(audio);
                }
                break;
            default:
                break;
        }
    }
}
