package order;

/** One payment for PaymentManager.startPay: the pay channel ("01", "02", "03", "05", "06") and its JSON content. */
public class PayOrder {
    public String channel;
    public String content;
}
