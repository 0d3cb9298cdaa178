package pay;

/** The context of one payment (type only). */
public class PayContext {
}
