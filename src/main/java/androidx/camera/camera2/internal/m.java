/*
 * Bundles one int and one target object into a Runnable whose run() uses a fixed kind code to pick
 * the action to perform with them. Each kind casts the target to a different type and reads the
 * int as a callback value, session state, buffer size, item index, view state, event value, OTA
 * error code or audio focus change. Kinds 0 through 13 have their own branches, and any other kind
 * falls to the audio focus branch. All fields are final, so an instance repeats the same action
 * each time it runs.
 */
package androidx.camera.camera2.internal;

import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import ai.calvalia.friend.DispatchTask;

import analytics.AnalyticsCollector;
import analytics.AnalyticsEvent;
import audiofocus.FocusRequest;
import bridge.ListenerWrapper;
import app.dispatch.DeviceBudsPlugin;
import camera.DeferrableSurface;
import camera.IntCallback;
import mediautil.HandlerWrapper;
import common.Util;
import player.Indexed;
import player.ListenerBridge;
import player.PlayerImpl;
import player.ValueEvent;

import com.bytedance.realx.video.SurfaceTextureHelper;
import com.bytedance.realx.video.TextureBufferImpl;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.ss.bytertc.engine.utils.TextureHelper;
import com.ss.bytertc.engine.utils.VideoFrameConverter;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.function.IntConsumer;

public final class m implements Runnable {
   // selects the action performed by run()
   public final int a;
   /**
    * Target of the action; its real type depends on the kind, and a target of the wrong type fails
    * with ClassCastException when run() casts it.
    */
   public final Object c;
   /**
    * Int handed to the action; what it means depends on the kind.
    */
   public final int b;

   /**
    * Parameter order differs from field order: the first argument is the int value and the second
    * is the kind, e.g. new m(5, 1, sessions) closes surfaces for state 5.
    */
   public m(int argument, int kind, Object target) {
      this.a = kind;
      this.c = target;
      this.b = argument;
   }

