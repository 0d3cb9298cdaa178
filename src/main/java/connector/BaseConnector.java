package connector;

/** An owner of a GATT link that BleGattCallback reports to (BleConnector or Multiplexer). */
public interface BaseConnector {
}
