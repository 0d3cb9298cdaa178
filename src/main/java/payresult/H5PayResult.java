package payresult;

/** The end of an H5 payment: its result code and the page to return to. */
public class H5PayResult {
    public String resultCode;
    public String returnUrl;
}