   @Override
   public final void run() {
      switch (this.a) {
         case 0:
            ((IntCallback) this.c).onValue(this.b);
            return;
         case 1: {
            LinkedHashSet<h3_2> sessions;
            sessions = (LinkedHashSet<h3_2>) this.c;
            int state;
            state = this.b;

            // Only state 5 does work; for other states the loop just touches each session, and a
            // null element throws NullPointerException from getClass.
            for (h3_2 session : sessions) {
               if (state == 5) {
                  Object lock;
                  lock = session.p;
                  // Holding the session's p monitor keeps the check of l() and q together with the
                  // closing of the surfaces, against other code that locks the same object.
                  synchronized (lock) {
                     if (session.l() && session.q != null) {
                        session.k("Close DeferrableSurfaces for CameraDevice error.");
                        for (DeferrableSurface surface : session.q) {
                           surface.close();
                        }
                     }
                  }
               } else {
                  session.getClass();
               }
            }

            return;
         }
         case 2: {
            androidx.camera.video.internal.audio.p_2 stream;
            stream = (androidx.camera.video.internal.audio.p_2) this.c;
            int requestedSize;
            requestedSize = this.b;
            int oldSize;
            oldSize = stream.l;
            if (oldSize != requestedSize) {
               int frameSize;
               frameSize = stream.h;
               // Integer division rounds the request down to a whole number of frames, e.g. 1023
               // with a frame size of 4 gives 1020; a frame size of 0 throws ArithmeticException.
               stream.l = requestedSize / frameSize * frameSize;
               StringBuilder message;
               message = new StringBuilder();
               message.append("Update buffer size from ");
               message.append(oldSize);
               message.append(" to ");
               message.append(stream.l);
               com.google.android.gms.internal.mlkit_vision_common.l_2.a("BufferedAudioStream", message.toString());
               return;
            }

            return;
         }
         case 3:
            ((IntConsumer) this.c).accept(this.b);
            return;
         case 4:
            ((ResourcesCompat.FontCallback) this.c).onFontRetrievalFailed(this.b);
            return;
         case 5:
            // Kinds 5 through 9 pass the target and the int to a static method on the target's own
            // class.
            SurfaceTextureHelper.b((SurfaceTextureHelper) this.c, this.b);
            return;
         case 6:
            TextureBufferImpl.b((TextureBufferImpl) this.c, this.b);
            return;
         case 7:
            com.ss.bytertc.base.media.SurfaceTextureHelper.d((com.ss.bytertc.base.media.SurfaceTextureHelper) this.c,
                  this.b);
            return;
         case 8:
            TextureHelper.g((TextureHelper) this.c, this.b);
            return;
         case 9:
            VideoFrameConverter.a((VideoFrameConverter) this.c, this.b);
            return;
         case 10: {
            PlayerImpl player;
            player = (PlayerImpl) this.c;
            int index;
            index = this.b;
            AnalyticsCollector analytics;
            analytics = player.analytics;
            int itemIndex;
            itemIndex = ((Indexed) player.items[index].value).index;
            // The event is sent under id 1033 with an AnalyticsEvent built from 12, stamped with
            // an event time created at the moment of sending.
            analytics.sendEvent(analytics.createEventTime(), 1033, new AnalyticsEvent(12));
            return;
         }
         case 11: {
            SideSheetBehavior behavior;
            behavior = (SideSheetBehavior) this.c;
            int newState;
            newState = this.b;
            View view;
            // If p holds no view, the state change is dropped rather than deferred.
            view = (View) behavior.p.get();
            if (view != null) {
               behavior.t(view, newState, false);
               return;
            }

            return;
         }
         case 12: {
            ListenerWrapper wrapper;
            wrapper = (ListenerWrapper) this.c;
            int value;
            value = this.b;
            ListenerBridge bridge;
            bridge = (ListenerBridge) wrapper.target;
            String deviceInfo;
            deviceInfo = Util.DEVICE_INFO;
            androidx.appcompat.widget.q_2 listeners;
            listeners = bridge.owner.listeners;
            ValueEvent event;
            event = new ValueEvent(value, 2);
            listeners.getClass();
            boolean onLooper;
            // This must run on the listener handler's looper; Preconditions.checkState enforces it before anything is
            // queued.
            onLooper = Looper.myLooper() == ((HandlerWrapper) listeners.c).handler.getLooper();

            com.google.common.base.Preconditions.checkState(onLooper);
            // The counter is raised before the dispatch task is queued; that task is built with
            // code 22 and the ValueEvent carrying the value, and n then receives the raw value.
            ++listeners.a;
            listeners.i(new DispatchTask(listeners, event, 22));
            Integer pending;
            pending = (Integer) listeners.e;
            listeners.n(value);
            return;
         }
         case 13: {
            int code;
            code = this.b;
            DeviceBudsPlugin plugin;
            plugin = (DeviceBudsPlugin) this.c;
            String message;
            // Codes 2368 to 2376, 2384 and 2387 map to fixed messages; every other code leaves
            // message null.
            switch (code) {
               case 2368:
                  message = "OTA 启动配置错误";
                  break;
               case 2369:
                  message = "选择耳机侧失败";
                  break;
               case 2370:
                  message = "发送配置失败";
                  break;
               case 2371:
                  message = "数据包 CRC 校验错误";
                  break;
               case 2372:
                  message = "整体 CRC 校验失败";
                  break;
               case 2373:
                  message = "镜像确认失败";
                  break;
               case 2374:
                  message = "设置用户失败";
                  break;
               case 2375:
                  message = "设备电量过低，无法升级";
                  break;
               case 2376:
                  message = "差分升级路径错误";
                  break;
               case 2377:
               case 2378:
               case 2379:
               case 2380:
               case 2381:
               case 2382:
               case 2383:
               case 2385:
               case 2386:
               default:
                  message = null;
                  break;
               // Both timeout codes write their own error log line but report the same message to
               // the user.
               case 2384:
                  Log.e("DeviceBudsPlugin", "Get version timeout");
                  message = "耳机状态异常，请重启耳机仓30秒后重试";
                  break;
               case 2387:
                  Log.e("DeviceBudsPlugin", "Get protocol version timeout");
                  message = "耳机状态异常，请重启耳机仓30秒后重试";
            }

            // Only a mapped code reaches sendOtaError; unmapped codes are only logged at info
            // level.
            if (message != null) {
               plugin.sendOtaError(message);
               return;
            } else {
               Log.i("DeviceBudsPlugin", "其它未知错误发生");
            }
            return;
         }
         // Every kind outside 0 to 13 lands here, so the target must be a FocusRequest, and its
         // listener receives the int as the focus change.
         default: {
            FocusRequest request;
            request = (FocusRequest) this.c;
            int focusChange;
            focusChange = this.b;
            request.listener.onAudioFocusChange(focusChange);
            return;
         }
      }
   }

   /**
    * Shortcut for kind 13 that takes the error code first and the plugin as target.
    */
   public m(int code, DeviceBudsPlugin plugin) {
      this.a = 13;
      this.b = code;
      this.c = plugin;
   }

   /**
    * Shortcut for kind 10 with the player as target and the index as the int.
    */
   public m(PlayerImpl player, int index, boolean flag) {
      this.a = 10;
      this.c = player;
      this.b = index;
   }
}
