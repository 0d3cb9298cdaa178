package ai.calvalia.friend.core.common.utils;

import com.google.gson.reflect.TypeToken;

/**
 * 可传递给GSON的类型标记
 *
 * @see TypeToken
 */
public final class GsonTypeToken extends TypeToken<java.util.Map<String, String>> {}
