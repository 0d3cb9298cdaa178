package callback;

/** Set on a DFU write buffer while someone waits for its chunks to be sent (WriteDataBuffer.reloadBuffers). */
public interface SwitchCustomInterface {
}
