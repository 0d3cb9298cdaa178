package app.contract;

/** The callback that ContractHolder keeps beside its contract. */
public interface Callback2 {
}
