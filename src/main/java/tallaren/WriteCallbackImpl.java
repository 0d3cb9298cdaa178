/*
 * Implements GxMas.WriteCallback without declaring any methods, so only what the interface itself
 * provides applies.
 */
package tallaren;

import com.tallaren.mas.GxMas;

public final class WriteCallbackImpl implements GxMas.WriteCallback {
}
