package payparams;

import order.PayOrder;

/** The payment plugin's name for a PayOrder: channelType is its channel, paymentInfo its content. */
public class PayParams extends PayOrder {
    public String getChannelType() {
        return channel;
    }

    public void setChannelType(String channelType) {
        channel = channelType;
    }

    public String getPaymentInfo() {
        return content;
    }

    public void setPaymentInfo(String paymentInfo) {
        content = paymentInfo;
    }
}
