/*
 * Turns an interface into a working HTTP service. An interface that uses retrofit2.http
 * annotations goes to Retrofit's own create. Any other interface gets a dynamic proxy whose calls
 * go through invoke, which reads the np annotations, builds an OkHttp Request against the Retrofit
 * base URL and wraps it in a d_2 with a converter chosen from the declared answer type. A plain
 * method gets that d_2 back unstarted; a suspend method has it enqueued at once and resumes with
 * the Response or the failure.
 */
package retrofit2;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.Map;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * The app's HTTP client. b(service) creates a service: one declared with retrofit2.http
 * annotations through Retrofit itself, one declared with the app's np annotations through
 * the small request builder below (calls return d_2, or suspend with a Response answer).
 */
public final class p0_2 {
    public final Retrofit retrofit;

    public p0_2(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    @SuppressWarnings("unchecked")
    public <T> T b(Class<T> service) {
        // One retrofit2.http annotation on any declared method is enough to hand the whole
        // interface to Retrofit; the proxy path below is only for interfaces with none.
        for (Method method : service.getDeclaredMethods()) {
            for (Annotation annotation : method.getAnnotations()) {
                if (annotation.annotationType().getPackage().getName().equals("retrofit2.http")) {
                    return retrofit.create(service);
                }
            }
        }
        InvocationHandler handler = (proxy, method, args) -> {
            // Methods from Object, such as toString, equals and hashCode, run on this client, not
            // through the request builder.
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            // A method with no parameters yields null args, so an empty array keeps the length
            // checks below working.
            return invoke(method, args == null ? new Object[0] : args);
        };
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, handler);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Object invoke(Method method, Object[] args) throws Exception {
        // Without an np.o annotation the method stays GET; when several path-setting annotations
        // appear, the last one read sets the path.
        String httpMethod = "GET";
        String path = "";
        boolean multipart = false;
        for (Annotation annotation : method.getAnnotations()) {
            if (annotation instanceof np.f) {
                path = ((np.f) annotation).value();
            } else if (annotation instanceof np.o) {
                httpMethod = "POST";
                path = ((np.o) annotation).value();
            } else if (annotation instanceof np.l_2) {
                multipart = true;
            }
        }
        Type[] types = method.getGenericParameterTypes();
        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        int count = args.length;
        // A Kotlin suspend function gets a trailing Continuation parameter; it is left out of
        // count so only real arguments are read as request parts.
        boolean suspend = count > 0 && Continuation.class.isAssignableFrom(method.getParameterTypes()[count - 1]);
        if (suspend) {
            count--;
        }
        for (int i = 0; i < count; i++) {
            for (Annotation annotation : parameterAnnotations[i]) {
                // An np.y_2 argument replaces the annotation path entirely, before it is resolved
                // against the base URL.
                if (annotation instanceof np.y_2) {
                    path = String.valueOf(args[i]);
                }
            }
        }
        HttpUrl.Builder url = retrofit.baseUrl().resolve(path).newBuilder();
        Headers.Builder headers = new Headers.Builder();
        MultipartBody.Builder parts = multipart ? new MultipartBody.Builder().setType(MultipartBody.FORM) : null;
        RequestBody body = null;
        for (int i = 0; i < count; i++) {
            for (Annotation annotation : parameterAnnotations[i]) {
                // Null arguments are skipped for np.t_2 and np.j_2 parameters, so an optional
                // value just leaves its query entry or headers out.
                if (annotation instanceof np.t_2 && args[i] != null) {
                    url.addQueryParameter(((np.t_2) annotation).value(), String.valueOf(args[i]));
                } else if (annotation instanceof np.j_2 && args[i] != null) {
                    for (Map.Entry<?, ?> entry : ((Map<?, ?>) args[i]).entrySet()) {
                        headers.add(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                    }
                } else if (annotation instanceof np.a_2) {
                    body = retrofit.requestBodyConverter(types[i], parameterAnnotations[i], method.getAnnotations()).convert(args[i]);
                } else if (annotation instanceof np.q_2 && parts != null) {
                    parts.addPart((MultipartBody.Part) args[i]);
                }
            }
        }
        // A multipart body replaces any body set through np.a_2.
        if (parts != null) {
            body = parts.build();
        }
        // OkHttp refuses a POST without a body, so an empty one with no media type is sent.
        if (body == null && httpMethod.equals("POST")) {
            body = RequestBody.create(new byte[0], null);
        }
        Request request = new Request.Builder().url(url.build()).headers(headers.build()).method(httpMethod, body).build();
        // The answer type: T of d_2<T>, or of the Response<T> that the continuation takes.
        Type answer = suspend ? types[args.length - 1] : method.getGenericReturnType();
        // Example: a suspend method's Continuation<? super Response<User>> gives the wildcard,
        // then its lower bound Response<User>, then User; a plain method returning d_2<User> stops
        // at User.
        answer = ((ParameterizedType) answer).getActualTypeArguments()[0];
        if (answer instanceof WildcardType) {
            answer = ((WildcardType) answer).getLowerBounds()[0];
        }
        if (suspend) {
            answer = ((ParameterizedType) answer).getActualTypeArguments()[0];
        }
        // Asking for ResponseBody itself skips conversion and passes the raw body through.
        Converter<ResponseBody, Object> converter = answer == ResponseBody.class
                ? value -> value
                : retrofit.responseBodyConverter(answer, method.getAnnotations());
        d_2 call = new d_2(retrofit.callFactory().newCall(request), converter);
        if (!suspend) {
            return call;
        }
        // Resuming the intercepted continuation lets its dispatcher choose the thread the suspend
        // call continues on.
        Continuation continuation = IntrinsicsKt.intercepted((Continuation) args[args.length - 1]);
        call.h(new d_2.Callback() {
            @Override
            public void onResponse(d_2 c, Response response) {
                // Any answer that parsed, including a non-2xx status, resumes as a normal Response
                // value.
                continuation.resumeWith(response);
            }

            @Override
            public void onFailure(d_2 c, Throwable t) {
                // A transport or conversion failure resumes as a failure, so the suspend call
                // throws it.
                continuation.resumeWith(ResultKt.createFailure(t));
            }
        });
        // This marker tells the coroutine machinery that the result will arrive later through the
        // continuation.
        return IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }
}
