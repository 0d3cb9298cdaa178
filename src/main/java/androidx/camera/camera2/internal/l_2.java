/*
 * Links a future to a session: attachCompleter puts the stored update id and the completer into a
 * g_2, hands it to the session's s method, and returns a tag.
 */
package androidx.camera.camera2.internal;

public final class l_2 implements androidx.concurrent.futures.FutureResolver {
   public final r_2 a;
   public final long b;

   public l_2(r_2 session, long sessionUpdateId) {
      this.a = session;
      this.b = sessionUpdateId;
   }

   @Override
   public final Object attachCompleter(androidx.concurrent.futures.FutureCompleter completer) {
      g_2 waiter;
      waiter = new g_2(this.b, completer);
      this.a.s(waiter);
      StringBuilder tag;
      tag = new StringBuilder();
      tag.append("waitForSessionUpdateId:");
      tag.append(this.b);
      // The returned string is the future's tag, e.g. update id 7 gives
      // "waitForSessionUpdateId:7".
      return tag.toString();
   }
}
