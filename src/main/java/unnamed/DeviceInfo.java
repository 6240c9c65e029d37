package unnamed;

/**
 * A part an AppComponent hands out; nothing calls it here.
 */
public interface DeviceInfo {
}
